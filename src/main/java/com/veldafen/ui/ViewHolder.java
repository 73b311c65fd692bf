/*
 * Inflates a row layout once, tags the root view with its holder and caches child views by id, so
 * repeated lookups skip findViewById.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class ViewHolder {

    private SparseArray<View> views;
    private View itemView;

    public ViewHolder(Context context, int layoutResId) {
        itemView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        views = new SparseArray<View>();
        itemView.setTag(this);
    }

    /**
     * A non-null convertView must have been created by this class, since its tag is cast back to
     * the holder.
     */
    public static ViewHolder get(Context context, View convertView, int layoutResId) {
        if (convertView == null) {
            return new ViewHolder(context, layoutResId);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T findView(int id) {
        View v = views.get(id);
        // Ids that are not found are stored as null, so they are looked up again on each later
        // call.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public View getRootView() {
        return itemView;
    }

}
