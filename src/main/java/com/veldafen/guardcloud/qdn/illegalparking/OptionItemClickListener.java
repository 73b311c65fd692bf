/*
 * Maps a ListDialog selection to an IllegalParkingActivity control id. Positions 0, 1 and 2 pass
 * positive_close, positive_all and back_all, each with the current illegalParkBean, to
 * onclickEvent.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;
import com.veldafen.guardcloud.resources.R;

class OptionItemClickListener implements ItemSelectListener {
    final IllegalParkingActivity activity;
    final ListDialog dialog;
    
    OptionItemClickListener(IllegalParkingActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
        // Dismissal comes first, so any other position still closes the dialog but triggers
        // nothing else.
        dialog.dismiss();
        if (position == 0) {
            activity.onclickEvent(R.id.positive_close, activity.illegalParkBean);
        } else if (position == 1) {
            activity.onclickEvent(R.id.positive_all, activity.illegalParkBean);
        } else if (position == 2) {
            activity.onclickEvent(R.id.back_all, activity.illegalParkBean);
        }
    }
}
