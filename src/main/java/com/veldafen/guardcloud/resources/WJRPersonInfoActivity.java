/*
 * Shows the signed-in user's attached profile, decoded with Gson from the JSON string kept in
 * UserSession, in read-only text views. A phone-change screen is launched for a result and the
 * returned phone number replaces the shown one. The right-hand title text opens the nickname
 * setting screen.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

public class WJRPersonInfoActivity extends BaseActivity {

    private static final int REQUEST_MODIFY_PHONE = 200;

    private TextView accountText, realNameText, sexText, policeCodeText, idCardText, policeGroupText, phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjr_person_info);
        initView();
        // With no stored profile JSON, every field keeps its layout default.
        String attachUserInfo = UserSession.getInstance(this).getAttachUserInfo();
        if (!StringUtils.isEmpty(attachUserInfo)) {
            AttachUserResult data = new Gson().fromJson(attachUserInfo, AttachUserResult.class);
            if (data != null) {
                accountText.setText(data.getUsername());
                // Most fields go through toDisplayText before display. The account and police
                // group are set as returned.
                realNameText.setText(StringUtils.toDisplayText(data.getRealName()));
                if (!StringUtils.isEmpty(data.getSex())) {
                    sexText.setText(data.getSex());
                } else {
                    // An empty sex value is shown as the fixed default text instead.
                    sexText.setText("男");
                }
                policeCodeText.setText(StringUtils.toDisplayText(data.getPoliceCode()));
                idCardText.setText(StringUtils.toDisplayText(data.getCard()));
                phoneText.setText(StringUtils.toDisplayText(data.getTelephone()));
                policeGroupText.setText(data.getPolice());
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.txt_personal_info_personal_title));
        bindViews();
    }

    private void bindViews() {
        // The title bar's right text becomes the nickname-setting entry; onClick matches it by the
        // right_text id.
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.nickname_setting);
        accountText = (TextView) findViewById(R.id.account);
        realNameText = (TextView) findViewById(R.id.realname);
        sexText = (TextView) findViewById(R.id.sex);
        policeCodeText = (TextView) findViewById(R.id.jinghao);
        idCardText = (TextView) findViewById(R.id.idcard);
        policeGroupText = (TextView) findViewById(R.id.wujian_group);
        phoneText = (TextView) findViewById(R.id.phone);
        findViewById(R.id.modify_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.modify_phone) {
            ModifyPhoneActivity.start(this, REQUEST_MODIFY_PHONE);
        } else if (view.getId() == R.id.right_text) {
            SettingNickName.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled for request 200 is accepted, and the new number is read
        // from the "phone" extra.
        if (resultCode != RESULT_CANCELED && requestCode == REQUEST_MODIFY_PHONE) {
            String phoneStr = data.getStringExtra("phone");
            phoneText.setText(StringUtils.toDisplayText(phoneStr));
        }
    }

}
