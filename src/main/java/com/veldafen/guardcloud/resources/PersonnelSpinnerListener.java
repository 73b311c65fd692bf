/*
 * Sets the sex field to the label at the chosen position after closing the popup. labels must
 * match the popup's order, and only the shown text is kept; no code value is stored.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PersonnelSpinnerListener implements ItemSelectListener {
    final PersonnelCollectActivity activity;
    final ListDialog popup;
    final String[] labels;

    PersonnelSpinnerListener(PersonnelCollectActivity activity, ListDialog popup, String[] labels) {
        this.activity = activity;
        this.popup = popup;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        activity.sexText.setText(labels[position]);
    }
}
