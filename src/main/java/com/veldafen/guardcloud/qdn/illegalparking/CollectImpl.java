/*
 * Contract for collecting, caching and committing an object of type T.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public interface CollectImpl<T> {
	
	T collectMaterial(T collectObj);
	
	void addCache( T collectObj );
	
	void commitCollect(T collectObj);
	
}
