/*
 * Starts a download of one file when its grid cell is tapped, showing progress text in that cell's
 * label and passing a callback built from this listener.
 */
package com.veldafen.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.RentalFiles;
import com.veldafen.util.ImageDownLoader;

class ThumbClickListener implements View.OnClickListener {
    final TextView labelView;
    final RentalFiles files;
    final ImageView thumbView;
    final ImageView playView;
    final GridThumbsDetailAdapter adapter;
    
    ThumbClickListener(GridThumbsDetailAdapter adapter,TextView labelView, RentalFiles rentalFile, ImageView thumb,
		    ImageView play) {
    	this.adapter=adapter;
		this.labelView = labelView;
		this.files = rentalFile;
		this.thumbView = thumb;
		this.playView = play;

	}
	@Override
	public void onClick(View v) {
	    // The label is visible while a download runs, so further taps do nothing until it is
	    // hidden again.
	    if(labelView.getVisibility()!=View.VISIBLE){
		ImageDownLoader imageDownLoader = ImageDownLoader.getInstance(adapter.mContext);
		imageDownLoader.setCacheEnabled(true);
		// Files are saved under a folder named after their content type, so a content type of 3
		// gives file/3.
		String savePath ="file/"+files.getFileContentType();
		labelView.setVisibility(View.VISIBLE);
		labelView.setText("0%");
		imageDownLoader.loadImage(String.valueOf(files.getFileId()), files.getFileName(),savePath, 0, 0, thumbView,new ImageLoadCallback(this));
	    }
	}
}
