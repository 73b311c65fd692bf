package com.veldafen.ui;

import android.view.View;

/**
 * A tap on the row's attached image: the row's attachment listener is told with the row's id.
 */
class OnAttachImageClickListener implements View.OnClickListener {
    final CollectInputItem item;

    OnAttachImageClickListener(CollectInputItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.attachClickListener != null) {
            item.attachClickListener.onAttachImageClick(item.getId());
        }
    }
}
