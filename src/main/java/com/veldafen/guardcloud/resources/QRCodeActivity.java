/*
 * Displays a bundled QR code drawable, loaded through GlideHelper into iv_qrcode, with a share
 * icon in the right menu that opens ShareActivity.startShare(this, 0, 0); onDestroy releases the
 * image view after the base teardown.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

/**
 * 
 * 显示二维码页面
 * 
 */
public class QRCodeActivity extends BaseActivity
{
    private ImageView qrImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_layout);
        // initView runs after setContentView, so findViewById can find iv_qrcode.
        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.qrcode));
        rightMenuLayout.setVisibility(View.VISIBLE);
        rightMenu.setBackgroundResource(R.drawable.share);
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
        GlideHelper.with(this).load(Integer.valueOf(R.drawable.qr_code)).centerCrop().into(qrImageView);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.right_menu_layout)
        {
            ShareActivity.startShare(this, 0, 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        StringUtils.releaseImageView(qrImageView);
    }
}
