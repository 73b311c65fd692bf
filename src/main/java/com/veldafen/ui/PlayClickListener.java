/*
 * Handles a tap on a cell's play overlay. The last position calls onAddClick, and any other
 * position calls onItemClick with its FileItem. The list size is read at click time, so the check
 * follows the adapter's current list.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.ui.FileListAdapter.FileItem;

class PlayClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final int position;

    PlayClickListener(FileListAdapter adapter, int position) {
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
