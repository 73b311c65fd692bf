/*
 * Row click handler that remembers the adapter, user and position captured when the row was bound,
 * and replays them into OnlineUserAdapter.onUserClick on each click.
 */
package com.veldafen.ui.FilterPlugin;

import android.view.View;

import com.veldafen.bean.OnlineUser;

class OnlineUserClickListener implements View.OnClickListener {
    final OnlineUserAdapter adapter;
    final OnlineUser user;
    final int position;
    OnlineUserClickListener(OnlineUserAdapter adapter, OnlineUser user, int position){
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.onUserClick(user,position);
    }
}
