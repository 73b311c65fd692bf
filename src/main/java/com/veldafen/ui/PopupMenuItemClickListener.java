/*
 * Row click handler from PopupMenu's adapter. It closes the menu window first, then passes the
 * clicked view and its bound position to the menu's item listener when one is registered.
 */
package com.veldafen.ui;

import android.view.View;

class PopupMenuItemClickListener implements View.OnClickListener {
    final PopupMenu.PopupItemAdapter adapter;
    final int position;

    PopupMenuItemClickListener(PopupMenu.PopupItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.getPopupMenu().popupWindow.dismiss();
        if (adapter.getPopupMenu().listener != null) {
            adapter.getPopupMenu().listener.onItemClick(v, position);
        }
    }
}
