/*
 * Loads the native encoder library and exposes its init, encode, flush and close calls;
 * AudioRecorder enters through initEncoder. It also carries its own recorder: an 11025 Hz stereo
 * 16-bit AudioRecord created in the constructor, a RecordTask thread writing raw PCM to a fixed
 * file, and a VolumeMonitor posting levels from the latest read. The read loop ends the session on
 * 5 MB or less free, a camera activity in front, a write failure or a ringing call. Every event
 * leaves through the handler as a message code.
 */
package com.prirorex.lame;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.List;

public class RecordLib {

	private static final String TAG = "zhangy-recordlib";

	static {
		// Runs when the class is first initialized, including on AudioRecorder's first initEncoder
		// call; a missing library makes that call fail with UnsatisfiedLinkError.
		System.loadLibrary("recordlib-prirorex-jni");
	}
	private static int SAMPLE_RATE = 11025;
	private static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO; 
	private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; 
	private int audioSource = MediaRecorder.AudioSource.MIC;
	private int minBufferSize = 0;
	private ActivityManager activityManager;
	private RecordListener listener;
	TelephonyManager telephonyManager;
	CallStateListener phoneListener;
	private boolean recording = false;
	private final String filePath = "/mnt/sdcard/temp.raw";
	private AudioRecord recorder;
	private String fileName = null;
	private final int msgStart = 1;
	private final int msgStop = 2;
	private final int msgPause = 3;
	private final int msgError = 4;
	private final int msgVolume = 5;
	public static native void init(int sampleRate, int channelNum, int mode, int bps, int quality);
	public static native int encode(short[] left, short[] right, int len, byte[] mp3buf);
	public static native int flush(byte[] mp3buf);
	public static native void close();
	Context context;
	VolumeMonitor volumeMonitor;
	Object lock;
	AudioTrack audioTrack;
	short[] samples;
	int frameCount;
	/**
	 * Copy of the latest read, with its buffer size and byte count, set by the read loop and read
	 * by VolumeMonitor; stopRecording clears them.
	 */
	byte[] lastBuffer;
	boolean ready = false;
	boolean hasFirstBuffer = false;
	Handler handler = new RecordLibHandler(this);
	int lastBufferSize;
	int lastReadSize;

