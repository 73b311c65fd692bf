/*
 * Resets the location search when the edit box's right icon is tapped: it empties the text and
 * hides the results and the bottom panel.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.XEditText;

/**
 * 清除搜索条件
 */
class ClearSearchListener2 implements XEditText.OnDrawableRightClickListener {
    final FJRealTimeLocation location;

    ClearSearchListener2(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public void onRightDrawableClick(View rightDrawable) {
        location.searchEdit.setText("");
        location.hideSearchResults();
        location.bottomLayout.setVisibility(View.GONE);
        // Clearing the selection lets RefreshLocationTask load data again, since it skips while
        // selectedInfo is set.
        location.selectedInfo = null;
    }
}
