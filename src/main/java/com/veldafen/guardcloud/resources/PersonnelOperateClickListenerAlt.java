/*
 * Forwards a click to the activity's onChildClick with group code 2, the clicked view's id and the
 * tag given to the constructor.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class PersonnelOperateClickListenerAlt implements View.OnClickListener {
    final PersonnelCollectActivity activity;
    final Object tag;

    PersonnelOperateClickListenerAlt(PersonnelCollectActivity activity, Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.onChildClick(2, view.getId(), tag);
    }
}
