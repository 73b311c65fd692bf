/*
 * Handles a pick from a list dialog opened by CarCollectActivity. The dialog is always dismissed
 * first. Only when the dialog belongs to car_category_layout does the pick show the chosen name
 * and store the matching config value as carType; other layout ids just close the dialog.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class CarCategoryPickListener implements ItemSelectListener {
    final CarCollectActivity activity;
    final ListDialog dialog;
    final int layoutId;
    final String[] names;
    final List<ConstantBean> configList;

    CarCategoryPickListener(CarCollectActivity activity, ListDialog dialog, int layoutId,
            String[] names, List<ConstantBean> configList) {
        this.activity = activity;
        this.dialog = dialog;
        this.layoutId = layoutId;
        this.names = names;
        this.configList = configList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        switch (layoutId) {
        case R.id.car_category_layout:
            // names and configList are read at the same position, so both must share order and
            // length.
            activity.carCategoryText.setText(names[position]);
            activity.carType = configList.get(position).getCfgValue();
            break;
        default:
            break;
        }
    }

}
