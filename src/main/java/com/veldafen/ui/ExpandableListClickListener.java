/*
 * Starts the expandable list's load-more action when the attached view, such as a footer, is
 * clicked.
 */
package com.veldafen.ui;

import android.view.View;

class ExpandableListClickListener implements View.OnClickListener {
    final XExpandableListView listView;

    ExpandableListClickListener(XExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        this.listView.startLoadMore();
    }
}
