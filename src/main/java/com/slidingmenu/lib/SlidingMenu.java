/*
 * Stacks two full-size layers in a FrameLayout: a BehindView holding the menu, and a
 * CustomViewAbove holding the content that scrolls sideways to uncover it. This class owns the
 * settings the top layer reads while it handles touches, scrolls and draws (mode, touch modes,
 * menu width, fade, shadow), and it keeps the menu layer invisible whenever the top layer rests at
 * scroll 0. The menu width comes from getBehindWidthPx, both for laying out the menu layer and for
 * every scroll offset, so the two stay in step. The show, hide and toggle calls all work by asking
 * the top layer to select page 0, 1 or 2.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 描述：侧滑菜单。下层放菜单，上层（CustomViewAbove）放内容；上层水平滑开时露出菜单。
 * 通过 attachToActivity 接管 Activity 的内容视图，toggle/showMenu/showContent 打开或关闭菜单。
 */
public class SlidingMenu extends FrameLayout {

    /**
     * slideStyle value for attachToActivity that takes over the window's decor view;
     * SLIDING_CONTENT takes over only the content frame.
     */
    public static final int SLIDING_WINDOW = 0;

    public static final int SLIDING_CONTENT = 1;

    /**
     * Touch modes read by CustomViewAbove.canStartDrag: MARGIN allows drags from an edge strip,
     * FULLSCREEN from anywhere, and NONE allows none while the menu is closed.
     */
    public static final int TOUCHMODE_MARGIN = 0;

    public static final int TOUCHMODE_FULLSCREEN = 1;

    public static final int TOUCHMODE_NONE = 2;

    /**
     * Menu side; setMode accepts only LEFT and RIGHT, and the top layer uses the side to limit its
     * pages and scroll range.
     */
    public static final int LEFT = 0;

    public static final int RIGHT = 1;

    /**
     * 画布转换，按菜单打开比例变换下层菜单的绘制
     */
    public interface CanvasTransformer {

        /**
         * Called between canvas.save and canvas.restore in BehindView, with the same open fraction
         * the top layer reports.
         */
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /**
     * 菜单完全打开时通知
     */
    public interface OnOpenedListener {

        void onOpened();
    }

    /**
     * 菜单完全关闭时通知
     */
    public interface OnClosedListener {

        void onClosed();
    }

    /**
     * 打开监听（页 0 被选中时调用）
     */
    OnOpenedListener openedListener;

    /**
     * 关闭监听（页 1 被选中时调用）
     */
    OnClosedListener closedListener;

    private final BehindView viewBehind;

    private final CustomViewAbove viewAbove;

    private View menuView;

    private int mode = LEFT;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    private int touchModeBehind = TOUCHMODE_MARGIN;

    /**
     * Pixels of content still visible when the menu is open; used only while behindWidth is not
     * positive.
     */
    private int behindOffset;

    /**
     * 大于 0 时为菜单的固定宽度，否则宽度为本视图宽度减去 behindOffset
     */
    private int behindWidth = -1;

    private Drawable shadowDrawable;

    private int shadowWidth;

    private boolean fadeEnabled = true;

    /**
     * Strength of the black overlay over the uncovered menu; setFadeDegree keeps it between 0 and
     * 1.
     */
    private float fadeDegree = 0.33f;

    private CanvasTransformer behindTransformer;

    public SlidingMenu(Context context) {
        // The cast selects the (Context, AttributeSet) constructor instead of an ambiguous
        // overload.
        this(context, (AttributeSet) null);
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity, (AttributeSet) null);
        attachToActivity(activity, slideStyle);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The menu layer is added first, so it draws underneath and receives touches only after
        // the top layer passes them on.
        viewBehind = new BehindView(context);
        viewAbove = new CustomViewAbove(context, this);
        addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Page selections and scroll progress from the top layer go to PageChangeHandler.
        viewAbove.setOnPageChangeListener(new PageChangeHandler(this));
        // The menu layer stays hidden until the top layer first moves away from scroll 0.
        viewBehind.setVisibility(View.INVISIBLE);
    }

