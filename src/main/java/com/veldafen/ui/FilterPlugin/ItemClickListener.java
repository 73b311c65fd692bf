/*
 * Forwards a row click to FilterItemAdapter.onItemClick, using the user and position fixed when
 * convert last bound the row.
 */
package com.veldafen.ui.FilterPlugin;

import android.view.View;

import com.veldafen.bean.OnlineUser;

/**
 * 描述：选择监听器
 */
class ItemClickListener implements View.OnClickListener {

    final FilterItemAdapter adapter;

    final OnlineUser user;

    final int position;

    ItemClickListener(FilterItemAdapter adapter, OnlineUser user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(user, position);
    }

}
