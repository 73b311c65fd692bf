/*
 * Opens the dialer with a stored phone number when clicked, then hides circleView; an empty number
 * makes the click do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldafen.util.StringUtils;

/**
 * 拨打电话监听器
 */
class DialPhoneListener implements View.OnClickListener {
    final FJRealTimeLocation location;
    final String phone;

    /**
     * @param phone 手机号码
     */
    DialPhoneListener(FJRealTimeLocation location, String phone) {
        this.location = location;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(phone)) {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call.
            Uri uri = Uri.parse("tel:" + phone);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            location.startActivity(it);
            location.circleView.setVisibility(View.GONE);//拨打完电话自动隐藏扩散视图
        }
    }
}
