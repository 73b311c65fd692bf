/*
 * On the first global layout pass, copies the measured height of the header content into
 * mHeaderHeight. It then unregisters itself so the value is set only once.
 */
package com.veldafen.ui;

import android.view.ViewTreeObserver;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    ListHeightListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        this.listView.mHeaderHeight = this.listView.mHeaderContent.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
