/*
 * Forwards a click to the activity's onChildClick with group code 3, the clicked view's id and the
 * tag given to the constructor.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class PersonnelSubmitClickListenerAlt implements View.OnClickListener {
    final PersonnelCollectActivity activity;
    final Object tag;

    PersonnelSubmitClickListenerAlt(PersonnelCollectActivity activity, Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.onChildClick(3, view.getId(), tag);
    }
}