    /**
     * 接管 Activity：SLIDING_CONTENT 取内容区（android.R.id.content）的视图，SLIDING_WINDOW 取整个窗口的视图
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // A view can have only one parent, so a second attach fails here before any view is moved.
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        // Only the host's first child is moved under the sliding content; any other children stay
        // where they are.
        View content = host.getChildCount() > 0 ? host.getChildAt(0) : null;
        if (content != null) {
            // The old content is removed from the host before this menu is added and before the
            // content is handed to the top layer.
            host.removeView(content);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            setContent(content);
        }
    }

    public void setContent(View content) {
        viewAbove.setContent(content);
        // A new content always starts on the content page, without animation.
        showContent(false);
    }

    public View getContent() {
        return viewAbove.getContent();
    }

    public void setMenu(int layoutRes) {
        setMenu(View.inflate(getContext(), layoutRes, null));
    }

    public void setMenu(View view) {
        // Any earlier menu is dropped first, so the menu layer holds at most the one view set
        // here.
        viewBehind.removeAllViews();
        menuView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            viewBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getMenu() {
        return menuView;
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT or RIGHT");
        }
        this.mode = mode;
        // The allowed pages differ between modes, so the view jumps back to the content page, and
        // the relayout moves the menu layer to the new side.
        viewAbove.setCurrentItem(1, false);
        requestLayout();
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setTouchModeBehind(int touchMode) {
        this.touchModeBehind = touchMode;
    }

    public int getTouchModeBehind() {
        return touchModeBehind;
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getContext().getResources().getDrawable(resId));
    }

    public void setShadowDrawable(Drawable drawable) {
        this.shadowDrawable = drawable;
        invalidate();
    }

    Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getContext().getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int pixels) {
        this.shadowWidth = pixels;
        invalidate();
    }

    int getShadowWidth() {
        return shadowWidth;
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getContext().getResources().getDimensionPixelSize(resId));
    }

    /**
     * 菜单打开后内容仍露出的宽度
     */
    public void setBehindOffset(int pixels) {
        this.behindOffset = pixels;
        // Resetting the fixed width lets the new offset decide the width again.
        this.behindWidth = -1;
        requestLayout();
    }

    /**
     * 菜单的宽度
     */
    public void setBehindWidth(int pixels) {
        this.behindWidth = pixels;
        requestLayout();
    }

    /**
     * For a 1080 px view: a behindWidth of 600 gives 600, a behindWidth of 2000 gives 1080, and no
     * fixed width with an offset of 200 gives 880. Before layout the width is 0, so only a fixed
     * width yields a non-zero result.
     */
    int getBehindWidthPx() {
        int width = getWidth();
        if (behindWidth > 0) {
            return width > 0 ? Math.min(behindWidth, width) : behindWidth;
        }
        return Math.max(0, width - behindOffset);
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public void setFadeDegree(float degree) {
        // Values outside 0 to 1 are rejected and the old degree is kept.
        if (degree > 1.0f || degree < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        this.fadeDegree = degree;
    }

    float getFadeDegree() {
        return fadeDegree;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.behindTransformer = transformer;
        // Only the menu layer is redrawn, since only it uses the transformer.
        viewBehind.invalidate();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.closedListener = listener;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        viewAbove.setCurrentItem(mode == RIGHT ? 2 : 0, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        viewAbove.setCurrentItem(1, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        // The current item changes as soon as an animation starts, so toggling during a slide
        // reverses it.
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    /**
     * 菜单是否打开（或正在打开）
     */
    public boolean isMenuShowing() {
        int item = viewAbove.getCurrentItem();
        return item == 0 || item == 2;
    }

    void showBehind() {
        // Skips the call when the layer is already visible, because scrollTo calls this on every
        // frame.
        if (viewBehind.getVisibility() != View.VISIBLE) {
            viewBehind.setVisibility(View.VISIBLE);
        }
    }

    void updateBehindVisibility() {
        // The layer is hidden only when the top layer rests at exactly 0.
        viewBehind.setVisibility(viewAbove.getScrollX() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    void onAboveScrolled(float percentOpen) {
        if (viewAbove.getScrollX() != 0) {
            showBehind();
        }
        // Redrawn on every scroll so that a canvas transformer sees each new open fraction.
        viewBehind.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass gives both layers the full size; the menu layer is then laid out
        // again at the menu's width, against the left or right edge depending on mode.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        int menuWidth = getBehindWidthPx();
        if (mode == RIGHT) {
            viewBehind.layout(width - menuWidth, 0, width, height);
        } else {
            viewBehind.layout(0, 0, menuWidth, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The same formula as getBehindWidthPx, but computed from the measured width, because
        // getWidth may still hold the old size during measuring.
        int menuWidth = behindWidth > 0 ? Math.min(behindWidth, width) : Math.max(0, width - behindOffset);
        viewBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 下层菜单的容器，按打开比例应用画布转换
     */
    private class BehindView extends FrameLayout {

        /**
         * An inner class, so drawing can reach behindTransformer and viewAbove directly.
         */
        BehindView(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // save and restore confine the transform to the menu's children and keep it off the
            // rest of the canvas.
            if (behindTransformer != null) {
                canvas.save();
                behindTransformer.transformCanvas(canvas, viewAbove.getPercentOpen());
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        }
    }
}