	/**
	 * phoneReceiver is final, so it is assigned here. The AudioRecord is created at once. The
	 * VolumeMonitor made here has running false and is never started; the first read replaces it.
	 */
	public RecordLib(Context context) {
		phoneReceiver = new PhoneStateReceiver2(this);
		this.context = context;
		lock = new Object();
		this.createRecorder();
		this.volumeMonitor = new VolumeMonitor(false);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	private void postMessage(int what, Object obj) {
		Message message = handler.obtainMessage(what, obj);
		handler.sendMessage(message);
	}
	
	/**
	 * Forwards its arguments in order to init and adds 7 as the last argument, the quality.
	 */
	public static void initEncoder(int sampleRate, int channelNum, int outSampleRate, int kbps) {
		RecordLib.init(sampleRate, channelNum, outSampleRate, kbps, 7);
	}

	private final BroadcastReceiver phoneReceiver;
	
	private void logDebug(String msg) {
		Log.d(TAG, msg);
	}
	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	private RecordListener getListener() {
		return listener == null ? null : listener;
	}

	/**
	 * Stop and error report fileName; code is the error number, or for volume the level.
	 */
	void notifyListener(int type, int code) {
		if (getListener() != null) {
			switch (type) {
			case msgStop:
				listener.onStop(this.fileName);
				break;
			case msgStart:
				listener.onStart();
				break;
			case msgError:
				listener.onError(code, this.fileName);
				break;
			case msgVolume:
				listener.onVolume(code);
				break;
			}
		}
	}

	/**
	 * The minimum buffer size is both the AudioRecord buffer and the length of each read; a
	 * failure posts error 0.
	 */
	private void createRecorder() {
		try {
			this.minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
			this.recorder = new AudioRecord(audioSource, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, this.minBufferSize);
		} catch (Exception e) {
			e.printStackTrace();
			postError(0);
		}
	}
	/**
	 * Recreates the AudioRecord if releaseRecorder dropped it, and sets recording before the
	 * thread starts so that the read loop runs. The PHONE_STATE receiver is registered on every
	 * call.
	 */
	private void startRecording(String fileName) {
		if (this.recorder == null) {
			createRecorder();
		}
		recording = true;
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        context.registerReceiver(phoneReceiver, intentFilter);  
		try {
			// TAG is the monitor shared with stopRecording and the read loop, so the recorder
			// can't be released in the middle of starting or reading.
			synchronized (TAG) {
				this.fileName = fileName;
				this.recorder.startRecording();
				this.postMessage(msgStart, 0);
				new Thread(new RecordTask()).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			postError(1);
		}
	}
	/**
	 * Clears recording first so that the read loop and VolumeMonitor end. Then, under TAG, it
	 * releases the recorder, which posts msgStop, and drops the session's buffer state and
	 * monitor.
	 */
	private void stopRecording() {
		recording = false;
		context.unregisterReceiver(phoneReceiver); 
		// The call-state listener belongs to this session; the next one registers its own.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
		try {
			synchronized (TAG) {
				releaseRecorder();
				lastBuffer=null;
				lastBufferSize=0;
				lastReadSize=0;
				if(volumeMonitor != null){
					volumeMonitor.setRunning(false);
					volumeMonitor=null;
				}

				hasFirstBuffer = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			postError(2);
		}
	}
	private void postError(int code) {
		postMessage(msgError, code);
	}
	/**
	 * Posts msgStop only when a recorder existed, and nulls it so that the next start builds a new
	 * one; failures post error 2.
	 */
	private void releaseRecorder() {
		try {
			if (this.recorder != null) {
				System.out.println("stopRecord");
				this.recorder.stop();
				this.recorder.release();
				this.recorder = null;
				this.postMessage(msgStop, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			postError(2);
		}
	};
	/**
	 * A ring posts error 7 and then stops, so onError is queued ahead of onStop; other call states
	 * are ignored.
	 */
	final class CallStateListener extends PhoneStateListener {  
        @Override  
        public void onCallStateChanged(int state, String incomingNumber) {  
            super.onCallStateChanged(state, incomingNumber);  
            switch (state) {  
            case TelephonyManager.CALL_STATE_RINGING:  
            	postError(7);
            	stopRecording();
                break;  
            case TelephonyManager.CALL_STATE_OFFHOOK:  
                break;  
            case TelephonyManager.CALL_STATE_IDLE:  
                break;  
            default:  
                break;  
            }  
        }  
    }; 

	/**
	 * Replaces any earlier file at the fixed path with raw PCM. It returns false only if the file
	 * can't be opened, written or closed.
	 */
	private boolean recordToFile() {
		byte[] buffer = new byte[minBufferSize];
		FileOutputStream os = null;
		try {
			File file = new File("/mnt/sdcard/temp.raw");
			if (file.exists()) {
				file.delete();
			}
			os = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		while (recording) {
			// Checked before each read. stopRecording runs first here, so msgStop is queued ahead
			// of error 5.
			if(RecordLib.this.getAvailableSpaceMb()<=5){
				RecordLib.this.stopRecording();
				postError(5);
				break;
			}
			int readSize;
			synchronized (TAG) {
				// Checked again under the lock, because stopRecording may have released the
				// recorder since the loop test.
				if (!recording || recorder == null) {
					break;
				}
				readSize = recorder.read(buffer, 0, minBufferSize);
			}
			Log.e(TAG, "the readSize === " + readSize);
			switch (readSize) {  
				// AudioTrack and AudioRecord both use -3 for ERROR_INVALID_OPERATION, and such a
				// read is skipped. Other negative results still become lastReadSize but are not
				// written.
				case AudioTrack.ERROR_INVALID_OPERATION:
					continue;
				default :
					if(!hasFirstBuffer){
						hasFirstBuffer = true;
						// clone() gives VolumeMonitor a copy that the next read into buffer can't
						// overwrite.
						lastBuffer = buffer.clone();
						lastBufferSize=minBufferSize;
						lastReadSize=readSize;
						volumeMonitor = new VolumeMonitor(true); 
						volumeMonitor.start();
					}else{
						lastBuffer = buffer.clone();
						lastBufferSize=minBufferSize;
						lastReadSize=readSize;
					}
					
					try {
						if (readSize > 0) {
							os.write(buffer, 0, readSize);
						}
					} catch (IOException e) {
						e.printStackTrace();
						this.stopRecording();
						try {
							os.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						return false;
					}
			}
			
			// Checked after every read; a camera activity in front stops the session and posts
			// error 10.
			if(this.isCameraRunning()){
				this.stopRecording();
				postError(10);
				break;
			}
		}
		try {
			os.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		return true;
	}
	private final static long  CHECK_INTERVAL = 100; 
	/**
	 * Loops while both its own flag and recording are set, posting one level per pass and then
	 * waiting up to CHECK_INTERVAL ms.
	 */
	class VolumeMonitor extends Thread {
		boolean running = false;
		 VolumeMonitor(boolean run) {  
			 running=run;
	        } 
		 
		 public void setRunning(boolean run){
			 running=run;
		 }
	     public void run() {  
			while (running && recording) {
				  short[] buffer = null;
				try {
					buffer = toShortArray(lastBuffer, lastBufferSize);
					
					  if(buffer!=null){ 
						 long v = 0;  
						 for (int i = 0; i <buffer.length; i++) {  
							 v += buffer[i] * buffer[i];  
						 } 
						 // Squares are summed over the whole buffer and divided by the read size
						 // in bytes, then multiplied by 10·log10. Example: 1024 samples of 200 sum
						 // to 40,960,000; divided by 2048 bytes that is 20,000, posted as about
						 // 43.0.
						 double postValue = Math.log10( (double) v / lastReadSize) * 10; 
				      	 postMessage(msgVolume, postValue);
						 
						synchronized (lock) {
							try {
								lock.wait(CHECK_INTERVAL);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					  }
				} catch (Exception e) {
					e.printStackTrace();
					postError(4);
				}
			} 
		}

	/**
	 * The sample count is buffer.length / 2, so an odd last byte is dropped; a failure posts error
	 * 4 and returns null, and that pass posts nothing.
	 */
	private short[] toShortArray(byte[] buffer, int size) {
		short[] audioShortData = null;
		if (buffer != null) {
			try {
				short[] converted = new short[buffer.length / 2];
				for (int i = 0; i < converted.length; ++i) {
					byte[] bb = new byte[2];
					for (int j = 0; j < bb.length; j++) {
						bb[j] = buffer[i * 2 + j];
					}
					short v0 = toShort(bb);
					converted[i] = v0;
				}
				return converted;
			} catch (Exception e) {
				e.printStackTrace();
				postError(4);
			}
		}
		return audioShortData;
	}

	public short toShort(byte[] bytes) {
		short n = bytesToShort(bytes, isBigEndian());
		return n;

	}

	public boolean isBigEndian() {
		if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
			return true;
		}
		return false;
	}

	/**
	 * The first byte is high for big-endian, the second otherwise: {0x34, 0x12} little-endian
	 * gives 0x1234 (4660). A null or longer array posts error 4 and returns 0.
	 */
	public short bytesToShort(byte[] b, boolean isBigEndian) {
		short v0 = 0;
		try {
			if (b == null) {
				throw new IllegalArgumentException("byte array is null!");
			}
			if (b.length > 2) {
				throw new IllegalArgumentException(
						"byte array size > 2 !");
			}
			if (isBigEndian) {
				for (int i = 0; i < b.length; i++) {
					v0 <<= 8;
					v0 |= b[i] & 0xff;
				}
			} else {
				for (int i = b.length - 1; i >= 0; i--) {
					v0 <<= 8;
					v0 |= b[i] & 0xff;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			postError(4);

		}
		return v0;
	}}

	
	class RecordTask implements Runnable {
		@Override
		public void run() {
			recordToFile();
		}
	}
	/**
	 * Same test as AudioRecorder.isCameraForeground: the top activity of the most recent task must
	 * contain both CAMERA and ANDROID once upper-cased.
	 */
	private boolean isCameraRunning() {
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10000);
		if (runningTasks == null || runningTasks.size() == 0) {
			return false;
		}
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		String cmp = topActivity.getClassName().toUpperCase();
		if (cmp.contains("CAMERA") && cmp.contains("ANDROID")) {
			runningTasks.clear();
			return true;
		}
		return false;
	}
	
	private boolean isStorageMounted(){
		return  android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	/** 
	* 获取手机可用空间大小 
	* @return 空间大小，单位MB
	*/ 
	public long getAvailableSpaceMb() { 
		// Floors to whole MB, so anything under 6 MB reads as 5 or less and ends the recording.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath()); 
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024; 
	} 
}
