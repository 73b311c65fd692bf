/*
 * Item listener for the welcome screen's mode dialog: the chosen row sets the static
 * ApiClient.loadCount, the endpoints are reconfigured, and the login state check follows.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.api.ApiClient;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class WelcomeModeSelectListener implements ItemSelectListener {
    final ListDialog dialog;
    final Welcome welcome;
    WelcomeModeSelectListener(Welcome welcome, ListDialog dialog) {
        this.welcome = welcome;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Rows 0, 1 and 2 set 3, 1 and 0. Any other row keeps the current loadCount, and the
        // endpoints are still reconfigured.
        if (position == 0) {
            ApiClient.loadCount = 3;
        } else if (position == 1) {
            ApiClient.loadCount = 1;
        } else if (position == 2) {
            ApiClient.loadCount = 0;
        }
        ApiClient.getInstance(welcome).configureEndpoints(false);
        welcome.checkLoginState();
    }
}
