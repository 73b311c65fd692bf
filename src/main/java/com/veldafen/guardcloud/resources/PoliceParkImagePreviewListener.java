/*
 * Opens a full preview of a grid photo by URL, marking the source as HTTP_FILE by its enum
 * ordinal. An empty URL makes the click do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;

class PoliceParkImagePreviewListener implements View.OnClickListener {
    final PoliceIlleagalParkRecordListActivity.PhotoGridAdapter holder;
    final String url;

    PoliceParkImagePreviewListener(PoliceIlleagalParkRecordListActivity.PhotoGridAdapter holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isEmpty(url)) {
            PreviewImageActivity.startPreviewDefault(holder.context, url, StringUtils.FileSource.HTTP_FILE.ordinal());
        }
    }
}
