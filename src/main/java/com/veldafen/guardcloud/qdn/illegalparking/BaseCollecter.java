/*
 * Generic base for collectors of type T: subclasses gather material, judge it with isCollectValid,
 * and commit it.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public abstract class BaseCollecter<T> {
	
	public static final String TAG = BaseCollecter.class.getSimpleName();
	
	T collectObj;
	String description = "Base Collecter";
	
	/**
	 * Validation result: the status flag plus a message and the name of the column concerned.
	 */
	public final class Valid {
		
		Valid(boolean status, String msg, String columName){
			this.status = status;
			this.msg = msg;
			this.columName = columName;
		}
		
		public boolean status;
		public String msg;
		public String columName;
	}
	
	protected abstract T collectMeterial( T collectObj);
	
	public void addCache(T collect){}
	
	public abstract Valid isCollectValid( T collect);
	
	protected abstract void commitCollect( T collectObj);

	public String getDescription() {
		return description;
	}
}
