/*
 * Binds each RentalFiles item of a grid to its cell views: a play badge for videos, a server-built
 * thumbnail image for some content types, a bundled type icon for the rest, and a click handler on
 * the cell. The list base class calls convert for each row it shows, which casts the item and
 * hands it to bindThumb. The click listener receives this adapter together with the cell's label,
 * thumbnail and play views, so the tap can update that same cell. formatDuration turns a
 * millisecond count into an hh:mm:ss string.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.RentalFiles;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.util.List;

/**
 * Items in the list must be RentalFiles, because convert casts each one without a check.
 */
public class GridThumbsDetailAdapter extends BaseListAdapter {
	private static final String TAG = "GridThumbsDetailAdapter";

	public GridThumbsDetailAdapter(Context context, List list, int itemLayout) {
		super(context, list, itemLayout);
		this.context = context;
	}

	/**
	 * Context from the constructor, used to reach the API client and the image loader while
	 * binding.
	 */
	Context context;

	public void bindThumb(int position, ViewHolder holder, ViewGroup parent, final RentalFiles data) {
		ImageView thumb = (ImageView) holder.findView(R.id.thumb);
		final TextView tvLabel = (TextView) holder.findView(R.id.tvload);
		ImageView play = (ImageView) holder.findView(R.id.thumb_play);
		TextView length = (TextView) holder.findView(R.id.tv_video_length);
		
		/**
		 * 显示图标
		 * */
		String mp4Url = ApiClient.getInstance(context).buildVideoUrlDefault(String.valueOf(data.getFileId()), 0, 100, 100, false);

		// The URL is first built with the last flag false and rebuilt with it true only for
		// content type 1, which this branch treats as video and marks with the play badge; the
		// length label is hidden in both branches.
		if (StringUtils.isFileType(data.getFileContentType(), 1)) {
			StringUtils.log("TAG", "is video img");
			mp4Url = ApiClient.getInstance(context).buildVideoUrlDefault(String.valueOf(data.getFileId()), 0, 100, 100, true);// 视频
			length.setVisibility(View.GONE);
			play.setVisibility(View.VISIBLE);
		} else {
			StringUtils.log("TAG", "is not  video img");
			length.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
		}

		// 这些类型加载服务端缩略图，其余类型显示文件类型图标
		if (StringUtils.isFileType(data.getFileContentType(), 0)
				|| StringUtils.isFileType(data.getFileContentType(), 1) || StringUtils.isFileType(data.getFileContentType(), 5)
				|| StringUtils.isFileType(data.getFileContentType(), 6)) {
			// Types 0, 1, 5 and 6 load the image from the URL built above, with the placeholder
			// shown while loading and on error; an empty URL skips the load.
			if (!StringUtils.isEmpty(mp4Url))
				GlideHelper.with(context).placeholder(R.drawable.default_placeholder_picture).error(R.drawable.default_placeholder_picture).load(mp4Url).into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 2)) { // 音频
																							
			// Every remaining type loads a bundled drawable by its resource id instead of a
			// network image.
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_audio)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 7)) {// APK
																						
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_apk)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 8)) {// word
																						
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_word)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 9)) {// execl
																							
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_excel)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 10)) { // PPT
																						
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_ppt)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 11)) {// PDF
																						
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_pdf)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 3)) {// txt
																						
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_txt)).dontAnimate().into(thumb);
		} else if (StringUtils.isFileType(data.getFileContentType(), 12)) {// XML
																						
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_xml)).dontAnimate().into(thumb);
		} else { // 其他
			
			// Any content type not matched above, including an unknown one, falls back to the
			// generic icon.
			GlideHelper.with(context).load(Integer.valueOf(R.drawable.file_type_other)).dontAnimate().into(thumb);
		}

		// A new listener is set on every bind, so a recycled cell always acts on the item it
		// currently shows.
		holder.getRootView().setOnClickListener(new ThumbClickListener(this, tvLabel, data, thumb, play));
	}

	/**
	 * 格式化长度
	 * 
	 * @param ms
	 *            毫秒
	 * @return hh:mm:ss
	 */
	private String formatDuration(int ms) {

		// Integer division drops leftover milliseconds; for 3,725,500 ms this gives 3725 s, then
		// hh = 1, mm = 2, ss = 5, formatted as 01:02:05.
		int seconds = ms / 1000;

		int hh = seconds / 3600;

		int mm = (seconds % 3600) / 60;

		int ss = (seconds % 3600) % 60;

		// Each part below 10 gets a leading zero; hours of 100 or more print with three or more
		// digits.
		String formatTime = String.format("%1$s:%2$s:%3$s", (hh < 10) ? "0" + (hh) : "" + (hh), (mm < 10) ? "0" + (mm) : "" + mm, (ss < 10) ? "0" + (ss) : "" + ss);

		return new StringBuilder().append(formatTime).toString();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d(TAG, "notifyDataSetChanged...");
	}

	@Override
	public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
		RentalFiles data = (RentalFiles) item;
		// The item is cast before binding, so a list entry of another type throws a
		// ClassCastException here.
		bindThumb(position, holder, parent, data);
	}
}
