/*
 * On a tab change, it hides the status filter on tab 0 and shows it on other tabs. It then resets
 * the cursor, hides search and reloads the selected page.
 */
package com.veldafen.guardcloud.resources;

class QFRWListScrollListener implements BaseScrollActivity.TabSelectListener {
    final QFRWListActivity activity;

    QFRWListScrollListener(QFRWListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            activity.filterView.setStatusVisible(false);
        } else {
            activity.filterView.setStatusVisible(true);
        }
        // The cursor index comes from getCurrentPage: 0 when the page is 0, and 1 otherwise.
        activity.initCursor(activity.getCurrentPage() == 0 ? 0 : 1);
        activity.toggleSearch(false);
        activity.reloadPage(position);
    }
}
