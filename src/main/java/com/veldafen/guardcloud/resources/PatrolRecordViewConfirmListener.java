/*
 * Confirm handler that closes the dialog and, when value is non-empty, opens SelfPatrolActivity in
 * VIEW_PATROL mode for that value.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PatrolRecordViewConfirmListener implements DialogListener {

	final ConfirmDialog dialog;
	final String value;
	final PatrolRecordListActivity activity;

	PatrolRecordViewConfirmListener(PatrolRecordListActivity activity, ConfirmDialog dialog, String value) {
		this.activity = activity;
		this.dialog = dialog;
		this.value = value;
	}

	@Override
	public void onClick() {
		dialog.close();
		if (!StringUtils.isEmpty(value)) {
			// The mode is passed as the enum's ordinal, so reordering PatrolMode would change what
			// is sent.
			SelfPatrolActivity.start(activity, value, SelfPatrolActivity.PatrolMode.VIEW_PATROL.ordinal());
		}
	}
}
