/*
 * Click handler for a rental attachment on the report detail screen. It starts a download through
 * ImageDownLoader with caching on and hands the loader a RentalFileDownloadCallback, which reaches
 * this listener's label, file and play overlay.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.RentalFiles;
import com.veldafen.util.ImageDownLoader;

class RentalFileDownloadListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;
    final TextView view;
    final RentalFiles files;
    final ImageView imageView;
    final ImageView playView;

    RentalFileDownloadListener(IllegalReportDetailActivity a_,
                               TextView v_,
                               RentalFiles f_,
                               ImageView iv_,
                               ImageView pv_) {
        activity = a_;
        view = v_;
        files = f_;
        imageView = iv_;
        playView = pv_;
    }

    @Override
    public void onClick(View v) {
        // The progress label doubles as a busy flag: while it is visible a download is already
        // under way, so repeated taps start nothing new.
        if(view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            // The label is reset to "0%" so stale text from an earlier download does not show
            // before the first progress call.
            view.setText("0%");
            ImageDownLoader imageDownLoader = ImageDownLoader
                .getInstance(activity);
            imageDownLoader.setCacheEnabled(true);
            String contentType = files.getFileContentType();
            // The file id is passed as text, together with the file name, content type and the
            // target image view.
            imageDownLoader.loadImage(String.valueOf(files.getFileId()),
                                      files.getFileName(),
                                      contentType,
                                      0,
                                      0,
                                      imageView,
                                      new RentalFileDownloadCallback(this));
        }
    }
}
