/*
 * Shows or hides the filter's list and keeps the arrow icon and hint text in step with it. A
 * visible list is hidden and gets the pulldown icon with the click_pushdown text. A hidden list is
 * shown and gets the pushup icon with the click_pullup text.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.guardcloud.resources.R;

class ToggleClickListener implements View.OnClickListener {
    final BasicTaskProFiler filter;

    ToggleClickListener(BasicTaskProFiler filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as open, so an INVISIBLE list is treated as hidden and made visible.
        if (this.filter.listView.getVisibility() == View.VISIBLE) {
            this.filter.listView.setVisibility(View.GONE);
            this.filter.pullIcon.setBackgroundResource(R.drawable.pulldown);
            this.filter.pullText.setText(this.filter.context.getString(R.string.click_pushdown));
        } else {
            this.filter.listView.setVisibility(View.VISIBLE);
            this.filter.pullIcon.setBackgroundResource(R.drawable.pushup);
            this.filter.pullText.setText(this.filter.context.getString(R.string.click_pullup));
        }
    }
}
