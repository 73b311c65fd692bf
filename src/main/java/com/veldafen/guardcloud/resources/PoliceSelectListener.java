/*
 * Item listener for the police station list dialog: the chosen row's name comes from items, and
 * its code is the key of the PoliceKeyValue at the same position in list. Both go into the
 * register form.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.PoliceKeyValue;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class PoliceSelectListener implements ItemSelectListener {
    final List list;
    final ListDialog dialog;
    final String[] items;
    final int viewId;
    final WriteRegisterInfoActivity activity;
    PoliceSelectListener(WriteRegisterInfoActivity activity, ListDialog dialog, int viewId, String[] items, List list) {
        this.activity = activity;
        this.dialog = dialog;
        this.viewId = viewId;
        this.items = items;
        this.list = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes for every viewId, but only czdpcs_layout writes a value, so the
        // listener must be built with that id.
        dialog.dismiss();
        switch (viewId){
            case  R.id.czdpcs_layout:  // 选择属地分局
                activity.policeName =items[position];
                activity.policeCode=((PoliceKeyValue)list.get(position)).getKey();
                activity.policeText.setText(activity.policeName);
                break;
        }

    }
}
