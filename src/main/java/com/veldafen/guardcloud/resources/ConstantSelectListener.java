/*
 * Item listener for the register form's list dialogs. viewId says which field the dialog was
 * opened for. The chosen row's display text comes from items, and its code comes from the
 * ConstantBean at the same position in list. Both are stored on the activity and shown in that
 * field's text view.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ConstantSelectListener implements ItemSelectListener {
    /**
     * Raw List read by position in step with items. Its elements are cast to ConstantBean, so a
     * list of any other type fails when a row is chosen, and position must be valid in both.
     */
    final List list;
    final ListDialog dialog;
    final int viewId;
    final String[] items;
    final WriteRegisterInfoActivity activity;
    ConstantSelectListener(WriteRegisterInfoActivity activity, ListDialog dialog, int viewId, String[] items, List list) {
        this.activity = activity;
        this.dialog = dialog;
        this.viewId = viewId;
        this.items = items;
        this.list = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first for every viewId, including ids with no case, which change
        // nothing.
        dialog.dismiss();
        switch (viewId) {
            case R.id.whcd_layout:  // 选择文化层度
                activity.degreeName = items[position];
                activity.degreeCode = ((ConstantBean) list.get(position)).getCfgValue();
                activity.educationText.setText(activity.degreeName);
                break;
            case R.id.zzmm_layout:  // 政治面貌
                activity.leagueName = items[position];
                activity.leagueCode = ((ConstantBean)list.get(position)).getCfgValue();
                activity.politicsText.setText(activity.leagueName);
                break;
            case R.id.zy_layout:  // 职业
                activity.occupationName = items[position];
                activity.occupationCode = ((ConstantBean)list.get(position)).getCfgValue();
                activity.jobText.setText(activity.occupationName);
                break;
            case R.id.szdq_layout: // 所在地区
                activity.areaName = items[position];
                activity.areaCode = ((ConstantBean)list.get(position)).getCfgValue();
                activity.areaText.setText(activity.areaName);
                activity.policeCode = "";
                activity.policeText.setText(R.string.choose_czdpcs); // 地区变更后清空已选的派出所
                // The old police code and prompt are reset before the picker opens, so no station
                // from the previous area stays selected if the user backs out of the picker.
                activity.pickPoliceStation();
                break;
            case R.id.yxjjd_layout:  // 选择有限交警队
                activity.trafficName=items[position];
                activity.trafficCode=((ConstantBean)list.get(position)).getCfgValue();
                activity.trafficPoliceText.setText(activity.trafficName);
                break;
            case R.id.mingzu_layout: // 民族
                activity.nationName = items[position];
                activity.nationCode = ((ConstantBean)list.get(position)).getCfgValue();
                activity.nationText.setText(activity.nationName);
                break;
        }
    }
}
