package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Handles a click on one item. Layout type 1 toggles selection; every other type goes to
 * access$3700.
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
        if (this.this$1.layoutType == 1) {
            // When blank2Items is empty, the click does nothing.
            if (!this.this$1.this$0.blank2Items.isEmpty()) {
                this.this$1.this$0.blank2Items.get(val$position).setIsSelect(!this.this$1.this$0.blank2Items.get(val$position).isSelect());
                // After the toggle, a new adapter is built and set, so the list shows the new
                // selection.
                this.this$1.this$0.adapter = this.this$1.this$0.new ItemAdapter(this.this$1.context, this.this$1.this$0.blank2Items, R.layout.reg_listitem, this.this$1.layoutType);
                this.this$1.this$0.blank2ListView.setAdapter(this.this$1.this$0.adapter);
                // The list is expanded again after each adapter swap.
                com.veldafen.util.StringUtils.setListExpanded(this.this$1.this$0.blank2ListView, true);
                return;
            }
            return;
        }
        SelectIdentifyActivity.access$3700(this.this$1.this$0, this.this$1.layoutType, val$position);
    }
}
