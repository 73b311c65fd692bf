/*
 * Extends ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more rows. While the list is at its top or bottom, touch moves grow the header height or
 * the footer bottom margin by the finger's travel divided by 1.8. On release the gesture may start
 * a refresh or load and notify the XListViewListener, and a Scroller animates the header or footer
 * back, applied frame by frame in computeScroll. The list registers itself as its own scroll
 * listener to track the item count and forwards the events to the caller's listener.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

public class XListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Drag damping: 90 px of finger travel grows the header or footer by 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    private final static int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, beyond which a release starts loading more.
     */
    private final static int FOOTER_TRIGGER_HEIGHT = 50;

    private Scroller mScroller;

    private OnScrollListener mScrollListener;

    private XListViewListener mListener;

    private XListViewHeader mHeaderView;
    RelativeLayout mHeaderContent;
    private TextView mHeaderTime;
    /**
     * Header height beyond which a release starts a refresh, and the height the header settles at
     * while refreshing.
     */
    int mHeaderHeight;

    private XListViewFooter mFooterView; 

    /**
     * Refreshing and loading are kept apart: startLoadMore and the release branch start neither
     * while the other is running.
     */
    private boolean mPullLoading;
    private boolean mPullLoadEnable;
    private boolean mPullRefreshing = false;
    private boolean mPullRefreshEnable = true;
    /**
     * Guards setAdapter so the footer is added only once across repeated calls.
     */
    private boolean mFooterAdded = false;

    /**
     * -1 means no touch position is recorded; onTouchEvent then takes the current event's position
     * as the start.
     */
    private float mLastY = -1;

    /**
     * Updated in onScroll and used to tell when the last row is visible.
     */
    private int mTotalItemCount;

    /**
     * Chooses what computeScroll animates: STATE_NORMAL drives the header height and STATE_READY
     * the footer margin.
     */
    private int mScrollBack;
    private final static int STATE_NORMAL = 0;
    private final static int STATE_READY = 1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());

        // super is called because the overridden setOnScrollListener only stores the caller's
        // listener; this keeps the list itself receiving scroll events.
        super.setOnScrollListener(this);

        mHeaderView = new XListViewHeader(context);
        mHeaderContent = (RelativeLayout) mHeaderView
                .findViewById(R.id.xlistview_header_content);
        mHeaderTime = (TextView) mHeaderView
                .findViewById(R.id.xlistview_header_time);
        // The header is added at once, while the footer is only created here and added in
        // setAdapter.
        addHeaderView(mHeaderView);

        mFooterView = new XListViewFooter(context);

        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ListHeightListener(this));
    }

    /**
     * Opens the header to its full refresh height, sets it to the refreshing state 2 and notifies
     * the listener, all without a drag; the closing resetHeaderHeight then finds the height not
     * above mHeaderHeight and leaves it open.
     */
    public void startRefresh() {
        mHeaderView.setVisiableHeight(mHeaderHeight);

        mPullRefreshing = true;
        mHeaderView.setState(2);
        if (mListener != null) {
            mListener.onRefresh();
        }
        resetHeaderHeight();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before super.setAdapter, since older ListView releases accept footers
        // only before an adapter is set.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // INVISIBLE hides the header content while keeping its space in the layout.
        if (!mPullRefreshEnable) {
            mHeaderContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderContent.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Disabling hides the footer and drops its click handler; enabling clears any running
        // load, puts the footer in state 0 and lets a click load more.
        if (!mPullLoadEnable) {
            mFooterView.hide();
            setFooterDividersEnabled(false);
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.show();
            setFooterDividersEnabled(true);
            mFooterView.setState(0);
            mFooterView.setOnClickListener(new ListClickListener(this));
        }
    }

    public boolean isRefreshing() {
        // Each accessor is true only when its own flag is set and the other is clear.
        return mPullRefreshing && !mPullLoading;
    }

    public boolean isLoading() {
        return mPullLoading && !mPullRefreshing;
    }

    public boolean isLoadingMore() {
        return isLoading();
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void startPullRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        // Acts only while refreshing; with the flag cleared, resetHeaderHeight animates the header
        // all the way to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // Puts the footer back to state 0; its margin was already animated back on release.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(0);
        }
    }

    public void setRefreshTime(Context context, String time) {
        mHeaderTime.setText(String.format(
                context.getString(R.string.xlistview_header_last_time), time));
    }

    private void invokeScrollListener() {
        // Only listeners that implement XListViewScrollListener get this extra call during drags
        // and animation frames.
        if (mScrollListener instanceof XListViewScrollListener) {
            ((XListViewScrollListener) mScrollListener).onListViewScroll(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta
                + mHeaderView.getVisiableHeight());

        // While a refresh runs the header state is left alone; otherwise it flips between 1 and 0
        // as the height crosses mHeaderHeight.
        if (mPullRefreshEnable && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderHeight) {
                mHeaderView.setState(1);
            } else {
                mHeaderView.setState(0);
            }
        }
        // Keeps the list on its first row while the header resizes.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0)
            return;
        // While refreshing, a header at or below its full height stays open instead of closing.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        int finalHeight = 0;
        // Example: refreshing with height 180 and mHeaderHeight 100 scrolls by -80 to 100; when
        // not refreshing it scrolls by -180 to 0.
        if (mPullRefreshing && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }
        mScrollBack = STATE_NORMAL;
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // An upward drag passes a positive delta, so the margin grows; a margin of 40 plus 15
        // gives 55, above the trigger of 50, which puts the footer in state 1.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mPullLoadEnable && !mPullLoading) {
            if (height > FOOTER_TRIGGER_HEIGHT) {
                mFooterView.setState(1);
            } else {
                mFooterView.setState(0);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer is animated back to a zero margin, over 400 ms.
        if (bottomMargin > 0) {
            mScrollBack = STATE_READY;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    public final void startLoadMore() {
        // Ignored while a refresh or load is already running, so the listener never gets
        // overlapping requests.
        if (!mPullRefreshing && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setState(2);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the first event seen is not ACTION_DOWN, its own position becomes the start, so the
        // first delta is 0.
        if (mLastY == -1f) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // At the top, a downward drag opens the header, and once it is open moves either way
            // resize it; a 90 px drag grows it by 50 px.
            if (getFirstVisiblePosition() == 0
                    && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RATIO);
                invokeScrollListener();
            } else if (getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                // At the bottom, an upward drag gives a negative deltaY, negated here so the
                // footer margin grows.
                updateFooterHeight(-deltaY / OFFSET_RATIO);
            }
            break;
        // Handles ACTION_UP, ACTION_CANCEL and every other action: the stored position is cleared
        // and an open header or footer is settled.
        default:
            mLastY = -1;
            if (getFirstVisiblePosition() == 0
                    && mHeaderView.getVisiableHeight() > 0) {
                // A refresh starts only if enabled, the header was pulled past mHeaderHeight and
                // nothing else is running; the header then animates to its refresh height or to 0.
                if (mPullRefreshEnable
                        && mHeaderView.getVisiableHeight() > mHeaderHeight
                        && !mPullLoading && !mPullRefreshing) {
                    mPullRefreshing = true;
                    mHeaderView.setState(2);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            } else if (getLastVisiblePosition() == mTotalItemCount - 1
                    && mFooterView.getBottomMargin() > 0) {
                // Past the 50 px trigger a release calls startLoadMore, which still does nothing
                // while a refresh or load runs.
                if (mPullLoadEnable
                        && mFooterView.getBottomMargin() > FOOTER_TRIGGER_HEIGHT) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        // super still gets every event, so normal list scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame copies the scroller's current value to the header height or the footer
            // margin, chosen by mScrollBack.
            if (mScrollBack == STATE_NORMAL) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Asks for another frame, so computeScroll runs again until the scroller reports it
            // has finished.
            postInvalidate();
            invokeScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing the list's own registration; the
        // callbacks below forward to it.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The count is recorded before forwarding so the touch handling can find the last row.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        mListener = l;
    }

    /**
     * Callbacks fired when a refresh or a load of more rows starts; the caller ends them with
     * stopRefresh or stopLoadMore.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public interface XListViewScrollListener extends OnScrollListener {
        public void onListViewScroll(View view);
    }
}
