/*
 * Watches the search input and shows the right-hand drawable only while the trimmed text is
 * non-empty; the left drawable stays in both cases.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldafen.util.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final BaseActivity activity;

    SearchTextWatcher(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String search = s.toString().trim();
        // Because the text is trimmed, whitespace-only input counts as empty and hides the right
        // drawable.
        if (StringUtils.isEmpty(search)) {
            activity.searchInput.setCompoundDrawables(activity.leftDrawable, null, null,
                    null);
        } else {
            activity.searchInput.setCompoundDrawables(activity.leftDrawable, null,
                    activity.rightDrawable, null);
        }
    }

    /**
     * Only onTextChanged does work; TextWatcher requires these two callbacks, and both are left
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
