/*
 * Process-wide holder of a single-thread executor, so submitted tasks run one at a time in
 * submission order on one background thread. release shuts the executor down and drops the
 * instance, and the next getInstance builds a fresh one.
 */
package com.veldafen.logic;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadDataManager {
    public static final String TAG = "LoadDataManager";
    private static LoadDataManager instance;

    public LoadDataManager() {
        // The executor is static, so each construction replaces the one shared by every instance.
        executor = Executors.newSingleThreadExecutor();

    }

    public static LoadDataManager getInstance(Context context) {
        if(instance ==null){
            instance = new LoadDataManager();
        }
        return instance;
    }

    static ExecutorService executor = null;


    public void execute(Runnable task){
        executor.execute(task);
    }

    public void release(){
        if(executor!=null){
            executor.shutdown();
        }
        instance = null;
    }


}
