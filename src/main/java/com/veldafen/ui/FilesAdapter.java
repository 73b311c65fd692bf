/*
 * Binds FilesInfo rows into a list through BaseListAdapter, which calls convert for each item.
 * Each row gets a thumbnail that Glide loads from a URL built by ApiClient, and kind-1 files also
 * get a play marker. Click listeners on the row share this adapter. A thumbnail tap hands the
 * row's views to FileClickListener2, which downloads the file and opens it.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.FilesInfo;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

import java.util.List;

public class FilesAdapter extends BaseListAdapter {
    Context context;
    List<FilesInfo> files;
    FileActionListener listener;
    LayoutInflater inflater;
    ImageDownLoader fileLoader;
    
    public FilesAdapter(Context ctx, List list, int resId) {
		super(ctx, list, resId);
		this.context 		= ctx;
		this.files			= list;
		// The context must implement FileActionListener; if it does not, this cast throws
		// ClassCastException during construction.
		this.listener 		= (FileActionListener) context;
		this.fileLoader		= ImageDownLoader.getInstance(context);
		this.inflater		= LayoutInflater.from(context);
	}
    
    @Override
	public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
		bindFile(position, holder, parent, (FilesInfo) item);
	}

    public void bindFile(int position, ViewHolder holder, ViewGroup parent,
    		final FilesInfo file) {
    	final ImageView thumbImg 	= (ImageView) holder.findView(R.id.thumb);
    	final TextView  textView 	= (TextView) holder.findView(R.id.tvload);
    	final ImageView delImg          = (ImageView) holder.findView(R.id.delete);
    	final ImageView thumbImgTip = (ImageView) holder.findView(R.id.thumb_play);

    	delImg.setVisibility(View.GONE);
    	// Kind 1 is the kind that FileDownloadCallback opens as video, and this flag goes to the
    	// URL builder with a 120 by 120 thumbnail size.
    	boolean isVer = StringUtils.isType(file.getFileContentType(), 1);
		String videoThumUrl = ApiClient.getInstance(context).buildVideoUrlDefault(String.valueOf(file.getId()),0,120, 120,isVer);
    	
    	// An empty URL skips loading, so the image view keeps whatever it showed before.
    	if(!StringUtils.isEmpty(videoThumUrl)){
    		GlideHelper.with(context).load(videoThumUrl).
    		into(thumbImg);
    	}

    	if(StringUtils.isType(file.getFileContentType(), 1))
    		thumbImgTip.setVisibility(View.VISIBLE);

    	delImg.setOnClickListener(new FileDeleteClickListener(this));

		thumbImg.setOnClickListener(new FileClickListener2(this,textView,file,thumbImg,thumbImgTip));
	}
    
    public interface FileActionListener {
		public void onAction(String actionType, String obj);
	}
}
