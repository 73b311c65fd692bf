/*
 * Turns AudioRecorder's message codes into dispatchMessage calls on this Handler's thread. An
 * error carries the map from postErrorAndDelete: its code goes to onError, and if the delete flag
 * is set, the file at outputPath is removed afterwards.
 */
package com.prirorex.lame;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Map;

class RecorderHandler extends Handler {
	final AudioRecorder recorder;

	RecorderHandler(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
			recorder.dispatchMessage(1, 0);
			break;
		case 2:
			recorder.dispatchMessage(2, 0);
			break;
		case 5:
			double obj = (Double) msg.obj;
			recorder.dispatchMessage(5, obj);
			break;
		case 3:
			recorder.dispatchMessage(3, 0);
			break;
		case 4:
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			int errorMsg = (Integer) map.get("exception");
			boolean isDeleteFile = (Boolean) map.get("delete");
			recorder.dispatchMessage(4, errorMsg);
			if (isDeleteFile) {
				File f = new File(recorder.outputPath);
				if (f.exists()) {
					f.delete();
				}
			}
			break;
		default:
			break;
		}
	}

}
