/*
 * Per-row click listener that previews the first file attached to a tenant record. It takes
 * element 0 of the person's file models, casts it to RentalFiles and, if that is not null, opens
 * PreviewImageActivity with the file id as text and the GUARD_FILE source ordinal.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.RentalSubPersonInfo;
import com.veldafen.util.StringUtils.FileSource;

class RentalFilePreviewListener implements View.OnClickListener{
    
    final LeaveTenantriesList.TenantAdapter owner;
    final RentalSubPersonInfo info;
    
    RentalFilePreviewListener(LeaveTenantriesList.TenantAdapter a_,
                              RentalSubPersonInfo i_) {
        owner = a_;
        info = i_;
    }

    @Override
    public void onClick(View v) {
        // Only the first attachment is previewed; any further files are ignored here.
        RentalFiles files = (RentalFiles) info.getFileModels().get(0);
        if(files != null) {
            PreviewImageActivity
                .startPreviewDefault(owner.context,
                                     String.valueOf(files.getFileId()),
                                     FileSource.GUARD_FILE.ordinal());
        }
    }
}
