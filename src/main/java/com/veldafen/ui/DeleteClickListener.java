/*
 * Forwards a delete tap to the adapter's listener with the path at the captured position. The path
 * is read from the adapter's list at click time, so it reflects any change made to the list since
 * the cell was bound.
 */
package com.veldafen.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final AttachmentGridAdapter adapter;
    final int position;

    DeleteClickListener(AttachmentGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDeleteClick(adapter.paths.get(position));
    }
}
