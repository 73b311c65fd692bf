/*
 * Starts a cached download of a file row's content when its thumbnail is tapped, and shows
 * percentage progress in the row's text view. FileDownloadCallback is built around this listener
 * and reads its fields to update the progress text, the thumbnail and the play icon.
 */
package com.veldafen.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.FilesInfo;
import com.veldafen.util.ImageDownLoader;

class FileClickListener2 implements View.OnClickListener {
    final FilesAdapter adapter;
    final TextView progressText;
    final FilesInfo file;
    final ImageView thumb;
    final ImageView playIcon;

    FileClickListener2(FilesAdapter adapter, TextView progressText, FilesInfo file, ImageView thumb, ImageView playIcon) {
        this.adapter = adapter;
        this.progressText = progressText;
        this.file = file;
        this.thumb = thumb;
        this.playIcon = playIcon;
    }

    @Override
    public void onClick(View v) {
        // A visible progress text marks a download already under way, so repeated taps are ignored
        // until the callback hides the text again.
        if (progressText.getVisibility() != View.VISIBLE) {
            
            progressText.setVisibility(View.VISIBLE);
            progressText.setText("0%");
            
            ImageDownLoader loader = ImageDownLoader.getInstance(adapter.context);
            loader.setCacheEnabled(true);
            
            String contentType = file.getFileContentType();
            // The file id is the load key, and the callback gets this listener so it can reach the
            // row's views.
            loader.loadImage(String.valueOf(file.getId()), file.getFileName(), 
            		contentType, 0, 0, thumb,
	                new FileDownloadCallback(this));
        }
    }
}
