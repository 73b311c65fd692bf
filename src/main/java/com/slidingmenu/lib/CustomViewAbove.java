/*
 * Scrolls the content view sideways over a menu that lies beneath it: a negative scrollX uncovers
 * the left menu and a positive one the right menu, and each of pages 0, 1 and 2 maps to one scroll
 * position through getDestScrollX. Touch handling works in two stages: onInterceptTouchEvent
 * decides whether a gesture belongs here, and onTouchEvent moves the view while the finger drags.
 * On release it picks a page and lets a Scroller glide there, one step per animation frame,
 * through settleStep. Every scrollTo reports the new position to the owning SlidingMenu and to the
 * page listener, and each finished settle asks the menu to hide or show the layer beneath.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 描述：侧滑菜单的上层视图，承载内容视图并水平滑动以露出下层菜单。
 * 页 0 为左菜单打开，页 1 为内容，页 2 为右菜单打开。
 */
public class CustomViewAbove extends ViewGroup {

    /**
     * 页面变化监听
     */
    public interface OnPageChangeListener {

        /**
         * Called from scrollTo: position is 0 while scrollX is negative and 1 otherwise, and the
         * offset is measured in menu widths and in pixels.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * Fired by setCurrentItem only when the clamped page differs from the previous one, at the
         * start of any animation rather than at its end.
         */
        void onPageSelected(int position);
    }

    /**
     * Upper limit in milliseconds for a settle that covers a full menu width; shorter distances
     * get proportionally less time.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Width of the edge strip, in dp, that can start a drag in TOUCHMODE_MARGIN; canStartDrag
     * multiplies it by the screen density.
     */
    private static final int MARGIN_DP = 48;

    private final SlidingMenu menu;

    private View content;

    /**
     * Starts at 1, so a new view opens with the content showing and both menus closed.
     */
    private int curItem = 1;

    private final Scroller scroller;

    private OnPageChangeListener pageChangeListener;

    /**
     * Black paint whose alpha is set again on every dispatchDraw to fade the uncovered menu.
     */
    private final Paint fadePaint = new Paint();

    private final int touchSlop;

    /**
     * Four times the platform minimum fling speed, in pixels per second, so only a deliberate
     * flick overrides the halfway rule in pageAfterDrag.
     */
    private final int minFlingVelocity;

    private VelocityTracker velocityTracker;

    /**
     * Down position; later moves are compared with it against touchSlop.
     */
    private float downX;

    private float downY;

    /**
     * Position of the previous move event; each drag step scrolls by the difference from it.
     */
    private float lastX;

    /**
     * True once the horizontal movement has passed the touch slop, so the finger now owns the
     * scroll position.
     */
    private boolean dragging;

    /**
     * True when canStartDrag accepted the gesture's down event; without it, move and up events are
     * ignored.
     */
    private boolean tracking;

