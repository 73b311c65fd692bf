/*
 * Shows one image in a GestureImageView, taken from a local path, from a file name turned into a
 * server URL, or from a plain HTTP URL. The "type" extra picks the source and holds a
 * StringUtils.FileSource ordinal. Local files are decoded directly, while both remote cases go
 * through downloadImage. downloadImage queues a download to a cache file with a progress listener
 * and a load callback tied to this activity. startPreview builds the intent, and onDestroy
 * releases the image view.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.api.DefaultRequestFactory;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringRequest;
import com.veldafen.util.StringUtils;
import com.polites.android.GestureImageView;

import java.io.File;

public class PreviewImageActivity extends BaseActivity {

	public static final String MIME_JPEG = "image/jpeg";
	
	GestureImageView imageView;
	TextView loadingText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview);
		imageView = (GestureImageView)findViewById(R.id.image);
		loadingText = (TextView)findViewById(R.id.loading_txt);
		
		String url = getIntent().getStringExtra("url");
		if(StringUtils.isEmpty(url)) {
			showToast(R.string.pic_address_empty);
		} else {
			// A missing type counts as an HTTP URL. The add_shuiyin flag defaults to true and is
			// used only in the GUARD_FILE branch.
			int type = getIntent().getIntExtra("type", StringUtils.FileSource.HTTP_FILE.ordinal());
			boolean addShuiYin = getIntent().getBooleanExtra("add_shuiyin", true);
			if(type==StringUtils.FileSource.LOCAL_FILE.ordinal()) {
				// A decoding exception is printed and leaves the view blank, as a null bitmap
				// does, and neither case shows a toast.
				try {
					File file = new File(url);
					if(!file.exists()) {
						showToast(R.string.pic_address_empty);
					} else {
						Bitmap image = StringUtils.decodeBitmap(url);
						if(image != null) {
							imageView.setImageBitmap(image);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(type==StringUtils.FileSource.GUARD_FILE.ordinal()){
				String filename = url;
				boolean guard = false;
				String mimeType = MIME_JPEG;
				// mimeType is always MIME_JPEG here, so guard depends only on what checkMimeType
				// returns for that value.
				guard = StringUtils.checkMimeType(mimeType, 1) ? true:false;
				String downloadUrl = ApiClient.getInstance(this).buildVideoUrl(String.valueOf(filename), 
						0, 0, 0, guard, addShuiYin);
				downloadImage(downloadUrl);
			} else if(type == StringUtils.FileSource.HTTP_FILE.ordinal()){
				downloadImage(url);
			}
		}
	}

	private void downloadImage(String url) {
		if(!StringUtils.isEmpty(url)) {
			DefaultRequestFactory factory = new DefaultRequestFactory(this);
			// only download when the factory supports the download protocol
			if(factory.create(BaseRequest.Protocol.DOWNLOAD.ordinal()) != null) {
				// The cache file is named after the current time in milliseconds, so each preview
				// writes a new file.
				String destPath = StringUtils.getFilePath(StringUtils.FileType.CACHE, System.currentTimeMillis()+".jpg");
				StringRequest.StringRequestFactory f1 = new StringRequest.StringRequestFactory(this);
				BaseRequest down_request = f1.setUrl(url).setFilePath(destPath)
						.setOverwrite(true).setProtocol(BaseRequest.Protocol.DOWNLOAD.ordinal())
						.setProgressListener(new PreviewImageProgressListener(this))
						.setCallback(new PreviewImageLoadCallback(this)).build();
				imageView.a(loadingText);
				imageView.a(true);
				RequestManager.getInstance(this).startRequests(down_request);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StringUtils.releaseImageView(imageView);
	}
	
	public static void startPreview(Context context, String url, int type, boolean addShuiyin) {
		// An empty url starts nothing and gives the caller no feedback.
		if(!StringUtils.isEmpty(url)) {
			Intent it = new Intent(context, PreviewImageActivity.class);
			it.putExtra("url", url);
			it.putExtra("type", type);
			it.putExtra("add_shuiyin", addShuiyin);
			context.startActivity(it);
		}
	}
	
	/**
	 * Behaves as startPreview with add_shuiyin set to true.
	 */
	public static void startPreviewDefault(Context context, String url, int type) {
		startPreview(context, url, type, true);
	}
}
