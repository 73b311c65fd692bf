package com.veldafen.ui;

import android.view.View;

/**
 * A tap on the row's attached text: the row's attachment listener is told with the row's id.
 */
class OnAttachTextClickListener implements View.OnClickListener {
    final CollectInputItem item;

    OnAttachTextClickListener(CollectInputItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.attachClickListener != null) {
            item.attachClickListener.onAttachTextClick(item.getId());
        }
    }
}
