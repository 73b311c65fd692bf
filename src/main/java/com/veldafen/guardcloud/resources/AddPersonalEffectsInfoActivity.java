/*
 * Lets the user enter or edit one personal effect (a type, a model or bank card number, and a
 * remark) and hands it back as JSON to the activity that started it. start2 launches this screen
 * for a result, optionally passing an existing effect as JSON. onCreate finds the views, then
 * loadData2 fills them from that JSON, and updateType decides which number field is shown. Tapping
 * the type row opens a list dialog of four options. Tapping add runs saveEffect, which validates
 * the input, keeps or creates the flag, and returns the effect under the "effect" extra with
 * RESULT_OK.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.PersonalEffectInfo;
import com.veldafen.dialog.ListDialog;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddPersonalEffectsInfoActivity extends BaseActivity {

    private EditText modelNumberText, bankCardNumberText, remarkText;
    // true when no existing effect was passed in, so a new flag is generated on save
    private boolean isNew;
    /**
     * Read from the incoming effect and written back unchanged on save; a new effect gets a random
     * UUID instead.
     */
    private String flag;

    TextView typeText;
    LinearLayout modelNumberLayout, bankCardNumberLayout;
    View modelNumberDivider, bankCardNumberDivider;

    /**
     * Current type code, starting at "1", which is the phone option's value. "2" selects the bank
     * card field; every other value uses the model number field, both for display and for saving.
     */
    String type = "1";

    /**
     * Built on the first tap of the type row and reused after that.
     */
    private List<ConstantBean> typeOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_personal_effects_info);
        initView();
        // Must follow initView, because loadData2 writes into the views initView looks up.
        loadData2();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.personal_effect_info_check);
        findViewById(R.id.effect_type_layout).setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.effect_type_text);
        modelNumberLayout = (LinearLayout) findViewById(R.id.model_number_layout);
        bankCardNumberLayout = (LinearLayout) findViewById(R.id.bank_card_number_layout);
        modelNumberText = (EditText) findViewById(R.id.model_number_text);
        bankCardNumberText = (EditText) findViewById(R.id.bank_card_number_text);
        remarkText = (EditText) findViewById(R.id.effect_remark);
        modelNumberDivider = findViewById(R.id.model_number_divide);
        bankCardNumberDivider = findViewById(R.id.bank_card_number_divide);

        findViewById(R.id.add_effect).setOnClickListener(this);
    }

    /**
     * A missing or empty "json" extra marks a new entry; otherwise the form is filled from the
     * parsed effect.
     */
    private void loadData2() {
        String data = getIntent().getStringExtra("json");
        if (!StringUtils.isEmpty(data)) {
            isNew = false;
            PersonalEffectInfo effect = new Gson().fromJson(data, PersonalEffectInfo.class);
            if (effect != null) {
                // Must run before the check below, since it sets the type field that the check
                // reads.
                updateType(effect.getType());
                if (type.equals("2")) {
                    // The value goes into whichever field updateType just made visible.
                    bankCardNumberText.setText(effect.getPro_value());
                }else {
                    modelNumberText.setText(effect.getPro_value());
                }
                remarkText.setText(effect.getRemark());
                flag = effect.getFlag();
            }
        } else {
            isNew = true;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.effect_type_layout) {
            if (typeOptions == null) {
                typeOptions = new ArrayList<>();
                ConstantBean cfg1 = new ConstantBean();
                cfg1.setCfgText(getString(R.string.effects_type_phone));
                cfg1.setCfgValue("1");
                ConstantBean cfg2 = new ConstantBean();
                cfg2.setCfgText(getString(R.string.effects_type_bank_card));
                cfg2.setCfgValue("2");
                ConstantBean cfg3 = new ConstantBean();
                cfg3.setCfgText(getString(R.string.effects_type_package));
                cfg3.setCfgValue("3");
                ConstantBean cfg4 = new ConstantBean();
                cfg4.setCfgText(getString(R.string.effects_type_computer));
                cfg4.setCfgValue("4");
                typeOptions.add(cfg1);
                typeOptions.add(cfg2);
                typeOptions.add(cfg3);
                typeOptions.add(cfg4);
            }
            showTypeDialog(this, typeOptions, R.id.effect_type_layout);
        } else if (view.getId() == R.id.add_effect) {
            saveEffect();
        }
    }

    /**
     * Labels are copied in list order, so position i in the dialog matches cfgOptions.get(i); a
     * null option leaves a null label at its position.
     */
    private void showTypeDialog(Context context, List<ConstantBean> cfgOptions, int id) {
        if (cfgOptions != null && !cfgOptions.isEmpty()) {
            String[] arrays = new String[cfgOptions.size()];
            for (int i = 0; i < cfgOptions.size(); ++i) {
                if (cfgOptions.get(i) != null) {
                    arrays[i] = cfgOptions.get(i).getCfgText();
                }
            }
            if (arrays.length != 0) {
                // The dialog is given the LinearLayout with id viewid, found by searching from the
                // window's decor view.
                LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
                        R.id.viewid);
                ListDialog dialog = new ListDialog(context, arrays,
                        layout);
                dialog.setOutsideCancelable(false).show();
                // The listener receives this activity, the dialog, the row id and both the labels
                // and the option beans.
                dialog.setOnItemSelectedListener(new PersonalEffectsTypeSelectListener(this, dialog, id,
                        arrays, cfgOptions));
            }
        }
    }

    /**
     * Only the field shown for the current type is checked and saved; text left in the hidden
     * field is ignored.
     */
    private void saveEffect() {
        String modelNumber = modelNumberText.getText().toString().trim();
        String bankCardNumber = bankCardNumberText.getText().toString().trim();
        String remark = remarkText.getText().toString().trim();

        if (type.equals("2")) {
            if (StringUtils.isEmpty(bankCardNumber)) {
                showToast(R.string.hint_bank_card_number);
                return;
            }
        } else {
            if (StringUtils.isEmpty(modelNumber)) {
                showToast(R.string.hint_model_number);
                return;
            }
        }

        // The remark is measured after trimming: 50 characters pass, 51 are rejected with a toast
        // and nothing is returned.
        if (remark.length() > 50) {
            showToast(R.string.remark_over_limit);
            return;
        }
        PersonalEffectInfo effect = new PersonalEffectInfo();
        if (isNew) {
            effect.setFlag(UUID.randomUUID().toString());
        } else {
            effect.setFlag(flag);
        }
        // pro_name holds the localized label of the field that supplied pro_value.
        if (type.equals("2")) {
            effect.setPro_name(getString(R.string.bank_card_number));
            effect.setPro_value(bankCardNumber);
        }else {
            effect.setPro_name(getString(R.string.model_number));
            effect.setPro_value(modelNumber);
        }

        effect.setType(type);
        effect.setRemark(remark);
        // The effect is serialized with Gson and returned under the "effect" extra.
        String data = new Gson().toJson(effect, PersonalEffectInfo.class);
        StringUtils.log("BaseActivity", "THE add personal effect json === " + data);
        Intent intent = new Intent();
        intent.putExtra("effect", data);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Codes "1" to "4" set the matching label. Any other code leaves the label unchanged but still
     * becomes the type, and because it is not "2" the model number row is shown. For example, "3"
     * shows the package label and the model number row with its divider, and hides the bank card
     * row.
     */
    private void updateType(String data) {
        if ("1".equals(data)) {
            typeText.setText(R.string.effects_type_phone);
        } else if ("2".equals(data)) {
            typeText.setText(R.string.effects_type_bank_card);
        } else if ("3".equals(data)) {
            typeText.setText(R.string.effects_type_package);
        } else if ("4".equals(data)) {
            typeText.setText(R.string.effects_type_computer);
        }
        type = data;
        boolean isBankCard = type.equals("2");
        modelNumberLayout.setVisibility(isBankCard ? View.GONE : View.VISIBLE);
        modelNumberDivider.setVisibility(isBankCard ? View.GONE : View.VISIBLE);
        bankCardNumberLayout.setVisibility(isBankCard ? View.VISIBLE : View.GONE);
        bankCardNumberDivider.setVisibility(isBankCard ? View.VISIBLE : View.GONE);
    }

    /**
     * The context is cast to Activity, so it must be one. The category is both sent as an extra
     * and used as the request code, so the result comes back with requestCode equal to category.
     */
    public static void start2(Context context, String json, int category) {
        Intent intent = new Intent(context, AddPersonalEffectsInfoActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("category", category);
        ((Activity) context).startActivityForResult(intent, category);
    }
}
