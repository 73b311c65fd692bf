/*
 * Shows an account's personal details, read from the user-info JSON stored in UserSession and
 * parsed with Gson into AttachUserResult. onCreate calls initView first because bindViews, called
 * from there, looks up the six TextViews that the parsed fields are written into.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

/**
 * Description：个人信息
 */
public class JRWPersonInfoActivity extends BaseActivity {


    private TextView accountView;
    private TextView realNameView;
    private TextView sexView;
    private TextView policeCodeView;
    private TextView idCardView;
    private TextView wujianGroupView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjr_person_info);
        initView();
        String json = UserSession.getInstance(this).getUserInfoJson();
        // With no stored JSON, or JSON that parses to null, the views keep their layout text.
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            AttachUserResult result = gson.fromJson(json,
                    AttachUserResult.class);
            if (result != null) {
                accountView.setText(result.getUsername());
                realNameView.setText(result.getRealName());
                // An empty sex value is shown as "男" instead of being left blank.
                if (!StringUtils.isEmpty(result.getSex())) {
                    sexView.setText(result.getSex());
                } else {
                    sexView.setText("男");
                }
                policeCodeView.setText(result.getPoliceCode());
                idCardView.setText(result.getCard());
                wujianGroupView.setText(result.getPolice());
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
        accountView = (TextView) findViewById(R.id.account);
        realNameView = (TextView) findViewById(R.id.realname);
        sexView = (TextView) findViewById(R.id.sex);
        policeCodeView = (TextView) findViewById(R.id.jinghao);
        idCardView = (TextView) findViewById(R.id.idcard);
        wujianGroupView = (TextView) findViewById(R.id.wujian_group);
    }

}
