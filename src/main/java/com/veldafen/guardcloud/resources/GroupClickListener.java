/*
 * Opens the detail of the custom group bound to this row, calling openGroupDetail on the screen
 * that owns the adapter.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.UserCustomGroup;

class GroupClickListener implements View.OnClickListener {
    final ChoosePerson.UserGroupAdapter parent;
    final UserCustomGroup group;

    GroupClickListener(ChoosePerson.UserGroupAdapter parent, UserCustomGroup group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        parent.owner.openGroupDetail(group);
    }
}
