/*
 * Lets callers cancel or check an upload by file path. uploadStream registers its POST here before
 * executing. UploadProgressListener reads and updates the stored percentage on each change and
 * drops both entries at 100%. cancelUpload and cancelAll abort POSTs and clear entries.
 */
package com.veldafen.upload;

import android.content.Context;

import com.veldafen.util.StringUtils;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;

/**
 * Tracks in-flight upload POSTs and last reported percentages, keyed by local file path. Both maps
 * are static and shared by all instances. Access to them locks on the UploadTracker class.
 */
public class UploadTracker{

    private static final String TAG = "OrbitCommon";

    private final static int MAX_CACHE_ENTRIES = 50;
    private final static int MAX_TASKS = 30;

    private static HashMap<String, HttpPost> uploadRequests = new HashMap<>();
    private static HashMap<String, Long> uploadedLengths = new HashMap<String, Long>();

    /**
     * Each tracker has its own listener bound to it, and uploadStream passes that listener to the
     * entity through getListener.
     */
    CoreProtocol.ProgressListener progressListener = new UploadProgressListener(this);

    Context context;

    public UploadTracker(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a live POST for the path was found, aborted and removed along with
     * its percentage. It returns false for an unknown path, for an already-aborted POST, or on any
     * exception.
     */
    public static synchronized boolean cancelUpload(String filePath) {
        try {
            if (uploadRequests == null) {
                return false;
            } else {
                HttpPost httpPost = uploadRequests.get(filePath);
                if (httpPost == null) {
                    return false;
                }else {
                    if (!httpPost.isAborted()) {
                        httpPost.abort();
                    }else {
                        return false;
                    }
                    uploadRequests.remove(filePath);
                    uploadedLengths.remove(filePath);
                    StringUtils.log(TAG, "cancel upload http abort--------------------filpath = >" + filePath);
                }

            }

            return true;
        } catch (Exception e) {
            StringUtils.log(TAG, "cacel upload method throw exception -----");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the shared map without taking the class lock. An entry whose POST is already aborted
     * counts as not uploading.
     */
    public boolean isUploading(String name) {
        if (!Utility.isEmpty(name)) {
            HttpPost httpPost = uploadRequests.get(name);
            if (httpPost != null && !httpPost.isAborted()) {
                return true;
            }else {
                return false;
            }
        }

        return false;

    }

    public void putRequest(String name, HttpPost httpPost) {
        if (httpPost != null && !Utility.isEmpty(name)){
            synchronized (UploadTracker.class) {
                uploadRequests.put(name, httpPost);
            }
        }
    }

    final void removeRequest(String name) {
        if (!Utility.isEmpty(name)) {
            if (uploadRequests.containsKey(name)) {
                synchronized (UploadTracker.class) {
                    uploadRequests.remove(name);
                }
            }
        }
    }

    public void updateLength(String name, long length) {
        if (!Utility.isEmpty(name)) {
            synchronized (UploadTracker.class) {
                uploadedLengths.put(name, length);
            }
        }
    }

    /**
     * Returns 0 for an empty name or an untracked file. UploadProgressListener treats 0 as the
     * starting percentage.
     */
    public long getUploadedLength(String name) {
        long length = 0;
        if (!Utility.isEmpty(name)) {
            synchronized (UploadTracker.class) {
                if (uploadedLengths.containsKey(name)) {
                    length = uploadedLengths.get(name);
                }
            }

        }
        return length;
    }

    public void clearLength(String name) {
        if (!Utility.isEmpty(name)) {
            if (uploadedLengths != null && uploadedLengths.containsKey(name)) {
                synchronized(UploadTracker.class) {
                    uploadedLengths.remove(name);
                }

            }
        }
    }

    public void onUploadFinished(String name) {
    }


    /**
     * Aborts every registered POST and empties both maps in one locked block, so new registrations
     * wait until it finishes.
     */
    public void cancelAll() {
        synchronized (UploadTracker.class) {
            for (HttpPost httpPost : uploadRequests.values()) {
                abortRequest(httpPost);
            }
            uploadRequests.clear();
            uploadedLengths.clear();
        }
    }

    public int getRequestCount() {
        return uploadRequests != null ? uploadRequests.size() : 0;
    }

    public int getActiveRequestCount() {
        return uploadRequests.size();
    }

    /**
     * Cancels an ongoing request.
     */
    public void abortRequest(HttpPost httpPost) {
        if (httpPost != null && !httpPost.isAborted()) {
            httpPost.abort();
        }
    }

    /**
     * Returns the shared static map itself. Callers that iterate or change it do so outside the
     * class lock.
     */
    public HashMap<String, HttpPost> getRequests() {
        return uploadRequests;
    }

    public CoreProtocol.ProgressListener getListener() {
        return progressListener;
    }


}
