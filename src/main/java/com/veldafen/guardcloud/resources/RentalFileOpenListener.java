/*
 * Per-row click listener built with a TenantAdapter. The person it opens a file for is fixed when
 * the listener is created, so a reused row needs a new listener to point at another person.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalSubPersonInfo;
import com.veldafen.util.StringUtils;

class RentalFileOpenListener implements View.OnClickListener {

    final LeaveTenantriesList.TenantAdapter owner;
    final RentalSubPersonInfo info;

    RentalFileOpenListener(LeaveTenantriesList.TenantAdapter a_,
                           RentalSubPersonInfo i_) {
        owner = a_;
        info = i_;
    }

    /**
     * Opens the person's stored file path, using the adapter's context.
     */
    @Override
    public void onClick(View v) {
        StringUtils.openFile(owner.context, info.getFilePath());
    }
}
