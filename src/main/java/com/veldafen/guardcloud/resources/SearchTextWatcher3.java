/*
 * Keeps the search box icons in step with its text. Any non-empty text shows the right drawable
 * next to the left one; empty text drops the right drawable and hides the bottom panel.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.veldafen.util.StringUtils;

/**
 * 搜索输入改变监听器
 */
class SearchTextWatcher3 implements TextWatcher {
    final FJRealTimeLocation location;

    SearchTextWatcher3(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String keyword = s.toString().toString();
        if (!StringUtils.isEmpty(keyword)) {
            // setCompoundDrawables uses the bounds already set on each drawable, so leftDrawable
            // and rightDrawable need bounds before this runs.
            location.searchEdit.setCompoundDrawables(location.leftDrawable, null, location.rightDrawable, null);
        } else {
            location.searchEdit.setCompoundDrawables(location.leftDrawable, null, null, null);
            location.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
