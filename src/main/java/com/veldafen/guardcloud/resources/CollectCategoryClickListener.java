/*
 * Click handler for one collect category row, where the item's type picks the target: 0 opens car
 * collection, 2 opens personnel collection, and 3 depends on the user's role.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;

import com.veldafen.data.AppConstants;
import com.veldafen.guardcloud.qdn.illegalparking.IllegalParkingActivity;
import com.veldafen.logic.UserSession;

class CollectCategoryClickListener implements View.OnClickListener {
    final WantCollectActivity.CollectItem collectItem;
    final WantCollectActivity.CollectItemAdapter activity;
    CollectCategoryClickListener(WantCollectActivity.CollectItemAdapter activity, WantCollectActivity.CollectItem collectItem) {
        this.activity = activity;
        this.collectItem = collectItem;
    }

    @Override
    public void onClick(View v) {
        if (collectItem.getType() == 0) {
            CarCollectActivity.startCarCollect((Context) activity.outer);
        } else if (collectItem.getType() == 1) {

        } else if (collectItem.getType() == 2) {
            PersonnelCollectActivity.startSimple(activity.outer);
        } else if (collectItem.getType() == 3) {
            // The role is compared with the ordinal of MANAGER, so reordering PersonnelRole
            // changes who takes this branch. Managers reload the collect data in place, and other
            // users go through IllegalParkingActivity.createIntent; types with no branch do
            // nothing.
            if(UserSession.getInstance(activity.context).getRole() == AppConstants.PersonnelRole.MANAGER.ordinal()){
                activity.outer.loadCollectData(true);
            }else{
                IllegalParkingActivity.createIntent(activity.context);
            }
        }
    }
}
