/*
 * Handles a thumbnail tap in the file grid. The last position calls onAddClick, and any other
 * position calls onItemClick with that FileItem. The size comparison uses the adapter's items list
 * at click time, so it stays in step with updateItems.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.ui.FileListAdapter.FileItem;

class ThumbClickListener3 implements View.OnClickListener {
    final FileListAdapter adapter;
    final int position;

    ThumbClickListener3(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (position == adapter.items.size() - 1) {
            adapter.listener.onAddClick();
        } else {
            FileItem item = adapter.items.get(position);
            adapter.listener.onItemClick(item);
        }
    }
}
