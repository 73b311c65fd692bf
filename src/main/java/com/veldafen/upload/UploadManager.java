/*
 * Shared holder of a single-thread executor, so submitted runnables run one at a time in
 * submission order.
 */
package com.veldafen.upload;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传管理器
 * 
 * 
 */
public class UploadManager {
    
    public static final String TAG = "UploadManager";
    
    private static UploadManager instance;
    
    static ExecutorService executor = null;
    
    public static UploadManager getInstance(Context context) {
	if (instance == null)
	    instance = new UploadManager();
	
	return instance;
    }
    
    public UploadManager() {
	// Every construction replaces the static executor.
	executor = Executors.newSingleThreadExecutor();
    }
    
    public void execute(Runnable runnable) {
	executor.execute(runnable);
    }
    
    public void release() {
	
	if (executor != null) {
	    executor.shutdown();
	}
	// Clearing the instance lets the next getInstance build a fresh executor, since a shut-down
	// executor rejects new tasks.
	instance=null;
    }
    
}
