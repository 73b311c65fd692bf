/*
 * Applies a user chosen in the filter view to the real-time map. The first result becomes
 * currentUser. Type 1111 refreshes the markers and labels filter cell 13; any other type requests
 * that user's online users. Null or empty results change nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.OnlineUser;
import com.veldafen.ui.FilterPlugin.FilterView;

/**
 * 筛选用户监听器
 */
class UserFilterListener implements FilterView.FilterViewResultListener<OnlineUser> {
    final FJRealTimeLocation location;

    UserFilterListener(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public void onResult(int tag, OnlineUser... result) {
        if (result == null || result.length == 0) {
            return;
        }
        location.currentUser = result[0];
        location.bottomLayout.setVisibility(View.GONE);
        if (location.currentUser.getUser_type() == 1111) {
            location.refreshMarkers(true, true);
            //显示数量
            final String onlineNo = String.format(location.getString(R.string.online_text_format), location.currentUser.getName())
                    + "(" + location.policeStations.size() + ")";
            // The label is the formatted name text plus the station count; with 5 stations it ends
            // in "(5)".
            location.filterView.setCellName(13, onlineNo);
        } else {
            //选择的其它用户,需要请求在线用户信息
            location.requestOnlineUsers(location.currentUser, true, true);
        }
        // The search text is cleared in both branches.
        location.searchEdit.setText("");
    }
}
