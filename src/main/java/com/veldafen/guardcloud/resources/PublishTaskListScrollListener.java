/*
 * Reacts to a tab change by storing the position as pickType and showing the filter's status
 * option only on tab 0. It then hides search, resets the cursor and reloads.
 */
package com.veldafen.guardcloud.resources;

class PublishTaskListScrollListener implements BaseScrollActivity.TabSelectListener {
    final PublishTaskListActivity activity;

    PublishTaskListScrollListener(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        activity.pickType = position;
        // Positions other than 0 and 1 leave the status option as it was.
        switch (position) {
            case 0:
                activity.filterView.setStatusVisible(true);
                break;
            case 1:
                activity.filterView.setStatusVisible(false);
                break;
        }
        activity.toggleSearch(false);
        activity.initCursor(2);
        activity.reloadData();
    }
}
