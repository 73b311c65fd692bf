/*
 * When the empty-list view asks for a refresh, reloads with loadNodes(null, true), but only in
 * NORMAL search mode; in any other mode the request is ignored.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class EmptyListRetryListener implements EmptyListView.OnRefreshListener {
    final ChoosePersonActivity activity;

    EmptyListRetryListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.searchMode == ChoosePersonActivity.SearchMode.NORMAL) {
            activity.loadNodes(null, true);
        }
    }
}
