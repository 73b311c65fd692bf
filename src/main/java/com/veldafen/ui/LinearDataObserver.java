/*
 * Keeps a LinearForListView in step with its adapter by calling refreshViews and then invalidate
 * on each data change, so the redraw uses the refreshed state.
 */
package com.veldafen.ui;

import android.database.DataSetObserver;

class LinearDataObserver extends DataSetObserver {
    
    final LinearForListView view;

    LinearDataObserver(LinearForListView view) {
        this.view = view;
    }
    
    @Override
    public void onChanged() {
        super.onChanged();
        view.refreshViews();
        view.invalidate();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
    }
    
}
