package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

/**
 * The load-more footer of {@link XListView} and {@link XExpandableListView}. Its bottom margin
 * follows the pull; the state is 0 (tap or pull for more), 1 (release to load) or 2 (loading).
 */
public class XListViewFooter extends LinearLayout
{
	private final View progressBar;
	private final LinearLayout layout;
	private final TextView hintView;

	public XListViewFooter(Context context)
	{
		super(context);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state)
	{
		// The layout may leave out the hint or the progress bar; then only the rest changes.
		if (progressBar != null)
			progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		if (hintView != null)
		{
			hintView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
			hintView.setText(state == 1 ? "松开载入更多" : "查看更多");
		}
	}

	public void setBottomMargin(int height)
	{
		if (height < 0)
			return;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.bottomMargin = height;
		layout.setLayoutParams(params);
	}

	public int getBottomMargin()
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		return params.bottomMargin;
	}

	/**
	 * Folds the footer to no height, so an empty or complete list shows no "more" row.
	 */
	public void hide()
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.height = 0;
		layout.setLayoutParams(params);
	}

	public void show()
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.setLayoutParams(params);
	}
}
