/*
 * List-dialog item listener that closes the popup whatever position is chosen. No field on the
 * activity changes, so any item simply closes the list.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PersonnelDismissItemListener implements ItemSelectListener {
    final PersonnelCollectActivity activity;
    final ListDialog popup;

    PersonnelDismissItemListener(PersonnelCollectActivity activity, ListDialog popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
    }
}
