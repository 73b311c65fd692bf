/*
 * List adapter that shows one local file path per row as a thumbnail and opens the file when the
 * row is tapped. convert casts each item to a String path and hands it to bindView. bindView picks
 * a Glide load based on the content type derived from the path, then attaches a FileClickListener
 * that carries the path and the row's progress label. A row's views can come from a reused holder,
 * so bindView resets the overlays it controls.
 */
package com.veldafen.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.util.List;

public class LocalFileAdapter extends BaseListAdapter {

    private static final String TAG = "LocaFileAdapter";

    Context context;

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
        // The list passed to the constructor must hold Strings, since each item is cast here.
        bindView(position, holder, parent, (String) item);
    }

    public LocalFileAdapter(Context context, List list, int resource) {
        super(context, list, resource);
        this.context = context;
    }

    public void bindView(int position, ViewHolder holder, ViewGroup parent, String path) {

        ImageView imageView = holder.findView(R.id.thumb);
        TextView labelView = holder.findView(R.id.tvload);
        ImageView playView = holder.findView(R.id.thumb_play);
        TextView videoLenView = holder.findView(R.id.tv_video_length);
        // Both overlays are hidden on every bind, so a reused row never keeps them from an earlier
        // file.
        videoLenView.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        String contentType = StringUtils.getContentType(path);

        // Codes 0, 5, 1 and 6 decode a thumbnail from the file itself through its file URI. Each
        // other listed code maps to a fixed drawable, and unknown types fall back to the generic
        // icon.
        if (StringUtils.isContentType(contentType, 0) 
                || StringUtils.isContentType(contentType, 5)
                || StringUtils.isContentType(contentType, 1)
                || StringUtils.isContentType(contentType, 6)) {
            GlideHelper.with(context).load(Uri.fromFile(new File(path))).asBitmap().into(imageView);
        } else if (StringUtils.isContentType(contentType, 2)) {
            GlideHelper.with(context).load(R.drawable.file_type_audio).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 7)) {
            GlideHelper.with(context).load(R.drawable.file_type_apk).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 8)) {
            GlideHelper.with(context).load(R.drawable.file_type_word).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 9)) {
            GlideHelper.with(context).load(R.drawable.file_type_excel).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 10)) {
            GlideHelper.with(context).load(R.drawable.file_type_ppt).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 11)) {
            GlideHelper.with(context).load(R.drawable.file_type_pdf).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 3)) {
            GlideHelper.with(context).load(R.drawable.file_type_txt).centerCrop().into(imageView);
        } else if (StringUtils.isContentType(contentType, 12)) {
            GlideHelper.with(context).load(R.drawable.file_type_xml).centerCrop().into(imageView);
        } else {
            GlideHelper.with(context).load(R.drawable.file_type_other).centerCrop().into(imageView);
        }

        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a tap opens the path currently shown.
        holder.getRootView().setOnClickListener(new FileClickListener(this, path, labelView));

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.d(TAG, "notifyDataSetChanged...");
    }

    /**
     * Converts milliseconds to zero-padded hours, minutes and seconds after truncating to whole
     * seconds: 3725000 ms becomes 3725 s, hence 1 h, 2 min, 5 s and "01:02:05". Hours of ten or
     * more print without padding, and any sub-second remainder is dropped.
     */
    private String formatDuration(int ms) {
        ms /= 1000;
        int hours = ms / 3600;
        int minutes = (ms % 3600) / 60;
        int seconds = (ms % 3600) % 60;
        return new StringBuilder()
                .append(String.format("%1$s:%2$s:%3$s",
                        hours < 10 ? "0" + hours : "" + hours,
                        minutes < 10 ? "0" + minutes : "" + minutes,
                        seconds < 10 ? "0" + seconds : "" + seconds)).toString();
    }

}
