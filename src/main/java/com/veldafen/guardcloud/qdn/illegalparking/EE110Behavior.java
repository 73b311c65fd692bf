/*
 * Generic base whose subclasses report a list of collected models; viewmap does nothing unless
 * overridden.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.List;

public abstract class EE110Behavior<T> {
	
	public static final String TAG = EE110Behavior.class.getSimpleName();
	
	private boolean task_collect;
	
	protected abstract void report(List<T> collectionModels);
	

	public void viewmap(){

	}
}
