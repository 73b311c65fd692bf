/*
 * List adapter that fills one thumbnail cell for each EE110FileModel from its FilesInfo. For each
 * item it builds a preview URL through ApiClient and loads it with Glide into the thumb view. It
 * shows a play badge when the content type matches code 1, hides the delete icon, and attaches
 * click listeners that receive this adapter. The constructor casts the context to ThumbViewEvent,
 * so the host must implement that interface.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.FilesInfo;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

import java.util.List;

public class EE110RemoteThumbAdapter extends BaseListAdapter<EE110FileModel> {
	ImageDownLoader imageLoader;
	Context context;
	ThumbViewEvent event;
	LayoutInflater mInflater;
	List<EE110FileModel> fileInfos;

	public EE110RemoteThumbAdapter(Context context, List<EE110FileModel> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
		this.fileInfos = datas;
		// The context must implement ThumbViewEvent; otherwise this cast throws ClassCastException
		// when the adapter is built.
		this.event = (ThumbViewEvent) this.context;
		this.imageLoader = ImageDownLoader.getInstance(this.context);
		mInflater = LayoutInflater.from(this.context);
	}

	public interface ThumbViewEvent {
		public void onThumbView(String fileId, String fileName);
	}

	@Override
	public void convert(int position, ViewHolder holder, ViewGroup parent, EE110FileModel item) {
		ImageView imageView = (ImageView) holder.findView(R.id.thumb);
		TextView tvload = (TextView) holder.findView(R.id.tvload);
		ImageView delete = (ImageView) holder.findView(R.id.delete);
		ImageView thumb_play = (ImageView) holder.findView(R.id.thumb_play);
		FilesInfo filesInfo = item.getFileModel();
		// Delete is hidden for every item, but it still gets a listener below.
		delete.setVisibility(View.GONE);
		String fileId = String.valueOf(filesInfo.getFileId());
		// The URL is built from the file id with fixed zero and false arguments; the image is
		// loaded only when that URL is non-empty.
		String videoUrl = ApiClient.getInstance(context).buildVideoUrlDefault(fileId, 0, 0, 0, false);
		if (!StringUtils.isEmpty(videoUrl)) {
			// The empty_pic placeholder shows until the image arrives, and centerCrop fills the
			// cell.
			GlideHelper.with(context).load(videoUrl).placeholder(R.drawable.empty_pic).centerCrop().into(imageView);
		}
		// The play badge's visibility is set in both branches, so a reused cell never keeps the
		// badge from an earlier item.
		if (StringUtils.matchesContentType(filesInfo.getFileContentType(),1)){
			thumb_play.setVisibility(View.VISIBLE);
		} else {
			thumb_play.setVisibility(View.GONE);
		}
		delete.setOnClickListener(new RemoteThumbClickListener(this));
		// The preview listener is tied to this item's FilesInfo, so a tap opens the file shown in
		// this cell.
		imageView.setOnClickListener(new FilePreviewClickListener(this, filesInfo));
	}
}
