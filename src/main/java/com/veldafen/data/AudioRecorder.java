package com.veldafen.data;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * The app's one audio recorder (MediaRecorder, AMR in a 3GP file), kept across screens so a
 * recording goes on when its screen is left. States: 0 idle, 1 recording, 2 failed, 3 stopped and
 * saved, 6 stopped by another use of the microphone. The listener hears state changes and errors
 * on the main thread (error codes as CurrentRecordActivity reads them: 0 init, 1 start, 2 stop).
 */
public class AudioRecorder {

    public interface RecorderListener {
        void onStateChanged(int state, String filePath, boolean success);

        void onError(int errorState, String message);
    }

    private static AudioRecorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private RecorderListener listener;
    private int state = 0;
    private String filePath = "";
    private long startTime;
    private long stopTime;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    public synchronized int getState() {
        return state;
    }

    /** Sets the state; leaving state 1 stops the recording and keeps the file. */
    public void setState(int newState) {
        if (getState() == 1 && newState != 1) {
            stopRecord(newState);
        } else {
            synchronized (this) {
                state = newState;
            }
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /** Seconds recorded: up to now while recording, else of the last recording. */
    public synchronized long getDuration() {
        if (startTime == 0) {
            return 0;
        }
        long end = state == 1 ? SystemClock.elapsedRealtime() : stopTime;
        return Math.max(0, (end - startTime) / 1000);
    }

    /** Loudness 0..100 from the recorder's peak amplitude since the last call. */
    public synchronized int getVolume() {
        if (state != 1 || mediaRecorder == null) {
            return 0;
        }
        try {
            int amp = mediaRecorder.getMaxAmplitude();
            return Math.min(100, amp * 100 / 32767);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts recording into path; false (and onError 1) when the recorder cannot start. */
    public boolean startRecord(String path) {
        synchronized (this) {
            if (state == 1) {
                return false;
            }
            filePath = path == null ? "" : path;
            File parent = new File(filePath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception e) {
                release();
                state = 2;
                post(-1, 1, e.getMessage(), false);
                return false;
            }
            startTime = SystemClock.elapsedRealtime();
            stopTime = 0;
            state = 1;
        }
        post(1, -1, filePath, true);
        return true;
    }

    /** Stops recording and keeps the file; the state becomes endState (3 saved, 6 interrupted). */
    public void stopRecord(int endState) {
        boolean ok = true;
        synchronized (this) {
            if (state != 1) {
                state = endState;
                return;
            }
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                ok = false;
            }
            release();
            stopTime = SystemClock.elapsedRealtime();
            state = endState;
        }
        if (ok) {
            post(endState, -1, filePath, true);
        } else {
            post(endState, 2, filePath, false);
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception ignored) {
            }
            mediaRecorder = null;
        }
    }

    private void post(final int newState, final int error, final String text, final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecorderListener l = listener;
                if (l == null) {
                    return;
                }
                if (error >= 0) {
                    l.onError(error, text);
                } else {
                    l.onStateChanged(newState, text, success);
                }
            }
        });
    }
}
