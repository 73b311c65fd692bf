/*
 * Confirmation screen shown after registration: it hides the back text, sets a fixed title and
 * wires the confirm button to RegisterResultLoginClickListener. start launches it with an
 * isDetectCheck flag that initView reads.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RegisterResultShow extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_result);
        initView();
    }
    
    @Override
    protected void initView() {
        super.initView();
        boolean isCheck = getIntent().getBooleanExtra("isDetectCheck", false);
        tvBackText.setVisibility(View.GONE);
        tvMiddleTitle.setText(getString(R.string.reg_msg_toast));
        // When the flag is true, the result text changes to the check-passed message and
        // register_content is hidden; otherwise the layout's own text stays.
        if (isCheck) {
            ((TextView) findViewById(R.id.register_result)).setText(R.string.register_info_check_ok);
            findViewById(R.id.register_content).setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.confirm)).setOnClickListener(new RegisterResultLoginClickListener(this));
    }
    
    public static void start(Context context, boolean isDetectCheck) {
        Intent intent = new Intent(context, RegisterResultShow.class);
        intent.putExtra("isDetectCheck", isDetectCheck);
        context.startActivity(intent);
    }
    
}
