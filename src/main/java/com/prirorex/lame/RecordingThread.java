/*
 * Runs the AudioRecorder read loop. Each pass checks mounted storage, more than 5 MB free and the
 * battery, then reads one buffer. On the first read it starts the LevelMeter, and it publishes a
 * copy of each read for it. The bytes go into the ring buffer unless a camera activity is in
 * front. A failed check posts its error without deleting the file and calls stop(). Once running
 * is false, the thread releases the AudioRecord, lets the encode thread finish and closes the
 * native encoder and the stream.
 */
package com.prirorex.lame;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

class RecordingThread extends Thread {
	
	final AudioRecorder recorder;

	RecordingThread(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.running = true;

		while (true) {
			if (recorder.running) {
				if (!recorder.isStorageMounted()) {
					recorder.postErrorAndDelete(8, false);
					recorder.stop();
					break;
				} else if (recorder.getAvailableSpaceMb() <= 5) {
					recorder.postErrorAndDelete(5, false);
					recorder.stop();
					break;
				}
				// A low battery stops the session at once, like the other stop branches.
				if (recorder.batteryLevel < recorder.threshold) {
					recorder.postErrorAndDelete(11, false);
					recorder.stop();
					break;
				}
				int readSize = recorder.recorder.read(recorder.readBuffer, 0, recorder.bufferBytes);
				// -3 is AudioRecord.ERROR_INVALID_OPERATION, so the read is retried.
				if (-3 == readSize) {
					continue;
				}
				if (!recorder.started && recorder.running) {
					recorder.started = true;
					recorder.levelMonitor.start();
				}
				recorder.currentBuffer = recorder.readBuffer.clone();
				recorder.currentReadSize = readSize;

				if (!recorder.isCameraForeground()) {
					if (readSize > 0) {
						recorder.ringBuffer.write(recorder.readBuffer, readSize);
					}
				} else {
					recorder.postErrorAndDelete(10, false);
					recorder.stop();
					break;
				}
			} else {
				break;
			}
		}
		try {
			recorder.recorder.stop();
			recorder.recorder.release();
			recorder.recorder = null;
			// Code 1 goes to the encode thread's handler, and join waits for that thread to end.
			// An interrupt skips RecordLib.close, but finally still closes the stream.
			Message.obtain(recorder.encodeThread.getHandler(), 1).sendToTarget();
			Log.d("PrirorexLIbRecorder", "waiting for encoding thread");
			recorder.encodeThread.join();
			Log.d("PrirorexLIbRecorder", "done encoding thread");
			RecordLib.close();
		} catch (InterruptedException e) {
			Log.d("PrirorexLIbRecorder", "Faile to join encode thread");
		} finally {
			if (recorder.outputStream != null) {
				try {
					recorder.outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Message 2 is msgStop, so onStop fires after encoding has finished and the stream is closed.
			recorder.postMessage(2, null);
		}
	}
}
