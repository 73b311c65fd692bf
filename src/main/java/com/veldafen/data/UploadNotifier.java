package com.veldafen.data;

import java.util.Map;

/**
 * Upload events of the cache list: a screen that shows queued records implements
 * {@link UploadEventListener} and gets each event's state code (112/117/118 a record sent,
 * 7002 progress, 7004/7005/7008/7014/7020 failures) with its parameters.
 */
public class UploadNotifier {

    private UploadNotifier() {
    }

    public interface UploadEventListener {
        void handleUploadEvent(int state, Map<String, Object> params);
    }
}
