/*
 * Connects the report list's pull-to-refresh and load-more gestures to the record activity's page
 * loader.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.ui.XListView;

class IllegalParkReportRefreshListener implements XListView.XListViewListener
{

	final IllegalParkReportRecordActivity activity;

	IllegalParkReportRefreshListener(final IllegalParkReportRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		// Refresh restarts at page 1, while load-more requests CURRENT_PAGE as it stands, without
		// advancing it here.
		activity.CURRENT_PAGE = 1;
		activity.startLoadData(activity.CURRENT_PAGE, false);
	}

	@Override
	public void onLoadMore()
	{
		activity.startLoadData(activity.CURRENT_PAGE, false);
	}
}
