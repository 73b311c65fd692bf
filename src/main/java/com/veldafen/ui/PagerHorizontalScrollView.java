/*
 * Horizontal scroll view that snaps to whole pages, where the pages are the children of its single
 * child container. After each layout, updatePages records the left edge of each page with nonzero
 * width and syncs an optional CircleIndicator. onTouchEvent tracks a gesture from down to release
 * and then moves one page by drag distance or fling velocity, or snaps back and reports a short
 * tap to a PageClickListener. Every page move goes through smoothScrollTo with a stored offset,
 * and currentPage indexes into those offsets.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * 带有滑页功能的HorizontalScroolView
 */
public class PagerHorizontalScrollView extends HorizontalScrollView{
    
    public interface PageClickListener{
    	/**
    	 * 
    	 * Description (对单击事件的回调)
    	 * @param pageIndex
    	 */
    	public void onPageClick(int pageIndex);
    }
    
    private int pageCount = 0,downX= 0,downY = 0,upX = 0,upY = 0;
    private int minFlingVelocity,maxFlingVelocity;//最小和最大的手势识别参数
    private int currentPage = 0;//当前页码位序
    private ViewGroup container = null;//滑页内容容器
    private ArrayList<Integer> pageOffsets = new ArrayList<Integer>();//各个页码的起始坐标
    private PageClickListener pageClickListener;//单击事件回调函数
    
    private long downTime,upTime;//记录按下时间，和释放时间
    
    private VelocityTracker velocityTracker;
    private float xVelocity,yVelocity;
    private CircleIndicator indicator;
    
