/*
 * Shows a list of FileItem entries as grid cells and treats the last entry as an "add" tile. An
 * image or video item shows a thumbnail built from its path and stored per path in a
 * soft-reference cache. Types 2 to 10 show a fixed type icon through Glide. Each bind attaches
 * thumb, play and delete listeners that capture the position, read the items list at click time
 * and call the FileActionListener, which is the context cast in the constructor. updateItems
 * replaces the list and triggers a redraw.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.AsyncImageLoader;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListAdapter extends BaseAdapter {
    Context context;
    List<FileItem> items;
    FileActionListener listener;
    AsyncImageLoader thumbnailHelper;
    LayoutInflater inflater;
    /**
     * Maps each path to its thumbnail. Soft references let the collector reclaim bitmaps under
     * memory pressure, and entries are never removed here.
     */
    Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();


    public FileListAdapter(Context context, List<FileItem> items) {
        this.items = items;
        // The context must implement FileActionListener, otherwise construction fails with
        // ClassCastException.
        this.listener = (FileActionListener) context;
        this.context = context;
        this.thumbnailHelper = new AsyncImageLoader(this.context);
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        if (convertView == null) {
            holder = new FileViewHolder();
            // Inflates the same grid cell layout as the attachment grid and also expects a
            // thumb_play view in it.
            convertView = this.inflater.inflate(R.layout.gridview_item, null);
            holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.playButton = (ImageView) convertView.findViewById(R.id.thumb_play);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        // All three listeners are rebuilt on each bind because a recycled view may now show
        // another position.
        holder.thumb.setOnClickListener(new ThumbClickListener3(this, position));
        holder.playButton.setOnClickListener(new PlayClickListener(this, position));
        holder.deleteButton.setOnClickListener(new DeleteClickListener2(this, position));
        FileItem item = this.items.get(position);
        // The final index is always the add tile. With five items, index 4 shows temp_add, and its
        // delete and play buttons are hidden.
        if (position == this.items.size() - 1) {
            // Add
            holder.thumb.setImageDrawable(null);
            // Both the image and the background are cleared first, so a recycled cell shows only
            // the add drawable.
            holder.thumb.setBackgroundDrawable(null);
            holder.thumb.setBackgroundResource(R.drawable.temp_add);
            holder.playButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            Bitmap bmp;
            // The cache lookup is keyed by path. On a hit, whatever the soft reference still holds
            // is used without rebuilding it.
            if (this.bitmapCache.containsKey(item.getPath())) {
                bmp = this.bitmapCache.get(item.getPath()).get();
            } else {
                // Only type 0 and type 1 produce a bitmap. Every other type caches null, so this
                // switch runs once per path.
                switch (item.getType()) {
                    case 0: // image
                        bmp = StringUtils.getImageThumbnail(item.getPath());
                        break;
                    case 1: // video
                        bmp = StringUtils.getVideoThumbnail(item.getPath());
                        break;
                    default:
                        bmp = null;
                        break;
                }
                this.bitmapCache.put(item.getPath(), new SoftReference<Bitmap>(bmp));
            }
            // Types 0 and 1 draw the bitmap as the background with the image cleared, and only
            // type 1 shows the play overlay. Types 2 to 10 clear the background and load a
            // centre-cropped type icon. Any other type leaves the cell as it was.
            switch (item.getType()) {
                case 0: // Image
                    holder.thumb.setImageDrawable(null);
                    holder.thumb.setBackgroundDrawable(new BitmapDrawable(bmp));
                    holder.playButton.setVisibility(View.GONE);
                    break;
                case 1: // Video
                    holder.thumb.setImageDrawable(null);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.thumb.setBackgroundDrawable(new BitmapDrawable(bmp));
                    break;
                case 2: // Audio
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_audio)).centerCrop().into(holder.thumb);
                    break;
                case 3: // txt
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_txt)).centerCrop().into(holder.thumb);
                    break;
                case 4: // apk
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_apk)).centerCrop().into(holder.thumb);
                    break;
                case 5: // word
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_word)).centerCrop().into(holder.thumb);
                    break;
                case 6: // excel
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_excel)).centerCrop().into(holder.thumb);
                    break;
                case 7: // ppt
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_ppt)).centerCrop().into(holder.thumb);
                    break;
                case 8: // pdf
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_pdf)).centerCrop().into(holder.thumb);
                    break;
                case 9: // xml
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_xml)).centerCrop().into(holder.thumb);
                    break;
                case 10: // other
                    holder.thumb.setBackgroundDrawable(null);
                    GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.file_type_other)).centerCrop().into(holder.thumb);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Empties the old list object in place, which also empties it for anyone else holding that
     * reference. It then adopts the new list and calls notifyDataSetChanged so the grid rebinds.
     */
    public void updateItems(List<FileItem> items) {
        this.items.clear();
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Caches the three ImageViews of an inflated cell so that recycled views skip findViewById.
     */
    private final class FileViewHolder {
        ImageView thumb, deleteButton, playButton;
    }

    /**
     * The add tile calls onAddClick. Other cells call onItemClick from a thumb or play tap and
     * onDeleteClick from the delete button.
     */
    public interface FileActionListener {
        void onAddClick();

        void onItemClick(FileItem item);

        void onDeleteClick(FileItem item);
    }

    /**
     * Plain data for one cell. The path is both the thumbnail source and the cache key, and the
     * type selects how getView draws the cell.
     */
    public static class FileItem {
        private String path;
        private int type;
        private String title;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // The title is not part of this text.
            return "[path=" + path + ",type=" + type + "]";
        }
    }
}
