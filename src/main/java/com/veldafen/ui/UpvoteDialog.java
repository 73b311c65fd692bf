/*
 * Shows a popup with another user's profile data and an upvote button. Callers set a listener and
 * call bindData, and show then fills the views from the stored values. The first show runs
 * onCreate, which inflates upvote_pop and looks up the views, so the fields are only populated
 * after super.show returns. Phone and upvote taps go to DialClickListener and UpvoteClickListener,
 * which read the package-private phone, userId and listener fields. dismiss always notifies the
 * listener.
 */
package com.veldafen.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.UserOnlineInfo;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

/**
 * 点赞弹框
 */
public class UpvoteDialog extends Dialog {
    private static final String TAG = "UpvoteDialog";
    Context context;
    UpvoteListener listener;
    private View contentView;
    private ImageView logoView;
    private TextView nicknameView;
    private TextView upvoteCountView;
    private TextView organizationView;
    private TextView addressView;
    private TextView realNameView;
    private TextView signatureView;
    private TextView upvoteButton;
    private TextView tipView;
    private TextView phoneView;

    private String organization;
    private String address;
    private String realName;
    /**
     * Package-private so that DialClickListener can read it when the phone view is tapped.
     */
    String phone;

    private UserOnlineInfo userInfo;

    /**
     * Package-private so that UpvoteClickListener can pass it to onUpvote.
     */
    String userId;

    public UpvoteDialog(Context context) {
        super(context, R.style.upvoteDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.upvote_pop, null);
        setContentView(contentView);
        // An outside touch cancels the dialog. Cancelling goes through dismiss, so it also calls
        // onDismiss.
        setCanceledOnTouchOutside(true);
        this.initViews();
    }

    private void initViews() {
        this.logoView = (ImageView) this.findViewById(R.id.iv_logo);
        this.nicknameView = (TextView) this.findViewById(R.id.tv_nickname);
        this.realNameView = (TextView) this.findViewById(R.id.tv_realname);
        this.upvoteCountView = (TextView) this.findViewById(R.id.tv_upvoteCount);
        this.phoneView = (TextView) this.findViewById(R.id.iv_phone);
        this.signatureView = (TextView) this.findViewById(R.id.tv_signature);
        this.organizationView = (TextView) this.findViewById(R.id.tv_organization);
        this.addressView = (TextView) this.findViewById(R.id.tv_address);
        this.upvoteButton = (TextView) this.findViewById(R.id.btn_upvote);
        this.tipView = (TextView) this.findViewById(R.id.tv_tip);
    }

    @Override
    public void show() {
        // Must run first: the view fields are only assigned in onCreate, which the first
        // super.show call triggers.
        super.show();

        if (this.userInfo != null) {
            // A logo id of 0 shows the bundled icon. Otherwise the numeric id is turned into a 120
            // by 120 URL by ApiClient, and an empty URL leaves logoView unchanged.
            if (this.userInfo.getLogo() == 0) {
                GlideHelper.with(this.context).load(Integer.valueOf(R.drawable.icon)).asBitmap().into(logoView);
            } else {
                String logoUrl = ApiClient.getInstance(this.context)
                        .buildVideoUrl(String.valueOf(this.userInfo.getLogo()), 0, 120, 120, false, false);
                if (!StringUtils.isEmpty(logoUrl)) {
                    GlideHelper.with(this.context).load(logoUrl).fallback(R.drawable.icon).into(logoView);
                }
            }
            // 昵称
            this.nicknameView.setVisibility(StringUtils.isEmpty(userInfo.getNickname()) ? View.GONE : View.VISIBLE);
            this.nicknameView.setText(userInfo.getNickname());
            // 点赞数
            String upvoteCountText = this.context.getString(R.string.upvote_count_format, this.userInfo.getUpvoteCount());
            SpannableStringBuilder style = new SpannableStringBuilder(upvoteCountText);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#1C88E6")), 3, upvoteCountText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.upvoteCountView.setText(style);
            // 个性签名
            if (StringUtils.isEmpty(this.userInfo.getSignature())) {
                this.signatureView.setText(R.string.no_signature);
            } else {
                this.signatureView.setText(this.userInfo.getSignature());
            }
            // 是否能点赞
            int upvoteStatus = this.userInfo.getUpvoteStatus();
            if (upvoteStatus == 0) {
                this.upvoteButton.setEnabled(false);
                this.tipView.setText(R.string.upvote_tip_no_open);
            } else if (upvoteStatus == 1) {
                this.upvoteButton.setEnabled(true);
                this.tipView.setText(R.string.upvote_tip_available);
            } else if (upvoteStatus == 2) {
                this.upvoteButton.setEnabled(false);
                this.tipView.setText(R.string.upvote_tip_for_myself);
            } else if (upvoteStatus == 3) {
                this.upvoteButton.setEnabled(false);
                this.tipView.setText(R.string.upvote_tip_over_limit);
            } else if (upvoteStatus == 9) {
                this.upvoteButton.setEnabled(false);
                this.tipView.setText(R.string.upvote_tip_myself_no_open);
            }
        }
        // 姓名
        this.realNameView.setVisibility(StringUtils.isEmpty(this.realName) ? View.GONE : View.VISIBLE);
        this.realNameView.setText(this.realName);
        // 单位
        this.organizationView.setVisibility(StringUtils.isEmpty(this.organization) ? View.GONE : View.VISIBLE);
        this.organizationView.setText(organization);
        // 地址
        this.addressView.setVisibility(StringUtils.isEmpty(this.address) ? View.GONE : View.VISIBLE);
        this.addressView.setText(address);
        // 电话
        this.phoneView.setVisibility(StringUtils.isEmpty(this.phone) ? View.GONE : View.VISIBLE);

        // Both listeners are recreated on every show and read the dialog's fields only when
        // tapped.
        this.phoneView.setOnClickListener(new DialClickListener(this));

        // 点赞
        this.upvoteButton.setOnClickListener(new UpvoteClickListener(this));
    }

    /**
     * Only stores the values. The views reflect them on the next show, and an already visible
     * dialog is not refreshed.
     */
    public void bindData(UserOnlineInfo userInfo, String userId, String organization,
                         String address, String realName, String phone) {
        this.userInfo = userInfo;
        this.userId = userId;
        this.organization = organization;
        this.address = address;
        this.realName = realName;
        this.phone = phone;
    }

    @Override
    public void dismiss() {
        // Runs on every dismissal, including the one made by DialClickListener before it opens the
        // dialer.
        super.dismiss();
        if(this.listener != null) {
            this.listener.onDismiss();
        }
    }

    public void setListener(UpvoteListener listener) {
        this.listener = listener;
    }

    public interface UpvoteListener {
        void onUpvote(String userId);

        void onDismiss();
    }
}
