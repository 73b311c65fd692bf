/*
 * Click handler that opens the phone dialer prefilled with the stored number, started through the
 * teammate location screen held by the marker listener.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldafen.util.StringUtils;

class DialClickListener implements View.OnClickListener {

    final TeammateMarkerClickListener listener;
    final String phone;

    DialClickListener(TeammateMarkerClickListener listener, String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // When the number is empty the click is ignored.
        if (!StringUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            // ACTION_DIAL only fills in the dialer, so the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listener.location.startActivity(intent);
        }
    }
}