    public PagerHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PagerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public PagerHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        setHorizontalScrollBarEnabled(false);
        setFadingEdgeLength(0);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Twelve times the platform minimum, so only a clearly fast swipe is treated as a fling
        // rather than a slow drag.
        minFlingVelocity = 12 * configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.updatePages();
    }
    
    /**
     * 
     * Description (更新scroolView的页数，以及页面间隔)
     */
    public void updatePages(){
        pageOffsets.clear();
        container = (ViewGroup)(this.getChildAt(0));
        if(container != null){
            this.pageCount = container.getChildCount();
            for(int index = 0;index < pageCount;index ++){
                View pageView = container.getChildAt(index);
                // Zero-width pages are skipped, so pageOffsets can be shorter than pageCount; the
                // scroll methods index pageOffsets by page number and rely on the two matching.
                if(pageView.getWidth() > 0){
                    pageOffsets.add(pageView.getLeft());
                }
            }
            if(indicator != null && pageCount > 0){
            	indicator.setShowCount(pageCount);
            	indicator.setCurrentPosition(currentPage);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch(ev.getAction()){
        case MotionEvent.ACTION_DOWN:
        	// Stops ancestors from intercepting, so this view receives the rest of the gesture.
        	getParent().requestDisallowInterceptTouchEvent(true);
            downTime = System.currentTimeMillis();
            downX = (int)ev.getX();
            downY = (int)ev.getY();
            // One tracker is reused across gestures and cleared on each down so old samples do not
            // affect the new velocity.
            if(velocityTracker == null){
                velocityTracker = VelocityTracker.obtain();
            }else{
                velocityTracker.clear();
            }
            result = super.onTouchEvent(ev);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	upTime = System.currentTimeMillis();
            upX = (int)ev.getX();
            upY = (int)ev.getY();
            // Distance wins over speed: on a 1080-px-wide view, a drag of more than 270 px changes
            // page. A rightward drag (positive difference) goes to the previous page.
            if(Math.abs(upX - downX) > this.getWidth() / 4){
                if(upX - downX > 0){
                    this.scrollToPrevious();
                }else{
                    this.scrollToNext();
                }
            }else if(minFlingVelocity <= Math.abs(xVelocity) && 
                    Math.abs(xVelocity) <= maxFlingVelocity && 
                    Math.abs(yVelocity) < Math.abs(xVelocity)){
               if(xVelocity > 0){
                   this.scrollToPrevious();
               }else{
                   this.scrollToNext();
               }
           }else{
               this.scrollToCurrent();
               // A tap means at most 10 px of movement on each axis and under 500 ms held; the
               // page reported is the one being snapped back to.
               if(Math.abs(downX - upX) <= 10 && Math.abs(downY - upY) <= 10
                    && (upTime - downTime) < 500){
            	   if(pageClickListener != null){
            		   pageClickListener.onPageClick(currentPage);
            	   }
               }
           }
            // Cleared so a later gesture with no MOVE events cannot reuse this velocity as a
            // fling.
            this.xVelocity = 0;
            // The base class never receives the release, so the snap done above is the only
            // scrolling that follows it.
            result = true;
            break;
        case MotionEvent.ACTION_MOVE:
        	getParent().requestDisallowInterceptTouchEvent(true);
        	// The tracker exists here because ACTION_DOWN creates it. This case falls through to
        	// default so the base class still scrolls the content with the finger.
        	velocityTracker.addMovement(ev);
        	velocityTracker.computeCurrentVelocity(1000);
        	xVelocity = velocityTracker.getXVelocity();
        	yVelocity = velocityTracker.getYVelocity();
        default:
            result = super.onTouchEvent(ev);
            break;
        }
        return result;
    }
    
    /**
     * 
     * Description (滑向当前页)
     */
    private void scrollToCurrent(){
        this.smoothScrollTo(this.pageOffsets.get(this.currentPage), 0);
    }
    
    /**
     * 
     * Description (滑向下一页)
     * @return 滑页是否成功
     */
    private boolean scrollToNext(){
        boolean result = false;
        // On the last page nothing moves, the indicator is left as is and false is returned.
        if(currentPage < this.pageCount - 1){
        	currentPage ++;
            this.smoothScrollTo(this.pageOffsets.get(currentPage), 0);
            if(indicator != null){
            	indicator.setCurrentPosition(currentPage);
            }
            result = true;
        }
        return result;
    }
    
    /**
     * 
     * Description (向上一页滑)
     * @return 滑页是否成功
     */
    private boolean scrollToPrevious(){
        boolean result = false;
        if(currentPage > 0){
        	currentPage --;
            this.smoothScrollTo(this.pageOffsets.get(currentPage), 0);
            if(indicator != null){
            	indicator.setCurrentPosition(currentPage);
            }
            result = true;
        }
        return result;
    }
    
    /**
     * 
     * Description (滑向下一页)
     * @return 滑页是否成功
     */
    public boolean nextPage(){
        return this.scrollToNext();
    }
    
    /**
     * 
     * Description (滑向上一页)
     * @return 滑页是否成功
     */
    public boolean previousPage(){
        return this.scrollToPrevious();
    }
    
    /**
     * 
     * Description (滑向指定页)
     * @param page 滑向的页码
     * @return 滑页是否成功
     */
    public boolean scrollToPage(int page){
        boolean result = false;
        // Only pages from 0 to pageCount-1 are accepted; other values return false.
        if(page >= 0 && page < pageCount){
            // Unlike nextPage and previousPage, this does not update the indicator.
            this.smoothScrollTo(this.pageOffsets.get(page), 0);
            this.currentPage = page;
            result = true;
        }
        return result;
    }
    
    /**
     * 
     * Description (返回当前页的索引)
     * @return
     */
    public int getCurrentPage(){
        return this.currentPage;
    }
    
    /**
     * 
     * Description (设置单击页面的回调函数)
     * @param listener
     */
    public void setOnPageClickListener(PageClickListener listener){
        // A null listener is ignored, so this method cannot remove one already set.
        if(listener != null)
            this.pageClickListener = listener;
    }
    
    /**
     * 
     * Description (绑定页面指示器)
     * @param indicator
     */
    public void setIndicator(CircleIndicator indicator){
    	if(indicator != null){
    		this.indicator = indicator;
    	}
    }
}
