/*
 * Forwards a delete tap to the FileListAdapter's listener with the FileItem at the captured
 * position. The item is read from the adapter's current items list when the click happens.
 */
package com.veldafen.ui;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final FileListAdapter adapter;
    final int position;

    DeleteClickListener2(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDeleteClick(adapter.items.get(position));
    }
}
