/*
 * Handles a pick in the task category list. A top-level pick stores the category, shows and resets
 * the subcategory row, clears the score and requests the subcategories. Unless the source is
 * ONLINE_POWER, it also clears the chosen persons and their id and scope fields. A subcategory
 * pick stores it and refreshes delivery visibility and whether current persons can be edited.
 * Either way the address, marker and route data are cleared and the recommended score recomputed.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.TaskCategorys;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

/**
 * Applies the chosen task category or subcategory and resets the dependent fields.
 */
class TaskCategoryPickListener implements ItemSelectListener {

    final WJRPublishTaskActivity activity;

    final ListDialog dialog;

    final boolean isTopLevel;

    /**
     * Raw list parallel to names: index i in both refers to the same TaskCategorys entry.
     */
    final List categories;

    final String[] names;

    TaskCategoryPickListener(WJRPublishTaskActivity activity, ListDialog dialog,
            boolean isTopLevel, List categories, String[] names) {
        this.activity = activity;
        this.dialog = dialog;
        this.isTopLevel = isTopLevel;
        this.categories = categories;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dialog.dismiss();
        if (isTopLevel) {
            // 选择父类别
            activity.category = ((TaskCategorys) categories.get(i)).getCode();
            activity.categoryName = names[i];
            activity.categoryText.setText(names[i]);
            // 显示二级分类的选择
            activity.subCategoryLayout.setVisibility(View.VISIBLE);
            activity.subCategoryName = "";
            activity.subCategoryText
                    .setText(activity.getString(R.string.please_select_subcategory));
            // Subcategory and max score are reset because they came from the previous category,
            // before the new category's subcategories are requested.
            activity.subCategory = "";
            activity.scoreText.setText("");
            activity.maxScore = 0;
            activity.requestCategories(activity.category);
            if (activity.source != WJRPublishTaskActivity.SourceType.ONLINE_POWER.ordinal()) {
                activity.currentPersonsInput.setText("");
                activity.duiPersonsInput.setText("");
                activity.personsRangeInput.setText("");
                activity.captionIds = "";
                activity.captionScopes = "";
                activity.userIds = "";
                activity.userScopes = "";
            }
        } else {
            // 选择子类别
            activity.subCategoryName = names[i];
            activity.subCategoryText.setText(activity.subCategoryName);
            activity.subCategory = ((TaskCategorys) categories.get(i)).getCode();
            activity.updateDeliveryVisibility();
            activity.updateCurrentPersonsEnabled();
        }
        // Address, markers and routes are cleared on any category change, so they must be picked
        // again afterwards.
        activity.addressBuilder.setLength(0);
        activity.finalAddressInput.setText("");
        activity.markerJson = "";
        activity.routesJson = "";

        activity.updateRecommendedScore(activity.source);
    }

}
