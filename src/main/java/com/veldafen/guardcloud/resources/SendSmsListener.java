/*
 * Opens a messaging app addressed to the stored number on click, then hides circleView; an empty
 * number is ignored.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldafen.util.StringUtils;

class SendSmsListener implements View.OnClickListener {
    final FJRealTimeLocation location;
    final String phone;

    /**
     * @param phone 手机号码
     */
    SendSmsListener(FJRealTimeLocation location, String phone) {
        this.location = location;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(phone)) {
            // ACTION_SENDTO with an smsto: URI lets only SMS-capable apps answer, and nothing is
            // sent until the user acts.
            Uri uri = Uri.parse("smsto:" + phone);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            location.startActivity(it);
            location.circleView.setVisibility(View.GONE);//发送短信后自动隐藏扩散视图
        }
    }
}
