/*
 * Applies the check type chosen in the photo-register list dialog. It shows the type's label, sets
 * the auth type and swaps between the online and normal check layouts.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PhotoMethodSelectListener implements ItemSelectListener {
    final PhotoRegisterActivity activity;
    final ListDialog popup;
    final String[] labels;

    PhotoMethodSelectListener(PhotoRegisterActivity activity, ListDialog popup, String[] labels) {
        this.activity = activity;
        this.popup = popup;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        activity.checkTypeText.setText(labels[position]);
        // The mapping is inverted by position. Item 0 sets auth type 1 and shows the online
        // layout; every other item sets 0 and shows the normal layout.
        activity.setAuthType(position == 0 ? 1 : 0);
        if (position == 0) {
            activity.onlineCheckTypeLayout.setVisibility(View.VISIBLE);
            activity.normalCheckTypeLayout.setVisibility(View.GONE);
        } else {
            activity.onlineCheckTypeLayout.setVisibility(View.GONE);
            activity.normalCheckTypeLayout.setVisibility(View.VISIBLE);
        }
    }
}
