/*
 * Process-wide singleton that hands results, keyed by an int code, to registered callbacks. put
 * stores a ResultEntry and immediately calls pollResult, which passes the entry to each live
 * callback in the queue and then removes it from resultMap. Callbacks are held through
 * WeakReference, so a callback with no other references is skipped rather than kept alive.
 * register, unregister, put and release share one ReentrantLock. After release, the next
 * getInstance call builds a fresh instance.
 */
package com.veldafen.guardcloud.resources;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class ResultDispatcher {
	public final static String TAG = ResultDispatcher.class.getSimpleName();

	public final static int CODE_ONE = 11;
	public final static int CODE_TWO = 12;
	public final static int CODE_THREE = 13;
	public final static int CODE_FOUR = 14;
	public final static int CODE_FIVE = 15;
	public final static int CODE_SIX = 16;

	/**
	 * One result as handed to callbacks. The same entry object goes to every callback, so a
	 * callback that changes value affects the callbacks after it.
	 */
	public static class ResultEntry<V> {
		public int code;
		public V value;

		WeakReference<ResultCallback<?>> callbackRef;
	}

	/**
	 * Holds at most one entry per code because put replaces by key. It is null after release.
	 */
	LinkedHashMap<Integer, ResultEntry<?>> resultMap;
	/**
	 * Callbacks are kept in registration order.
	 */
	LinkedBlockingQueue<WeakReference<ResultCallback<?>>> callbackQueue;

	private final ReentrantLock lock = new ReentrantLock();

	// 单例
	private static ResultDispatcher instance;

	private ResultDispatcher() {
		reset();
	}

	/**
	 * Creation is not guarded by the lock. The instance is made on the first call and again after
	 * release sets it to null.
	 */
	public static ResultDispatcher getInstance() {
		if (null == instance) {
			instance = new ResultDispatcher();
		}
		return instance;
	}

	/**
	 * Replaces both containers, dropping any pending results and registrations, then registers cb
	 * if it is not null. The constructor reaches here through reset with null.
	 */
	public void initialize(ResultCallback<?> cb) {
		resultMap = new LinkedHashMap<Integer, ResultEntry<?>>();
		callbackQueue = new LinkedBlockingQueue<WeakReference<ResultCallback<?>>>();
		register(cb);
	}

	public void reset() {
		initialize(null);
	}

	public interface ResultCallback<R> {
		void pollOnce(ResultEntry<R> entry);
	}

	/**
	 * A callback counts as already registered when a live entry's referent has an equal hashCode,
	 * so two distinct objects with the same hash are treated as one and only the first is kept.
	 * Returns this for chaining.
	 */
	public ResultDispatcher register(ResultCallback<?> publisher) {
		if (null != publisher) {
			lock.lock();
			try {
				boolean isExist = false;
				Iterator<WeakReference<ResultCallback<?>>> it = callbackQueue.iterator();
				while (it.hasNext()) {
					WeakReference<ResultCallback<?>> ref = it.next();
					if (ref != null && ref.get() != null && ref.get().hashCode() == publisher.hashCode()) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					WeakReference<ResultCallback<?>> wr = new WeakReference<ResultCallback<?>>(publisher);
					callbackQueue.offer(wr);
				}
			} finally {
				lock.unlock();
			}
		}
		return this;
	}

	/**
	 * Removes only the first live entry whose referent has the same hashCode. A null publisher
	 * throws NullPointerException as soon as any live entry is reached.
	 */
	public void unregister(ResultCallback<?> publisher) {
		lock.lock();
		try {
			Iterator<WeakReference<ResultCallback<?>>> it = callbackQueue.iterator();
			while (it.hasNext()) {
				WeakReference<ResultCallback<?>> ref = it.next();
				if (ref != null && ref.get() != null && ref.get().hashCode() == publisher.hashCode()) {
					// 删除
					callbackQueue.remove(ref);
					break;
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Example: put(CODE_ONE, x) stores an entry with code 11, calls each live callback's pollOnce
	 * with it, then deletes key 11. Returns this for chaining.
	 */
	public <V> ResultDispatcher put(int code, V value) {
		lock.lock();
		try {
			ResultEntry<V> entry = new ResultEntry<V>();
			entry.code = code;
			entry.value = value;
			// After release resultMap is null, so nothing is stored and pollResult returns null at
			// once.
			if (null != resultMap) {
				resultMap.put(code, entry);
			}

			pollResult(code);
		} finally {
			lock.unlock();
		}
		return this;
	}

	/**
	 * Runs inside put's lock, so callbacks execute while the lock is held. A callback that calls
	 * put or register on this dispatcher re-enters the same ReentrantLock on its own thread, which
	 * the lock allows.
	 */
	private ResultEntry<?> pollResult(int code) {
		try {
			if (null == resultMap || resultMap.isEmpty()) {
				return null;
			}
			ResultEntry<?> result = resultMap.get(code);
			if (null == result) {
				return null;
			} else {
				// 回调并移除
				if (null != callbackQueue) {
					Iterator<WeakReference<ResultCallback<?>>> it = callbackQueue.iterator();
					while (it.hasNext()) {
						WeakReference<ResultCallback<?>> ref = it.next();
						// Cleared references are skipped. Each live callback gets the entry
						// whatever its code, and an IllegalArgumentException from one callback is
						// printed without stopping the others.
						if (ref != null && ref.get() != null) {
							ResultCallback<Object> callback = (ResultCallback<Object>) ref.get();
							try {
								callback.pollOnce((ResultEntry<Object>) result);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Removed only after all callbacks have run, so each stored result is delivered
				// once.
				resultMap.remove(code);
				return result;
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Clears and nulls both containers and drops the singleton. An object still holding the old
	 * instance then stores and delivers nothing through put.
	 */
	public void release() {
		lock.lock();
		try {
			if (null != resultMap) {
				resultMap.clear();
				resultMap = null;
			}
			if (null != callbackQueue) {
				callbackQueue.clear();
				callbackQueue = null;
			}
			instance = null;
		} finally {
			lock.unlock();
		}
	}

}
