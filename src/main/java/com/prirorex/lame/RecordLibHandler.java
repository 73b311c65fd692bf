/*
 * Relays message codes from the recording thread to RecordLib.notifyListener on the looper of the
 * thread that created the handler. Codes 1 to 3 pass 0 as the value, code 4 unboxes an Integer
 * from obj, and code 5 truncates a Double, so 3.9 arrives as 3. Other codes are ignored.
 */
package com.prirorex.lame;

import android.os.Handler;
import android.os.Message;

class RecordLibHandler extends Handler {

	final RecordLib recordLib;
	
	RecordLibHandler(RecordLib recordLib) {
		super();
		this.recordLib = recordLib;
	}

	@Override
	public void handleMessage(Message msg) {
		// 接收录音线程发过来的回调消息
		switch (msg.what){
			case 1:
				recordLib.notifyListener(1, 0);
				break;
			case 2:
				recordLib.notifyListener(2, 0);
				break;
			case 3:
				recordLib.notifyListener(3, 0);
				break;
			case 4:
				// msg.obj must be an Integer here, or the cast throws; a null throws on unboxing.
				Integer res = (Integer) msg.obj;
				recordLib.notifyListener(4, res.intValue());
				break;
			case 5:
				Double val = (Double) msg.obj;
				recordLib.notifyListener(5, val.intValue());
				break;
			default:
				break;
		}
	}
}
