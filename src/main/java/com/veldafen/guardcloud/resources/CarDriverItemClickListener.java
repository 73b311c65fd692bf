/*
 * Handles a row picked in a list dialog for AddCarDriverActivity by closing the dialog and copying
 * the chosen string into the activity's sexText field.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class CarDriverItemClickListener implements ItemSelectListener {

    final AddCarDriverActivity activity;
    final ListDialog callback;
    final String[] items;

    CarDriverItemClickListener(AddCarDriverActivity addCarDriverActivity, ListDialog listDialog, String[] strArr) {
        activity = addCarDriverActivity;
        callback = listDialog;
        items = strArr;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        callback.dismiss();
        // position must be a valid index into items; a shorter array throws here after the dialog
        // is already dismissed.
        activity.sexText.setText(items[position]);
    }
}
