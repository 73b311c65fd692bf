/*
 * On the first global layout pass, stores the header content's measured height in headerThreshold.
 * It then unregisters itself so that later layouts do not overwrite the value.
 */
package com.veldafen.ui;

import android.view.ViewTreeObserver;

class ExpandableListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XExpandableListView listView;

    ExpandableListHeightListener(XExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        this.listView.headerThreshold = this.listView.headerContent.getHeight();
        // Removing the listener inside its own callback makes the measurement run exactly once.
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
