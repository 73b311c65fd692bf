/*
 * Runs the real-time location search when the keyboard's search action is pressed, hiding the soft
 * keyboard first.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 搜索提交监听器
 */
class SearchSubmitListener implements TextView.OnEditorActionListener {
    final FJRealTimeLocation location;

    SearchSubmitListener(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) location.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            location.onSearch();
        }
        // Returns false even after searching, so the action is never reported as consumed; actions
        // other than search are ignored.
        return false;
    }
}
