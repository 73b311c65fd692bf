/*
 * Forwards a click to the activity's onChildClick, passing the row position and payload captured
 * at construction plus the clicked view's id, so one handler can tell rows and views apart.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ClueAssignArgClickListenerAlt implements View.OnClickListener {
    final ClueAssignActivity activity;
    final int position;
    final Object data;

    ClueAssignArgClickListenerAlt(ClueAssignActivity activity, int position, Object data) {
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(position, v.getId(), data);
    }
}
