/*
 * Records microphone audio through a native encoder and reports start, stop, volume and error
 * codes to a RecordListener. startRecording runs its checks, then prepareRecorder builds the
 * AudioRecord, a ring buffer, the encoder, the output stream and an EncodeThread. A
 * RecordingThread then copies each read into the ring buffer. LevelMeter turns the latest read
 * into a volume figure. stop() only clears running and the session state; RecordingThread sees the
 * flag, tears the recorder down and posts the stop. Every callback goes through the Handler to
 * dispatchMessage on the Handler's thread.
 */
package com.prirorex.lame;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioRecorder {
	private static final int SAMPLE_RATE = 22050;
	private static final String TAG = "PrirorexLIbRecorder";
	private RecordListener callback;
	TelephonyManager telephonyManager;
	CallListener phoneListener;
	private File outputFile;
	/**
	 * Installed by PhoneStateReceiver. A ring posts error 7 with delete false, so the partial file
	 * is kept, and then stops the session; other call states change nothing.
	 */
	final class CallListener extends PhoneStateListener {  
        @Override  
        public void onCallStateChanged(int state, String incomingNumber) {  
            super.onCallStateChanged(state, incomingNumber);  
            switch (state) {  
            case TelephonyManager.CALL_STATE_RINGING:  
            	postErrorAndDelete(7, false);
            	stop();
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
    
    String outputPath;
    /**
     * volatile because RecordingThread and LevelMeter loop on it from their own threads; once
     * stop() clears it, both loops end at their next check.
     */
    volatile boolean running = false;
    private boolean receiversRegistered = false;
    private final int sampleRate;
    private final int channelConfig;
    private final PcmFormat audioFormat;
    private ActivityManager activityManager;
    
    AudioRecord recorder = null;
    FileOutputStream outputStream = null;
    LevelMeter levelMonitor;
    byte[] currentBuffer;
	int currentReadSize;
    private static final int FRAME_SIZE = 160;
    private static final int ENCODER_MODE = 32;
    private final int msgStart = 1;
    private final int msgStop = 2;
    private final int msgPause = 3;
    private final int msgError = 4;
    private final int msgVolume = 5;
    int bufferBytes;
    EncodeThread encodeThread;
    RingBuffer ringBuffer;
    byte[] readBuffer;
    Context context;
    boolean started = false;
    Object lock;
    int batteryLevel = 100;
    /**
     * startRecording refuses and RecordingThread stops when batteryLevel < threshold, so with the
     * default 8 a level of 7 fails and 8 passes. batteryLevel starts at 100, so the check passes
     * before any update arrives.
     */
    int threshold = 8;
    /**
     * RecorderHandler uses Handler's no-argument constructor, which binds it to the Looper of the
     * thread that creates this object. That thread must have a Looper, and every listener callback
     * runs on it.
     */
    Handler handler = new RecorderHandler(this);
  
	public AudioRecorder(Context context) {
		this(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, PcmFormat.PCM_16BIT);
		this.context = context;
		lock = new Object();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public AudioRecorder(int sampleRate, int channelConfig, PcmFormat audioFormat) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	/**
	 * Looks only at the first, most recent task and returns true when its top activity's class
	 * name, upper-cased, contains both CAMERA and ANDROID. For example,
	 * com.example.android.CameraActivity becomes COM.EXAMPLE.ANDROID.CAMERAACTIVITY and matches.
	 */
	final boolean isCameraForeground() {
		ActivityManager manager = this.activityManager;
		List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(10000);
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
	
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	
	/**
	 * Does nothing while a session runs. Each failed check posts its code with delete true, so
	 * RecorderHandler removes any file at the new path: 8 for unmounted storage, 5 for 5 MB or
	 * less free, 12 for no connected network, 11 for low battery.
	 */
	public void startRecording(String filePath) {
		if (!this.running) {
			// Set first so that error callbacks and the handler's deletion refer to this session's
			// path.
			this.outputPath = filePath;
			Log.d(TAG, "Start recording");
			Log.d(TAG, "BufferSize = " + bufferBytes);
			if (!isStorageMounted()) {
				this.postErrorAndDelete(8, true);
				return ;
			}
			if (this.getAvailableSpaceMb() <= 5) {
				this.postErrorAndDelete(5, true);
				return ;
			}
			if (!this.isNetworkConnected()) {
				this.postErrorAndDelete(12, true);
				return ;
			}
			if (this.batteryLevel < this.threshold) {
				this.postErrorAndDelete(11, true);
				return;
			}
			// prepareRecorder opens outputPath, so each session needs recorder to be null;
			// RecordingThread nulls it at the end. An IOException here is printed, the
			// AudioRecord released and the start abandoned.
			if (recorder == null) {
				try {
					this.prepareRecorder();
				} catch (IOException e) {
					e.printStackTrace();
					recorder.release();
					recorder = null;
					return;
				}
			}
			if (!receiversRegistered) {
				IntentFilter intentFilter = new IntentFilter();  
		        intentFilter.addAction("android.intent.action.PHONE_STATE");
		        context.registerReceiver(phoneReceiver, intentFilter);
		        intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
				context.registerReceiver(batteryReceiver, intentFilter);
		        
		        receiversRegistered = true;
			}

			recorder.startRecording();
			postMessage(msgStart, 0);
			// running is set before the thread starts, so a second call is ignored.
			running = true;
			new RecordingThread(this).start();
		}
	}
	/**
	 * Only signals the end: RecordingThread notices that running is false, then stops the
	 * AudioRecord, finishes encoding and posts msgStop. If unregisterReceiver throws, the
	 * exception is printed and receiversRegistered stays true.
	 */
	public void stop() {
		running = false;
		if (receiversRegistered) {
			try {
				context.unregisterReceiver(phoneReceiver);
				context.unregisterReceiver(batteryReceiver);
				receiversRegistered = false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// The call-state listener belongs to this session; the next one registers its own.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}

		resetState();
	}

	/**
	 * Clearing started lets the next session's RecordingThread start its own LevelMeter; the old
	 * one ends by itself once running is false.
	 */
	private void resetState() {
		currentBuffer = null;
		currentReadSize = 0;
		if (this.levelMonitor != null) {
			levelMonitor = null;
		}
		started = false;
	}

	/**
	 * Packs the code and the delete flag under the keys RecorderHandler reads back; with delete
	 * true, the handler removes the file at outputPath after onError.
	 */
	void postErrorAndDelete(int errno, boolean isDeleleFile) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("exception", errno);
		map.put("delete", isDeleleFile);
		this.postMessage(msgError, map);
	}
	void postMessage(int what, Object obj) {
		Message message = handler.obtainMessage(what, obj);
		handler.sendMessage(message);
	}
	@SuppressWarnings("deprecation")
	private void prepareRecorder() throws IOException {
		int channelCount = audioFormat.getChannelCount();
		int framePerBuffer = AudioRecord.getMinBufferSize(sampleRate, 
				channelConfig, 
				audioFormat.getSampleSize()) / channelCount;
		
		// Example: if getMinBufferSize returns 1764 and channelCount is 1, framePerBuffer is 1764.
		// 1764 % 160 is 4, so 156 is added to reach 1920, and bufferBytes becomes 1920, giving a
		// ring buffer of 19200 bytes.
		if (framePerBuffer % FRAME_SIZE != 0) {
			framePerBuffer += (FRAME_SIZE - framePerBuffer % FRAME_SIZE);
			Log.d(TAG, "Frame size: " + framePerBuffer);
		}
		bufferBytes = framePerBuffer * channelCount;
		
		recorder = new AudioRecord(AudioSource.MIC, 
				sampleRate, 
				channelConfig,
				audioFormat.getSampleSize(), 
				bufferBytes);
		ringBuffer = new RingBuffer(bufferBytes * 10);
		readBuffer = new byte[bufferBytes];
		// The encoder gets sampleRate as both input and output rate, a channel count of 1 and
		// ENCODER_MODE as its kbps value; initEncoder adds quality 7.
		RecordLib.initEncoder(sampleRate, 
				1, 
				sampleRate, 
				ENCODER_MODE);
		
		outputFile = new File(outputPath);
		outputStream = new FileOutputStream(outputFile);
		encodeThread = new EncodeThread(ringBuffer, outputStream, bufferBytes);
		encodeThread.start();
		
		recorder.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
		recorder.setPositionNotificationPeriod(FRAME_SIZE);
		levelMonitor = new LevelMeter();
	}
	
	public void setCallback(RecordListener callback) {
		this.callback = callback;
	}

	private RecordListener getCallback() {
		return callback == null ? null : callback;
	}
	
	/**
	 * Does nothing when no listener is set. Stop and error report outputPath. obj must be an
	 * Integer for errors and a Double for volume; any other type, msgPause included, is ignored.
	 */
	final void dispatchMessage(int type, Object obj) {
		if (getCallback() != null) {
			switch (type) {
			case msgStop:
				callback.onStop(outputPath);
				break;
			case msgStart:
				callback.onStart();
				break;
			case msgError:
				callback.onError((Integer) obj, outputPath);
				break;
			case msgVolume:
				callback.onVolume((Double) obj);
			}
		}
	}
	private final BroadcastReceiver phoneReceiver = new PhoneStateReceiver(this);
	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	final boolean isStorageMounted(){ 
		return  android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	} 
	/** 
	* 获取手机可用空间大小 
	* @return 空间大小，单位MB
	*/ 
	public long getAvailableSpaceMb() { 
		// Block size and count are longs, so the product can't overflow int, and the division
		// floors: 1000 blocks of 4096 bytes is 4,096,000 bytes, which gives 3 MB.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath()); 
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024; 
	} 
	
	private boolean isNetworkConnected() {
		try {
			ConnectivityManager cm = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			if (activeInfo != null && activeInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	class LevelMeter extends Thread {
		
		 public void run() {
			while (running) {
				  if(currentBuffer != null){
				  short[] buffer = null;
				try {
					buffer = toShortArray(currentBuffer, bufferBytes);
					  if(buffer!=null){ 
						 long amplitude = 0;  
						 for (int i = 0; i <buffer.length; i++) {  
							 amplitude += buffer[i] * buffer[i];  
						 } 
						 // The sum of squares over the whole buffer is divided by the read size in
						 // bytes, then multiplied by 10·log10. Example: 960 samples of 100 give
						 // 9,600,000; divided by 1920 bytes that is 5000, posted as about 37.0.
						 // Silence gives log10(0), so -Infinity is posted.
						 double postValue = Math.log10( (double) amplitude / currentReadSize) * 10; 
				      	 postMessage(msgVolume, postValue);
						 
						synchronized (lock) {
							try {
								lock.wait(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					  }
				} catch (Exception e) {
					e.printStackTrace();
				}
			  }
			} 
		}
		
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
		 * The first byte is the high byte for big-endian, the second otherwise: {0x34, 0x12}
		 * little-endian gives 0x1234, which is 4660. A null or longer array stops the session and
		 * returns 0.
		 */
		public short bytesToShort(byte[] b, boolean isBigEndian) {
			short v0 = 0;
			try {
				if (b == null) {
					throw new IllegalArgumentException("byte array is null!");
				}
				if (b.length > 2) {
					throw new IllegalArgumentException("byte array size > 2 !");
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
				stop();
			}
			return v0;
		}

	}
	
}
