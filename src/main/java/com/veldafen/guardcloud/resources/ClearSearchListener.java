/*
 * Handles a tap on the search box's right-hand drawable by clearing the text of BaseActivity's
 * search input.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.XEditText;

class ClearSearchListener implements XEditText.OnDrawableRightClickListener {
    final BaseActivity activity;

    ClearSearchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightDrawableClick(View view) {
        activity.searchInput.setText("");
    }

}
