/*
 * Popup menu handler shared by the two lists of the training slide screen. The chosen item sets
 * one list's status filter, after which that list restarts at page 1 and reloads with the new
 * status.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.PopupMenu;

class TrainSlideTabListener implements PopupMenu.PopupItemClickListener {

	final TrainSlideActivity activity;

	/**
	 * True targets trainStatus and trainPageNo, false targets kaotiStatus and kaotiPageNo.
	 */
	final boolean primary;

	TrainSlideTabListener(TrainSlideActivity activity, boolean primary) {
		this.activity = activity;
		this.primary = primary;
	}

	@Override
	public void onItemClick(View view, int position) {
		// maps the chosen menu item to the status filter of the current list
		switch (position) {
		case 0:
			if (primary) {
				activity.trainStatus = 0;
			} else {
				activity.kaotiStatus = 3;
			}
			break;
		case 1:
			if (primary) {
				activity.trainStatus = 3;
			} else {
				activity.kaotiStatus = 0;
			}
			break;
		case 2:
			if (primary) {
				// E.g. position 2 on the primary list sets trainStatus to 4 and ends in
				// loadData(4, false).
				activity.trainStatus = 4;
			} else {
				activity.kaotiStatus = 2;
			}
			break;
		// For the secondary list item 3 sets nothing, so it reloads page 1 with the status it
		// already had.
		case 3:
			if (primary) {
				activity.trainStatus = 2;
			}
			break;
		// Positions past 3 fall back to the same values as item 0.
		default:
			if (primary) {
				activity.trainStatus = 0;
			} else {
				activity.kaotiStatus = 3;
			}
			break;
		}
		if (primary) {
			activity.trainPageNo = 1;
			activity.loadData(activity.trainStatus, false);
		} else {
			activity.kaotiPageNo = 1;
			activity.loadData(activity.kaotiStatus, false);
		}
	}
}
