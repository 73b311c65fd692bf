/*
 * Opens a local file when its row is tapped, choosing the viewer by media type, then hides the
 * row's tip label.
 */
package com.veldafen.ui;

import android.view.View;
import android.widget.TextView;

import com.veldafen.util.StringUtils;

class FileClickListener implements View.OnClickListener {

    final LocalFileAdapter adapter;
    final String path;
    final TextView tipView;
    
    FileClickListener(LocalFileAdapter adapter, String path, TextView tipView) {
        this.adapter = adapter;
        this.path = path;
        this.tipView = tipView;
    }
    
    @Override
    public void onClick(View v) {
        // Media type 1 is checked first and goes to the video player, type 0 goes to the image
        // viewer, and anything else goes to a generic opener with the content type derived from
        // the path.
        if (StringUtils.isMediaType(path, 1)) {
            StringUtils.playVideo(adapter.mContext, path);
        } else if (StringUtils.isMediaType(path, 0)) {
            StringUtils.openImage(adapter.mContext, path);
        } else {
            StringUtils.openFile(adapter.mContext, path, StringUtils.getContentType(path));
        }
        tipView.setVisibility(View.GONE);
    }
    
}
