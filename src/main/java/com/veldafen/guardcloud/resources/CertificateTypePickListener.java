/*
 * Handles a pick from a list dialog that serves two selectors on the driver form. It closes the
 * dialog, then uses the layout id it was built with to decide whether the picked position sets the
 * activity's certificate type or its person type. In either case it copies the item's config value
 * and the shown name into the activity.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

/**
 * 选择证件类型监听器
 */
class CertificateTypePickListener implements ItemSelectListener {
    final AddCarDriverActivity activity;
    final ListDialog dialog;
    final int index;
    final String[] names;
    /**
     * Raw list: each picked element is cast to ConstantBean, and names and items must line up
     * index for index.
     */
    final List items;

    /**
     * @param dialog 对话框
     * @param index  触发选择的布局 id
     * @param names  类型名称
     * @param items  类型数据
     */
    CertificateTypePickListener(AddCarDriverActivity activity, ListDialog dialog, int index, String[] names, List items) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
        this.names = names;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Any other layout id only closes the dialog.
        if (index == R.id.certificate_type_layout) {
            String name = names[position];
            activity.certificateType = ((ConstantBean) items.get(position)).getCfgValue();
            activity.certificateTypeText.setText(name);
            // autoRecView is shown only when the config value equals "1"; any other value hides
            // it.
            activity.autoRecView.setVisibility(activity.certificateType.equals("1") ? View.VISIBLE : View.GONE);
        } else if (index == R.id.person_type_layout) {
            activity.personType = ((ConstantBean) items.get(position)).getCfgValue();
            activity.personTypeText.setText(names[position]);
        }
    }
}
