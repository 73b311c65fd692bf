/*
 * Starts the list's load-more action when the attached view, such as a footer, is clicked.
 */
package com.veldafen.ui;

import android.view.View;

class ListClickListener implements View.OnClickListener {
    final XListView listView;

    ListClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        this.listView.startLoadMore();
    }
}
