/*
 * Text watcher for the login user-name field that shows the activity's clearIcon as the right
 * drawable while the field holds non-blank text. Otherwise it removes all compound drawables. The
 * before and after hooks are empty.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldafen.util.StringUtils;

class PhoneTextWatcher implements TextWatcher {

    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity a_) {
        activity = a_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Trimming first makes whitespace-only input count as empty, so a field holding only
        // spaces shows no icon.
        if (!StringUtils.isEmpty(s.toString().trim())) {
            // setCompoundDrawables draws a drawable only if its bounds are already set, so
            // clearIcon must have bounds before this runs.
            activity.userNameEdit.setCompoundDrawables(null,
                                                       null,
                                                       activity.clearIcon,
                                                       null);
        } else {
            activity.userNameEdit.setCompoundDrawables(null,
                                                       null,
                                                       null,
                                                       null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
