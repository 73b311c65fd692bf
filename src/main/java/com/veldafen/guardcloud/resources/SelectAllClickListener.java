/*
 * Toggles the select button between two modes. In SELECT_ALL it selects everything, then switches
 * to CLEAR_ALL and relabels itself; in CLEAR_ALL it clears and switches back. selectMode always
 * names what the next tap will do.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final ChoosePersonActivity activity;

    SelectAllClickListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectMode == ChoosePersonActivity.SelectMode.SELECT_ALL) {//select all
            activity.selectAll();
            activity.selectMode = ChoosePersonActivity.SelectMode.CLEAR_ALL;
            activity.selectBtn.setText(R.string.clear_all);
        } else {//clear all
            activity.clearAll();
            activity.selectMode = ChoosePersonActivity.SelectMode.SELECT_ALL;
            activity.selectBtn.setText(R.string.select_all);
        }
    }
}
