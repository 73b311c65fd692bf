/*
 * Click handler made for OnlineUserFilter's all button, holding a reference to that filter.
 */
package com.veldafen.ui.FilterPlugin;

import android.view.View;

class OnlineUserAllClickListener implements View.OnClickListener {
    final OnlineUserFilter filter;
    OnlineUserAllClickListener(OnlineUserFilter filter){
        this.filter = filter;
    }
    @Override
    public void onClick(View v) {
    }
}
