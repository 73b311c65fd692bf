/*
 * Starts a phone call to a user's number when the call control in a UserScope row is clicked,
 * using an ACTION_CALL intent on a tel: URI.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldafen.bean.UserScope;
import com.veldafen.util.StringUtils;

class ReceivePersonCallListener implements View.OnClickListener {
    final ReceivePersonList.UserScopeAdapter adapter;
    final UserScope user;

    ReceivePersonCallListener(ReceivePersonList.UserScopeAdapter adapter, UserScope user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // An empty number skips the call entirely.
        if (!StringUtils.isEmpty(user.getTelephone())) {
            Uri uri = Uri.parse("tel:" + user.getTelephone());
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the adapter's context, which need
            // not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
