/*
 * Turns a list of path strings into grid cells and treats the last entry as an "add" tile with its
 * delete button hidden. Every other entry shows a thumbnail: Glide loads it when the path names a
 * file on disk, otherwise ImageDownLoader fetches it. Each getView call attaches new
 * ThumbClickListener2 and DeleteClickListener instances that capture the position. Those listeners
 * read this adapter's paths list at click time and call the AttachmentListener, which is the
 * context cast in the constructor.
 */
package com.veldafen.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.util.LinkedList;

public class AttachmentGridAdapter extends BaseAdapter {
    Context context;
    LinkedList<String> paths;
    AttachmentListener listener;
    ImageDownLoader imageLoader;
    LayoutInflater inflater;

    public AttachmentGridAdapter(Context context, LinkedList<String> paths) {
        this.paths = paths;
        // The context must implement AttachmentListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.listener = (AttachmentListener) context;
        this.context = context;
        this.imageLoader = ImageDownLoader.getInstance(this.context);
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, but getView reads paths directly, so it is only called
        // when the count is positive.
        return this.paths != null ? this.paths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.paths != null ? this.paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbHolder holder;
        if (convertView == null) {
            holder = new ThumbHolder();
            // The holder is stored as the view's tag so that a recycled convertView reuses its
            // looked-up ImageViews instead of calling findViewById again.
            convertView = this.inflater.inflate(R.layout.gridview_item, null);
            holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ThumbHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind because a recycled cell may now stand for a
        // different position.
        holder.thumb.setOnClickListener(new ThumbClickListener2(this, position));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        String path = this.paths.get(position);

        // The final index is drawn as the add tile whatever its path holds. With three entries,
        // index 2 shows temp_add, so the list's last element acts as a placeholder.
        if (position == this.paths.size() - 1) {
            // The old drawable is cleared before the add icon loads, so a recycled cell does not
            // keep showing its previous thumbnail while Glide works.
            holder.thumb.setImageDrawable(null);
            GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.temp_add)).into(holder.thumb);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            File file = new File(path);
            // A path that exists on disk counts as local. Any other path is treated as a server
            // path and goes through the downloader.
            if (file.exists()) {
                // 本地文件
                GlideHelper.with(this.context).load(Uri.fromFile(file)).into(holder.thumb);
            } else {
                // 服务器文件
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                // The media type defaults to image/jpeg and becomes video/mp4 only when the name
                // after the last slash matches file type 1. Names matching neither type keep jpeg.
                String mediaType = "image/jpeg";
                if (StringUtils.isFileType(fileName, 0)) {
                    mediaType = "image/jpeg";
                } else if (StringUtils.isFileType(fileName, 1)) {
                    mediaType = "video/mp4";
                }
                // Caching is switched on before each load on the shared ImageDownLoader instance.
                this.imageLoader.setCacheEnabled(true);
                this.imageLoader.load(holder.thumb, path, mediaType, new ImageLoadCallback2(this));
            }
        }
        return convertView;
    }

    /**
     * Holds the two ImageViews of one cell so they are looked up once per inflated view.
     */
    private final class ThumbHolder {
        ImageView thumb;
        ImageView deleteButton;
    }

    /**
     * The add tile's thumbnail calls onAddClick, other thumbnails call onItemClick, and delete
     * buttons call onDeleteClick, each with the path at the tapped position.
     */
    public interface AttachmentListener {
        void onAddClick();

        void onItemClick(String path);

        void onDeleteClick(String path);
    }
}
