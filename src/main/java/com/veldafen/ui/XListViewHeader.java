package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

/**
 * The pull-to-refresh header of {@link XListView} and {@link XExpandableListView}. Its visible
 * height follows the pull; the state is 0 (pull to refresh), 1 (release to refresh) or 2
 * (refreshing).
 */
public class XListViewHeader extends LinearLayout
{
	private final LinearLayout container;
	private final TextView hintView;
	private final View progressBar;
	private int state = 0;

	public XListViewHeader(Context context)
	{
		super(context);
		// Starts closed: the header's height is the pulled distance.
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
		progressBar = container.findViewById(R.id.xlistview_header_progressbar);
	}

	public void setState(int state)
	{
		if (state == this.state)
			return;
		// The layout may leave out the hint or the progress bar; then only the rest changes.
		if (progressBar != null)
			progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		if (hintView != null)
		{
			if (state == 1)
				hintView.setText("松开刷新数据");
			else if (state == 2)
				hintView.setText("正在加载...");
			else
				hintView.setText("下拉刷新");
		}
		this.state = state;
	}

	public void setVisiableHeight(int height)
	{
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		params.height = height;
		container.setLayoutParams(params);
	}

	public int getVisiableHeight()
	{
		return container.getLayoutParams().height;
	}
}
