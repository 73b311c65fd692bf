/*
 * Closes the dialog and opens the phone dialer prefilled with the dialog's number, but only when
 * that number is non-empty. An empty or missing number makes the click do nothing.
 */
package com.veldafen.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldafen.util.StringUtils;

class DialClickListener implements View.OnClickListener {
    final UpvoteDialog dialog;

    DialClickListener(UpvoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(!StringUtils.isEmpty(dialog.phone)) {
            dialog.dismiss();
            Uri uri = Uri.parse(("tel:") + dialog.phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // NEW_TASK lets startActivity work even when the dialog's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.context.startActivity(intent);
        }
    }
}
