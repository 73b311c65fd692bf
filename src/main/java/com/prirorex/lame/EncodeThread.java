/*
 * Runs its own Looper, so the stop message is handled on this thread, while record-position
 * notifications encode whatever the ring buffer currently holds. Each chunk is read into a fixed
 * byte buffer, turned into shorts, encoded and appended to the output stream. Callers get the stop
 * Handler through getHandler, which blocks until run has created it.
 */
package com.prirorex.lame;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * MP3 编码线程：每次录音位置通知时从 RingBuffer 取出 PCM（16位单声道，本机字节序），经 RecordLib 编码后写入文件；
 * 收到消息 1 时编完剩余数据、写出编码器缓存并结束。
 */
class EncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

	private static final String TAG = "PrirorexLIbRecorder";
	private static final int MSG_STOP = 1;

	private final RingBuffer ringBuffer;
	private final FileOutputStream outputStream;
	private final byte[] pcmBuffer;
	private final short[] samples;
	private final byte[] mp3Buffer;
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	EncodeThread(RingBuffer ringBuffer, FileOutputStream outputStream, int bufferBytes) {
		super("EncodeThread");
		this.ringBuffer = ringBuffer;
		this.outputStream = outputStream;
		this.pcmBuffer = new byte[bufferBytes];
		// Two bytes per sample, so 4096 buffer bytes give 2048 samples and an MP3 buffer of 7200 +
		// 2560 = 9760 bytes.
		this.samples = new short[bufferBytes / 2];
		// LAME 建议的最坏情况：1.25 × 样本数 + 7200
		this.mp3Buffer = new byte[(int) (7200 + samples.length * 1.25)];
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new StopHandler(this);
		// The latch opens only after the handler is assigned, so getHandler cannot return before
		// that unless it is interrupted.
		ready.countDown();
		Looper.loop();
	}

	/**
	 * 等待线程的 Looper 就绪后返回其 Handler
	 */
	Handler getHandler() {
		try {
			// If the wait is interrupted, it ends early and the handler may still be null.
			ready.await();
		} catch (InterruptedException e) {
			Log.e(TAG, "interrupted waiting for encode handler");
		}
		return handler;
	}

	/**
	 * 编码当前缓冲中的一段数据
	 * @return 取出的字节数
	 */
	private int encodeChunk() {
		int readBytes = ringBuffer.read(pcmBuffer, pcmBuffer.length);
		if (readBytes <= 0) {
			return readBytes;
		}
		int count = readBytes / 2;
		boolean bigEndian = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.BIG_ENDIAN;
		for (int i = 0; i < count; i++) {
			// Rebuilds each 16-bit sample in native order. On little-endian, the bytes 0x34, 0x12
			// give 0x1234, and the high byte keeps its sign.
			int lo = pcmBuffer[i * 2 + (bigEndian ? 1 : 0)] & 0xff;
			int hi = pcmBuffer[i * 2 + (bigEndian ? 0 : 1)];
			samples[i] = (short) ((hi << 8) | lo);
		}
		// The same sample array is passed for both channels.
		int encoded = RecordLib.encode(samples, samples, count, mp3Buffer);
		if (encoded > 0) {
			try {
				outputStream.write(mp3Buffer, 0, encoded);
			} catch (IOException e) {
				Log.e(TAG, "write mp3 failed", e);
			}
		}
		return readBytes;
	}

	private void finishEncoding() {
		// Keeps encoding until the ring buffer reports nothing left, then writes the data the
		// encoder still holds.
		while (encodeChunk() > 0) {
			// 编完缓冲中剩余的数据
		}
		int flushed = RecordLib.flush(mp3Buffer);
		if (flushed > 0) {
			try {
				outputStream.write(mp3Buffer, 0, flushed);
			} catch (IOException e) {
				Log.e(TAG, "write mp3 failed", e);
			}
		}
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		encodeChunk();
	}

	static class StopHandler extends Handler {
		final EncodeThread thread;

		StopHandler(EncodeThread thread) {
			this.thread = thread;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_STOP) {
				thread.finishEncoding();
				// Quitting ends Looper.loop in run, so the thread exits after the final flush.
				Looper.myLooper().quit();
			}
		}
	}
}
