/*
 * An expandable list with pull-to-refresh at the top and pull-to-load-more at the bottom.
 * onTouchEvent turns vertical drags into growth of a header's visible height or a footer's bottom
 * margin; on release it may start a refresh or load, then animates back through a Scroller that
 * computeScroll steps each frame. The refreshing and loading flags keep the two actions from
 * overlapping, and the client ends each with stopRefresh or stopLoadMore.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

public class XExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	/**
	 * -1 means no drag baseline; the next event sets it, so its delta starts at zero.
	 */
	private float lastY = -1;

	private Scroller scroller;

	private OnScrollListener scrollListener;

	private OnRefreshLoadListener refreshLoadListener;

	private boolean pullRefreshEnabled = true;

	private boolean pullLoadEnabled;

	private boolean refreshing = false;

	private boolean loading;

	private XListViewHeader header;

	RelativeLayout headerContent;

	private TextView headerTime;

	int headerThreshold;

	private XListViewFooter footer;

	private boolean footerAdded = false;

	private static final int HEADER_SCROLL = 0;

	private static final int FOOTER_SCROLL = 1;

	private static final int SCROLL_DURATION = 400;

	private static final int PULL_LOAD_THRESHOLD = 50;

	/**
	 * Drag distance is divided by this, so a 90 px finger move changes the header height or footer
	 * margin by 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	private int totalItemCount;

	private int scrollTarget;

	public XExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Goes to super so the list listens to itself; the overridden setOnScrollListener only
		// stores the client's listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		footer = new XListViewFooter(context);

		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ExpandableListHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first call, before the adapter is attached, so repeated
		// setAdapter calls don't add more footers.
		if (footerAdded == false) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			setFooterDividersEnabled(false);
			footer.setOnClickListener(null);
		} else {
			// Enabling clears any pending load flag, resets the footer to state 0 and makes it
			// clickable.
			loading = false;
			footer.show();
			setFooterDividersEnabled(true);
			footer.setState(0);
			footer.setOnClickListener(new ExpandableListClickListener(this));
		}
	}

	public boolean isRefreshing() {
		return refreshing && !loading;
	}

	public boolean isLoading() {
		return loading && !refreshing;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(0);
		}
	}

	public void setRefreshTime(Context context, String time) {
		headerTime.setText(String.format(
				context.getString(R.string.xlistview_header_last_time), time));
	}

	private void notifyOnScroll() {
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// Applies the scaled drag to the visible height, then, unless a refresh is running, sets
		// header state 1 once past the threshold and 0 at or below it.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) {
			if (header.getVisiableHeight() > headerThreshold) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header at or below the threshold stays put and one above it animates
		// down to the threshold; otherwise it animates to 0. E.g. refreshing at height 200 with
		// threshold 120 scrolls from 200 by -80 over 400 ms.
		if (refreshing && height <= headerThreshold)
			return;

		int finalHeight = 0;
		if (refreshing && height > headerThreshold) {
			finalHeight = headerThreshold;
		}
		scrollTarget = HEADER_SCROLL;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// Footer state 1 once the margin would pass 50 px, else 0, unless a load is already
		// running.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			if (height > PULL_LOAD_THRESHOLD) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);

	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = FOOTER_SCROLL;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	final void startLoadMore() {
		// A call while a load or refresh is active does nothing, so the two never run together.
		if (loading || refreshing) {
			return;
		}
		loading = true;
		footer.setState(2);
		if (refreshLoadListener != null) {
			refreshLoadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the drag when the first item is visible and the header is open or
			// the finger moves down; otherwise the footer takes it when the last item is visible
			// and it is open or the finger moves up, sign flipped so upward drags grow the margin.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || delta > 0)) {
				updateHeaderHeight(delta / OFFSET_RATIO);
				notifyOnScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || delta < 0)) {
				updateFooterHeight(-delta / OFFSET_RATIO);
			}
			break;
		// Any other action, such as up or cancel, ends the drag: a header past the threshold
		// starts a refresh, a footer margin over 50 px starts a load, and both then animate back.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0
					&& header.getVisiableHeight() > 0) {
				if (pullRefreshEnabled && !refreshing && !loading
						&& (header.getVisiableHeight() > headerThreshold)) {
					refreshing = true;
					header.setState(2);
					if (refreshLoadListener != null) {
						refreshLoadListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& footer.getBottomMargin() > 0) {
				if (pullLoadEnabled
						&& (footer.getBottomMargin() > PULL_LOAD_THRESHOLD)) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current y to the header height or footer margin chosen
		// by scrollTarget, then schedules another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == HEADER_SCROLL) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyOnScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for the touch logic's last-visible-item test; the count includes the header and
		// footer views.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXExpandableListViewListener(OnRefreshLoadListener listener) {
		refreshLoadListener = listener;
	}

	public interface OnRefreshLoadListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface OnXScrollListener extends OnScrollListener {
		public void onXScroll(View view);
	}
}
