/*
 * Handles a pick in a ListDialog on the tenant form. It closes the dialog, shows the chosen label
 * in sexText and stores the picked position in the activity's sex field.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class AddRentalHouseTenantTypeSelectListener implements ItemSelectListener {
    final ListDialog dialog;
    final String[] labels;
    final AddRentalHouseTenantActivity activity;

    AddRentalHouseTenantTypeSelectListener(AddRentalHouseTenantActivity context, ListDialog dialog,
                                           String[] labels) {
        this.activity = context;
        this.dialog = dialog;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.dismiss();
        // labels[position] assumes the dialog lists these labels in the same order. A position
        // past the end of labels throws ArrayIndexOutOfBoundsException.
        activity.sexText.setText(labels[position]);
        // sex stores the raw position, so the meaning of each index follows the order of
        // labels.
        activity.sex = position;
    }
}
