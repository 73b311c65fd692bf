/*
 * Reloads the report record list from page 1 when the empty-list placeholder asks for a refresh,
 * passing true where the pull-to-refresh listener passes false.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.ui.EmptyListView;

class IllegalParkReportEmptyListener implements EmptyListView.OnRefreshListener
{

	final IllegalParkReportRecordActivity activity;

	IllegalParkReportEmptyListener(final IllegalParkReportRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.CURRENT_PAGE = 1;
		activity.startLoadData(activity.CURRENT_PAGE, true);
	}
}
