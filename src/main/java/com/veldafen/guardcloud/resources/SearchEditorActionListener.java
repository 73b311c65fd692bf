/*
 * Keyboard action handler for the search box. On the search action it trims the text and, if
 * anything remains, passes it to onSearchFilter; blank input and other actions do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veldafen.util.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final BaseActivity activity;

    SearchEditorActionListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = v.getText().toString().trim();
            if (!StringUtils.isEmpty(search)) {
                activity.onSearchFilter(search);
            }
        }
        // Returning false leaves the action unconsumed, so default handling still runs.
        return false;
    }

}
