/*
 * When the empty-list view asks for a refresh, calls loadNodes with no parent node and true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class ClueAssignRetryListener implements EmptyListView.OnRefreshListener {
    final ClueAssignActivity activity;

    ClueAssignRetryListener(ClueAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNodes(null, true);
    }
}
