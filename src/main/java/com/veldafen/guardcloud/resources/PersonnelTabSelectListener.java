/*
 * Popup menu handler for the personnel screen. Item 0 opens CollectListActivity with argument 1,
 * item 1 opens CacheRecordActivity with arguments 0 and 405, and other positions do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.PopupMenu.PopupItemClickListener;

class PersonnelTabSelectListener implements PopupItemClickListener {
    final PersonnelCollectActivity activity;

    PersonnelTabSelectListener(PersonnelCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                CollectListActivity.start(activity, 1);
                break;
            case 1:
                CacheRecordActivity.start(activity, 0, 405);
                break;
        }
    }
}
