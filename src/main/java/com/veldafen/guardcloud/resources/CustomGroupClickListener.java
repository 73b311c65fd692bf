/*
 * Click handler bound to one UserCustomGroup: a click opens that group's detail through the
 * adapter's outer reference, so each row needs its own instance.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.UserCustomGroup;

class CustomGroupClickListener implements View.OnClickListener {
    final UserCustomGroup group;
    final WJRUserManage.UserGroupAdapter holder;
    CustomGroupClickListener(WJRUserManage.UserGroupAdapter holder, UserCustomGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        holder.outer.openGroupDetail(group);
    }
}
