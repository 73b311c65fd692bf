/*
 * Runs a one-second countdown toward a total duration and reports progress to a ProgressListener
 * only while status is STATE_ON. start stores the values, stops any running timer and starts a new
 * TickCountDownTimer only for STATE_ON; updateStatus later resumes or pauses it. CounterState
 * keeps total, progress and listener between timers, and its stopTimer copies the live progress
 * back so a restart resumes where it stopped. A single instance lives in a static field and holds
 * its Context weakly.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.CountDownTimer;

import com.veldafen.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * <p>Description: 管理倒计时进度 </p>
 */
public class CountdownManager {
	/** 状态：进行中 */
	private static final int STATE_ON = 1;
	/** 状态：等待 */
	private static final int STATE_WAITING = 2;
	/** 状态：停止 */
	private static final int STATE_OFF = 3;

	public final String tag = getClass().getSimpleName();

	static CountdownManager instance;
	WeakReference<Context> contextRef;
	int status;
	CounterState counter;
	int mode;
	long duration;
	int repeatCount;

	protected CountdownManager(Context mContext) {
		this.contextRef = new WeakReference<Context>(mContext);
		counter = new CounterState();
	}

	public static CountdownManager getInstance(Context mContext) {
		if(instance == null){
			instance = new CountdownManager(mContext);
		}
		return instance;
	}

	/**
	 * 开始倒计时；修改时间或状态时都可调用此方法
	 */
	public void start(long duration, long current, int mode, int status, ProgressListener progressListener){
		this.duration = duration;
		// mode also becomes the counter's repeat value, which is reported to the listener as
		// hasRepeatedCount.
		this.repeatCount = mode;
		// The state is set before any timer starts because the tick callbacks check getStatus() ==
		// STATE_ON.
		setState(mode, status);
		if(counter != null){
			// Stopping first ensures two timers never run at once; setValues then overwrites the
			// saved progress with the caller's current.
			counter.stopTimer();
			counter.setValues(mode, duration, current);
			counter.setListener(progressListener);
			
			if(status == STATE_ON) {
				counter.startTimer();
			}
		}
	}
	
	public void setState(int mode, int status) {
		this.mode = mode;
		this.status = status;
	}

	/**
	 * 当前状态
	 */
	public int getStatus() {
		return status;
	}

	private int getMode() {
		return mode;
	}
	
	/**
	 * This acts only when status is already STATE_OFF, so callers must change the status first; in
	 * any other state the call is ignored.
	 */
	public void stopTimer() {
		if(getStatus() == STATE_OFF && counter != null){
			counter.stopTimer();
		}
	}
	
	/**
	 * STATE_ON restarts the timer from the saved progress, STATE_OFF and STATE_WAITING stop it and
	 * keep the progress, and any other value changes only the stored fields.
	 */
	public void updateStatus(int mode, int status) {
		setState(mode, status);

		if(getStatus() == STATE_ON){
			StringUtils.logDebug(tag, "update status === ongoing");
			if(counter != null){
				StringUtils.logDebug(tag, "update status === ongoing2");
				// Restarts from the progress saved when the timer was last stopped.
				counter.stopTimer();
				counter.startTimer();
			}
		} else if(getStatus() == STATE_OFF || getStatus() == STATE_WAITING){
			StringUtils.logDebug(tag, "update status === " + status);
			if(counter != null){
				counter.stopTimer();
			}
		}
	}

	/**
	 * 倒计时进度的监听，每秒回调，可实时显示进度
	 */
	public static interface ProgressListener {
		public void onProgress(long current, long totalLen, int hasRepeatedCount);
	}

	private final class CounterState {
		long total, current;
		TickCountDownTimer timer;
		ProgressListener listener;
		int repeat;
		
		private CounterState() {
		}

		/**
		 * A new timer is created on every start because it counts only total - current. For
		 * example, with total 60000 and current 20000 it counts 40000 ms.
		 */
		public void startTimer() {
			// 间隔1秒
			timer = new TickCountDownTimer(total, current, 1 * 1000, repeat);
			timer.setListener(listener);
			timer.start();
			StringUtils.logDebug(tag, "start counter--------------and total = " + total + " current = " + current);
		}

		public void setListener(ProgressListener listener) {
			this.listener = listener;
		}

		public void stopTimer() {
			if(timer != null){
				// The progress is saved before cancelling so that the next startTimer resumes from
				// it.
				current = timer.current;
				timer.cancel();
				timer = null;
				StringUtils.logDebug("a", "STOP tarin counter----------");
			}
		}

		public void setValues(int mode, long total, long current) {
			this.repeat = mode;
			this.total = total;
			this.current = current;
		}

	}

	private final class TickCountDownTimer extends CountDownTimer {
		long total, current;
		long interval;
		ProgressListener listener;
		int repeat;

		/**
		 * @param millisInFuture
		 *            倒计时结束时间
		 * @param countDownInterval
		 *            时间间隔
		 */
		TickCountDownTimer(long millisInFuture, long current, long countDownInterval, int mode) {
			// The remaining time is total - current, clamped to 0 once current reaches total. For
			// example, 60000 and 15000 give a 45000 ms countdown.
			super(millisInFuture > current ? millisInFuture - current : 0, countDownInterval);
			this.total = millisInFuture;
			interval = countDownInterval;
			repeat = mode;
			this.current = current;
		}

		public void setListener(ProgressListener listener) {
			this.listener = listener;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 当前进度
			current += (total - current) - millisUntilFinished;
			// Ticks that arrive while the status is not STATE_ON are dropped, but current is still
			// advanced.
			if(listener != null && getStatus() == STATE_ON)
				listener.onProgress(current, total, repeat);
		}

		/**
		 * 回调 onFinish方法
		 */
		@Override
		public void onFinish() {
			// Reports full progress (total, total) without updating the current field.
			if(listener != null && getStatus() == STATE_ON)
				listener.onProgress(total, total, repeat);
		}
	}
}
