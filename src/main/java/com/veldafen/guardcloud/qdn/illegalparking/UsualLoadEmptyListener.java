/*
 * Reloads the saved road list from scratch when the empty-list view requests a refresh, with the
 * loading indicator on, unlike pull-to-refresh.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.ui.EmptyListView;

class UsualLoadEmptyListener implements EmptyListView.OnRefreshListener
{

	final UsualLoadActivity activity;

	UsualLoadEmptyListener(final UsualLoadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.CURRENT_FIRST_PAGE = 1;
		activity.startLoadData(true);
	}
}