    /**
     * One animation frame of a settle: it moves to the scroller's current x and posts itself again
     * until the scroller finishes.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            } else {
                // Snaps exactly to the target and then lets the menu hide the layer beneath when
                // the target is 0.
                scrollTo(scroller.getFinalX(), 0);
                menu.updateBehindVisibility();
            }
        }
    };

    public CustomViewAbove(Context context, SlidingMenu menu) {
        super(context);
        this.menu = menu;
        // A decelerating interpolator makes settles start fast and slow down as they reach their
        // page.
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        fadePaint.setColor(Color.BLACK);
        // ViewGroups skip their own drawing by default; clearing that flag keeps the fade and
        // shadow drawn over the scrolled area.
        setWillNotDraw(false);
    }

    /**
     * Replaces the single child; a view can have only one parent, so the new view is first
     * detached from any previous ViewGroup.
     */
    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    public View getContent() {
        return content;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * 切换到指定页：状态立即改变并通知监听，视图随后滑动到位
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The page is clamped to what the menu mode allows, so with a LEFT menu a request for page
        // 2 becomes page 1.
        item = clampItem(item);
        boolean changed = item != curItem;
        curItem = item;
        int destX = getDestScrollX(item);
        // Animates only after layout and once attached, because the scroller needs a real width
        // and frames must arrive through postOnAnimation; otherwise the view jumps.
        if (smoothScroll && getWidth() > 0 && isAttachedToWindow()) {
            smoothScrollTo(destX);
        } else {
            // Stops any running settle first, so a pending settleStep cannot move the view back to
            // its old target.
            scroller.abortAnimation();
            removeCallbacks(settleStep);
            scrollTo(destX, 0);
            menu.updateBehindVisibility();
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    /**
     * LEFT mode allows pages 0 and 1, RIGHT mode allows pages 1 and 2, and any other mode allows
     * all three.
     */
    private int clampItem(int item) {
        int mode = menu.getMode();
        if (mode == SlidingMenu.LEFT) {
            return Math.max(0, Math.min(1, item));
        } else if (mode == SlidingMenu.RIGHT) {
            return Math.max(1, Math.min(2, item));
        }
        return Math.max(0, Math.min(2, item));
    }

    /**
     * Maps a page to a scroll offset: with a 300 px menu, page 0 gives -300, page 2 gives 300, and
     * every other page gives 0.
     */
    int getDestScrollX(int page) {
        if (page == 0) {
            return -menu.getBehindWidthPx();
        } else if (page == 2) {
            return menu.getBehindWidthPx();
        }
        return 0;
    }

    /**
     * Settles toward x over a time proportional to the distance: with a 300 px menu, dx = 150
     * gives 300 ms, and any duration below 100 ms is raised to 100.
     */
    private void smoothScrollTo(int x) {
        int sx = getScrollX();
        int dx = x - sx;
        removeCallbacks(settleStep);
        // Already in place, so no animation is needed; the layer beneath is still shown or hidden
        // to match.
        if (dx == 0) {
            scroller.abortAnimation();
            menu.updateBehindVisibility();
            return;
        }
        // The menu layer is made visible before moving, so it is seen throughout the slide rather
        // than only after it.
        menu.showBehind();
        // Clamping the width to at least 1 keeps the duration division finite before layout.
        int width = Math.max(1, menu.getBehindWidthPx());
        int duration = Math.min(MAX_SETTLE_DURATION, (int) (MAX_SETTLE_DURATION * Math.abs(dx) / (float) width));
        scroller.startScroll(sx, 0, dx, 0, Math.max(duration, 100));
        postOnAnimation(settleStep);
    }

    /**
     * 菜单打开的比例，0 为关闭，1 为完全打开
     */
    float getPercentOpen() {
        // Fraction of the menu uncovered: scrollX -150 with a 300 px menu gives 0.5, and any
        // overscroll is capped at 1.
        int width = menu.getBehindWidthPx();
        if (width <= 0) {
            return 0f;
        }
        return Math.min(1f, Math.abs(getScrollX()) / (float) width);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Overridden so that every scroll, whether from dragging, settling or a jump, notifies the
        // listener and the menu.
        super.scrollTo(x, y);
        int width = menu.getBehindWidthPx();
        if (pageChangeListener != null && width > 0) {
            // For x = -100 and a 300 px menu, page is 0 and offsetPixels is 200, a fraction of
            // 0.667; for x = 100, page is 1 and offsetPixels is 100.
            int page = x < 0 ? 0 : 1;
            int offsetPixels = x < 0 ? width + x : x;
            pageChangeListener.onPageScrolled(page, offsetPixels / (float) width, offsetPixels);
        }
        menu.onAboveScrolled(getPercentOpen());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers and gives the content exactly that size, so the content
        // always fills this view.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            // The content sits at this view's own origin; it appears to move only because this
            // view scrolls.
            content.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only when no settle is running, the view snaps to the current page's offset for the new
        // width, since the menu width depends on this view's width.
        if (scroller.isFinished()) {
            // super.scrollTo skips the overridden scrollTo, so resizing sends no scroll callbacks.
            super.scrollTo(getDestScrollX(curItem), 0);
            menu.updateBehindVisibility();
        }
    }

    /**
     * 内容左边（或右边）以外的区域属于下层菜单，触摸交给菜单
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a fresh down event is checked. A touch on the uncovered menu region returns false,
        // so the event reaches the menu beneath: with scrollX -300, a tap at x = 100 lies left of
        // the content and goes to the left menu.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !tracking) {
            float x = ev.getX();
            int scrollX = getScrollX();
            if ((scrollX < 0 && x < -scrollX) || (scrollX > 0 && x > getWidth() - scrollX)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An open menu accepts a drag anywhere on the content, and so does fullscreen mode. Margin
     * mode accepts only the 48 dp strip on the side that has a menu, which is 96 px at density 2.
     * Every other touch mode, and a disabled menu, refuses the drag.
     */
    private boolean canStartDrag(float x) {
        if (!menu.isEnabled()) {
            return false;
        }
        if (menu.isMenuShowing()) {
            return true;
        }
        int touchMode = menu.getTouchModeAbove();
        if (touchMode == SlidingMenu.TOUCHMODE_FULLSCREEN) {
            return true;
        } else if (touchMode == SlidingMenu.TOUCHMODE_MARGIN) {
            float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
            int mode = menu.getMode();
            return (mode != SlidingMenu.RIGHT && x <= margin)
                    || (mode != SlidingMenu.LEFT && x >= getWidth() - margin);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture began for the later slop checks; dragging is reset
                // because each gesture is judged anew.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tracking = canStartDrag(ev.getX());
                // an open menu closes when its content strip is touched
                if (tracking && menu.isMenuShowing()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is taken over only when it is horizontal enough, so vertical scrolling
                // still reaches the content's own children.
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // lastX is reset to the point where the gesture is claimed, so the first
                        // drag step does not jump by the slop distance.
                        lastX = ev.getX();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture here covers the case where this view never intercepted, so
                // onTouchEvent never cleared the state.
                tracking = false;
                dragging = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a tracked gesture only a down event is considered; any other event is refused.
        if (!tracking && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The velocity tracker is created lazily and recycled in endDrag, so one tracker lives per
        // gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                tracking = canStartDrag(ev.getX());
                // Returning false for a refused down lets the event fall through to the parent
                // views.
                return tracking;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                // The slop is checked again because touches can reach this view directly, without
                // passing through the intercept step.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A running settle is stopped so the finger, not the scroller, decides the
                    // position.
                    scroller.abortAnimation();
                    removeCallbacks(settleStep);
                    // A finger moving right gives a negative delta, which makes scrollX more
                    // negative and uncovers more of the left menu.
                    float deltaX = lastX - x;
                    lastX = x;
                    // The scroll range is limited to the sides that have a menu: with a LEFT menu
                    // of 300 px, newX stays within -300 to 0.
                    int left = menu.getMode() == SlidingMenu.RIGHT ? 0 : -menu.getBehindWidthPx();
                    int right = menu.getMode() == SlidingMenu.LEFT ? 0 : menu.getBehindWidthPx();
                    int newX = (int) Math.max(left, Math.min(right, getScrollX() + deltaX));
                    menu.showBehind();
                    scrollTo(newX, 0);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // Velocity is computed in pixels per second, the same unit as
                    // minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    setCurrentItem(pageAfterDrag(velocity), true);
                } else if (menu.isMenuShowing()) {
                    setCurrentItem(1, true);
                }
                endDrag();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag returns to the page already selected, instead of staying
                    // wherever the finger left the view.
                    setCurrentItem(curItem, true);
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /**
     * A fast fling decides by its direction; otherwise the view settles past the halfway point.
     * For example, scrollX -200 with a 300 px menu gives page 0, because 200 > 150. On the left
     * side, a positive velocity (finger moving right) opens the menu.
     */
    private int pageAfterDrag(float velocity) {
        int scrollX = getScrollX();
        int width = Math.max(1, menu.getBehindWidthPx());
        if (scrollX < 0) {
            if (Math.abs(velocity) > minFlingVelocity) {
                return velocity > 0 ? 0 : 1;
            }
            return -scrollX > width / 2 ? 0 : 1;
        } else if (scrollX > 0) {
            if (Math.abs(velocity) > minFlingVelocity) {
                return velocity < 0 ? 2 : 1;
            }
            return scrollX > width / 2 ? 2 : 1;
        }
        return 1;
    }

    /**
     * Clears the gesture state and returns the velocity tracker to its pool, so the next down
     * starts clean.
     */
    private void endDrag() {
        dragging = false;
        tracking = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 在内容边缘画阴影，在露出的菜单上画渐隐遮罩
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first; the overlays then go into the region outside 0 to width, which
        // the scroll has made visible.
        super.dispatchDraw(canvas);
        int scrollX = getScrollX();
        if (scrollX == 0) {
            return;
        }
        int height = getHeight();
        float percentOpen = getPercentOpen();
        float fade = menu.getFadeDegree();
        if (menu.isFadeEnabled() && fade > 0) {
            // The fade is darkest when the menu is barely open and clear when it is fully open:
            // degree 0.33 at half open gives 0.33 × 255 × 0.5 ≈ 42.
            int alpha = (int) (fade * 255 * Math.abs(1 - percentOpen));
            fadePaint.setAlpha(alpha);
            if (scrollX < 0) {
                // Covers the uncovered left menu, which lies between scrollX and 0 in this view's
                // coordinates.
                canvas.drawRect(scrollX, 0, 0, height, fadePaint);
            } else {
                canvas.drawRect(getWidth(), 0, getWidth() + scrollX, height, fadePaint);
            }
        }
        Drawable shadow = menu.getShadowDrawable();
        int shadowWidth = menu.getShadowWidth();
        if (shadow != null && shadowWidth > 0) {
            if (scrollX < 0) {
                // The shadow sits just outside the content's left edge, over the menu, and is as
                // wide as shadowWidth.
                shadow.setBounds(-shadowWidth, 0, 0, height);
            } else {
                shadow.setBounds(getWidth(), 0, getWidth() + shadowWidth, height);
            }
            shadow.draw(canvas);
        }
    }
}
