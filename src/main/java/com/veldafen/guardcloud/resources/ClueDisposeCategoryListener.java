/*
 * Applies a subcategory chosen in the list dialog to the clue detail screen. It shows and stores
 * the name and key at the chosen position and clears any earlier child choice. If the chosen
 * category has children, it reveals the child-type row and opens the child dialog; otherwise it
 * hides that row. requiresChildCategory records which of the two cases applied.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ClueDisposeCategoryListener implements ItemSelectListener {
    final ClueDisposeDetailActivity activity;
    final ListDialog dialog;
    /**
     * names and categories are parallel: one position indexes both the shown label and its
     * wrapper, so they must share order and length.
     */
    final String[] names;
    final List categories;
    final Context context;
    /**
     * Passed unchanged to showChildCategoryDialog; it is not rebuilt from the chosen category
     * here.
     */
    final List childCategories;

    ClueDisposeCategoryListener(ClueDisposeDetailActivity activity, ListDialog dialog,
                                String[] names, List categories, Context context, List childCategories) {
        this.activity = activity;
        this.dialog = dialog;
        this.names = names;
        this.categories = categories;
        this.context = context;
        this.childCategories = childCategories;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        activity.clueSubTypeText.setText(names[position]);
        activity.subCategoryName = names[position];
        activity.subCategoryCode = ((CLueReportCategoryWrapper) categories.get(position)).getKey();
        // The child choice is cleared first, so a child picked under a previous subcategory cannot
        // survive the switch.
        activity.childCategoryName = "";
        activity.childCategoryCode = "";
        activity.clueChildTypeText.setText("");

        List<CLueReportCategoryWrapper> children =
                ((CLueReportCategoryWrapper) categories.get(position)).getChildren();
        // A null or empty children list counts as having no children.
        if (children != null && !children.isEmpty()) {
            activity.clueChildTypeLayout.setVisibility(View.VISIBLE);
            activity.divideClueChildType.setVisibility(View.VISIBLE);
            // The child dialog opens right away, so picking a subcategory with children leads
            // straight to picking a child.
            activity.showChildCategoryDialog(context, childCategories);
            activity.requiresChildCategory = true;
        } else {
            activity.clueChildTypeLayout.setVisibility(View.GONE);
            activity.divideClueChildType.setVisibility(View.GONE);
            activity.childCategoryCode = "";
            activity.childCategoryName = "";
            activity.requiresChildCategory = false;
        }
    }
}
