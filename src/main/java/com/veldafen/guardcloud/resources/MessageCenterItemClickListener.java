/*
 * Handles a row click in the message center list according to select mode: normal mode marks an
 * unread record read and reports it through markRead, while other modes toggle the row's check
 * state.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.ScoreRecordCell;
import com.veldafen.util.StringUtils;

class MessageCenterItemClickListener implements View.OnClickListener {

	final int position;

	final ScoreRecordCell cell;

	final CheckBox checkBox;

	final MessageCenterActivity.ScoreRecordAdapter adapterHolder;

	MessageCenterItemClickListener(MessageCenterActivity.ScoreRecordAdapter adapterHolder, int position,
			ScoreRecordCell cell, CheckBox checkBox) {
		this.adapterHolder = adapterHolder;
		this.position = position;
		this.cell = cell;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		final ScoreRecordCell cellItem = (ScoreRecordCell) adapterHolder.activity.adapter.getItem(position);

		// The position is looked up again in the adapter, and a null item stops the click.
		if (cellItem == null) {
			return;
		}

		if (adapterHolder.activity.selectMode == MessageCenterActivity.SelectMode.NORMAL) {
			if (cell.getIsRead() == 0) {
				cell.setIsRead(1);
				adapterHolder.activity.adapter.notifyDataSetChanged();
				adapterHolder.activity.markRead(cellItem, false);
			}
		} else {
			StringUtils.log("BaseActivity", "the item check state === " + cell.isCheck());
			// The box is set to the opposite of the stored flag before the flag itself flips, so
			// both end on the same value.
			checkBox.setChecked(!cell.isCheck());
			cell.setIsCheck(!cell.isCheck());

			adapterHolder.activity.cellList.set(position, cell);
			adapterHolder.activity.adapter.notifyDataSetChanged();
			adapterHolder.activity.updateSelectState();
		}
	}
}
