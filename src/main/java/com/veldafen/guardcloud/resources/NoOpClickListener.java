/*
 * Click listener whose onClick does nothing; the tenant adapter reference it keeps is never read.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final LeaveTenantriesList.TenantAdapter owner;

    NoOpClickListener(LeaveTenantriesList.TenantAdapter a_) {
        owner = a_;
    }

    @Override
    public void onClick(View v) {
    }
}
