/*
 * Handles a thumbnail tap in the attachment grid. The last position calls onAddClick, and any
 * other position calls onItemClick with the path stored there. Both checks use the adapter's paths
 * list as it is when the click happens.
 */
package com.veldafen.ui;

import android.view.View;

class ThumbClickListener2 implements View.OnClickListener {
    final AttachmentGridAdapter adapter;
    final int position;

    ThumbClickListener2(AttachmentGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (position == adapter.paths.size() - 1) {
            adapter.listener.onAddClick();
        } else {
            String path = adapter.paths.get(position);
            adapter.listener.onItemClick(path);
        }
    }
}
