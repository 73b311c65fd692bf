package com.slidingmenu.lib;

/**
 * 描述：页面变化处理器
 */
class PageChangeHandler implements CustomViewAbove.OnPageChangeListener {
    public static final int FIRST_PAGE = 0;
    public static final int SECOND_PAGE = 1;
    final SlidingMenu menu;

    PageChangeHandler(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Position 0 notifies menu.openedListener and position 1 notifies menu.closedListener, each
     * only when set. Any other position does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == FIRST_PAGE && menu.openedListener != null) {
            menu.openedListener.onOpened();
        } else if (position == SECOND_PAGE && menu.closedListener != null) {
            menu.closedListener.onClosed();
        }
    }

}
