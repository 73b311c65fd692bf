/*
 * Click handler that opens a messaging app addressed to the stored number, started through the
 * teammate location screen held by the marker listener.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldafen.util.StringUtils;

class SmsClickListener implements View.OnClickListener {

    final TeammateMarkerClickListener listener;
    final String phone;

    SmsClickListener(TeammateMarkerClickListener listener, String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // When the number is empty the click is ignored.
        if (!StringUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("smsto:" + phone);
            // The smsto: scheme with ACTION_SENDTO targets messaging apps only.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listener.location.startActivity(intent);
        }
    }
}
