/*
 * Converts per-request byte counts into whole percentages of the full file and acts only when the
 * percentage changes. Below 100 it stores the absolute offset with flag 3 and reports 7002. At 100
 * it stores the full size with flag 1 and clears the file's tracker entries.
 */
package com.veldafen.upload;

import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.ErrorCallbacks;
import com.veldafen.util.StringUtils;

class UploadProgressListener implements CoreProtocol.ProgressListener {

    final UploadTracker tracker;

    UploadProgressListener(UploadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onProgress(long transferred, long total, long startPosition,
                           String file, String actionID, String fileID,
                           ErrorCallbacks.ErrorListener callback) {

        // For example, start 200, 55 bytes sent and total 1000 give (255 * 100) / 1000 = 25.
        long uploadedlength = startPosition + transferred;
        long upLength = tracker.getUploadedLength(file);
        int progress = (int) (uploadedlength * 100 / total);

        // The tracker stores the last percentage, not a byte count. A repeated 25 returns early,
        // and since the default is 0, writes that are still at 0% are skipped too.
        if ((uploadedlength * 100 / total) == upLength) {
            return;
        }

        long dldStatus = uploadedlength * 100 / total;
        tracker.updateLength(file, dldStatus);
        StringUtils.log("OrbitCommon", "uploadedlength = "
                + uploadedlength + " totalLength = " + total);

        if (progress < 100) {
            ContentDbManager.getInstance(tracker.context).updateUploadFlagByRowKey(fileID,
                    uploadedlength, 3);
            ContentDbManager.getInstance(tracker.context).updateCollectTotalSize(actionID);
            // The callback is called without a null check, so this branch needs a non-null
            // listener.
            callback.onError(7002,
                    file, actionID, null);
            return;
        }

        if (progress == 100) {

            //流已上传完成
            StringUtils.log("OrbitCommon", "upload stream compelete ");
            ContentDbManager.getInstance(tracker.context).updateUploadFlagByRowKey(fileID,
                    total, 1);
            ContentDbManager.getInstance(tracker.context).updateCollectTotalSize(actionID);
            tracker.removeRequest(file);
            tracker.clearLength(file);
        }

    }


}
