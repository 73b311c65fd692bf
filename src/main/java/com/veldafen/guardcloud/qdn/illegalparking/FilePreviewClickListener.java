/*
 * Opens the image preview for one thumbnail's file when the thumbnail is clicked, using the owning
 * adapter's context to start the preview screen.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

import com.veldafen.bean.FilesInfo;
import com.veldafen.guardcloud.resources.PreviewImageActivity;
import com.veldafen.util.StringUtils;

class FilePreviewClickListener implements View.OnClickListener
{

	final EE110RemoteThumbAdapter adapter;
	final FilesInfo info;

	FilePreviewClickListener(final EE110RemoteThumbAdapter adapter, final FilesInfo info)
	{
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v)
	{
		// Files without an id are ignored, so clicking them does nothing.
		if(!StringUtils.isEmpty(info.getFileId()))
			PreviewImageActivity.startPreview(adapter.context, info.getFileId(), StringUtils.FileSource.GUARD_FILE.ordinal(), true);
	}
}
