/*
 * Applies a chosen child category. It dismisses the list dialog, shows the name at the chosen
 * position, and stores on the activity both that name and the key of the wrapper at the same
 * position.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ClueDisposeSubCategoryListener implements ItemSelectListener {
    final ClueDisposeDetailActivity activity;
    final ListDialog dialog;
    /**
     * Parallel to categories, so both must keep the same order; a position past the end of either
     * one throws.
     */
    final String[] names;
    final List categories;

    ClueDisposeSubCategoryListener(ClueDisposeDetailActivity activity, ListDialog dialog,
                                   String[] names, List categories) {
        this.activity = activity;
        this.dialog = dialog;
        this.names = names;
        this.categories = categories;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        activity.clueChildTypeText.setText(names[position]);
        activity.childCategoryName = names[position];
        activity.childCategoryCode = ((CLueReportCategoryWrapper) categories.get(position)).getKey();
    }
}
