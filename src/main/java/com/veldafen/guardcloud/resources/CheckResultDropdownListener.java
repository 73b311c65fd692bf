/*
 * Applies a choice from a list dialog on CheckResultActivity, routed by the id of the layout that
 * opened it. configList and labels match by position: the config entry supplies the stored value
 * and the label the shown text. Four layouts set an id field plus its text, the user-group layout
 * adds a limit check, and the no-pass-reason layout only sets text.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class CheckResultDropdownListener implements ItemSelectListener {
	
	final CheckResultActivity activity;
	final ListDialog dialog;
	final int viewId;
	final List<ConstantBean> configList;
	final String[] labels;
	
	CheckResultDropdownListener(CheckResultActivity activity, ListDialog dialog, int viewId, List<ConstantBean> configList, String[] labels) {
		this.activity = activity;
		this.dialog = dialog;
		this.viewId = viewId;
		this.configList = configList;
		this.labels = labels;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (viewId == R.id.belong_ywjjd_layout) {
			activity.belongJjdId = configList.get(position).getCfgValue();
			activity.belongJjdText.setText(labels[position]);
		} else if (viewId == R.id.ywjj_status_layout) {
			activity.jjStatusId = configList.get(position).getCfgValue();
			activity.jjStatusText.setText(labels[position]);
		} else if (viewId == R.id.belong_ywfpd_layout) {
			activity.belongFpdId = configList.get(position).getCfgValue();
			activity.belongFpdText.setText(labels[position]);
		} else if (viewId == R.id.ywfp_status_layout) {
			activity.fpStatusId = configList.get(position).getCfgValue();
			activity.fpStatusText.setText(labels[position]);
		} else if (viewId == R.id.user_group_layout) {
			// The remark is parsed as an integer, so a non-numeric remark throws
			// NumberFormatException; a value of 200 or more, e.g. 200, shows the over-limit toast
			// and keeps the previous group, while 199 is accepted.
			if (Integer.parseInt(configList.get(position).getRemark()) >= 200) {
				activity.showToast(R.string.user_custom_group_over_limit);
			} else {
				activity.extraRemark = configList.get(position).getCfgValue();
				activity.chooseUserGroupText.setText(labels[position]);
			}
		} else if (viewId == R.id.no_pass_reason_layout) {
			activity.noPassReasonText.setText(labels[position]);
		}
	}
	
}
