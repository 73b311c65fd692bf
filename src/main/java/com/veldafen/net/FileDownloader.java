package com.veldafen.net;

/**
 * Progress of a file download, by the download's key (its URL or target path).
 */
public class FileDownloader {

    private FileDownloader() {
    }

    public interface StatusListener {
        /** progress is 0..100. */
        void onProgress(String key, int progress);

        /** The expected size of the download, or 0 when unknown. */
        long getTotalSize(String key);
    }
}
