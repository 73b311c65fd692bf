/*
 * Reaches the activity through the adapter's context, so the adapter must have been built with a
 * SelectIdentifyActivity.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Handles a click on one item. Layout type 1 toggles selection; every other type goes to
 * selectByIndex.
 */
class SelectIdentifyItemClickListener implements View.OnClickListener {
    final SelectIdentifyActivity.ItemAdapter this$1;
    final int val$position;

    SelectIdentifyItemClickListener(SelectIdentifyActivity.ItemAdapter this$1, int position) {
        this.this$1 = this$1;
        val$position = position;
    }

    @Override
    public void onClick(View v) {
        SelectIdentifyActivity activity = (SelectIdentifyActivity) this.this$1.context;
        if (this.this$1.layoutType == 1) {
            // An empty blank2Items list makes the click do nothing; otherwise val$position must be
            // a valid index into it.
            if (!activity.blank2Items.isEmpty()) {
                activity.blank2Items.get(val$position).setIsSelect(!activity.blank2Items.get(val$position).isSelect());
                // After the toggle, a fresh ItemAdapter with the same list and layout type
                // replaces the old one, and setListExpanded is then called with true on the list
                // view.
                activity.adapter = activity.new ItemAdapter(this.this$1.context, activity.blank2Items, R.layout.reg_listitem, this.this$1.layoutType);
                activity.blank2ListView.setAdapter(activity.adapter);
                com.veldafen.util.StringUtils.setListExpanded(activity.blank2ListView, true);
                return;
            }
            return;
        }
        activity.selectByIndex(this.this$1.layoutType, val$position);
    }
}
