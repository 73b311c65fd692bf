/*
 * Shows a swipeable three-page welcome sequence with a row of dot indicators and a start button
 * that appears only on the last page. initView builds one ImageView per entry of pageImages, hands
 * the list to the pager adapter and binds the dots. Page swipes arrive through onPageSelected and
 * dot taps through onClick, and both end in selectIndicator, which keeps currentIndex and the
 * single disabled dot in step. finishWelcome records in UserSession that the welcome was shown,
 * opens login and finishes. onDestroy releases the page images.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldafen.logic.UserSession;
import com.veldafen.ui.ViewPagerAdapter;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面Activity
 */
public class ShowWelcomePicture extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private UserSession prefs;

    private ViewPager viewPager;

    private ViewPagerAdapter pagerAdapter;

    private List<View> pageViews;

    /**
     * The dot for the current page is the only disabled one; disabled marks the selected dot.
     */
    private ImageView[] indicators;

    private Button startButton;

    private int currentIndex;

    /**
     * The length of this array sets both the page count and the number of dots read from the
     * layout.
     */
    private final static int[] pageImages = {
            R.drawable.first,
            R.drawable.second,
            R.drawable.third
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroll_show);
        prefs = UserSession.getInstance(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        pageViews = new ArrayList<View>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pageImages.length; i++) {
            ImageView mImageView = new ImageView(this);
            GlideHelper.with(this).load(pageImages[i]).centerCrop().into(mImageView);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setLayoutParams(mParams);
            pageViews.add(mImageView);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        startButton = (Button) findViewById(R.id.button);

        // 初始化小圆点
        initIndicators();
        startButton.setOnClickListener(new ShowWelcomePictureClickListener(this));
    }

    /**
     * 初始化小圆点下标
     */
    private void initIndicators() {
        // The layout container must have at least pageImages.length children, each an ImageView.
        // Each dot's tag stores its index, which onClick reads back.
        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[pageImages.length];
        for (int i = 0; i < pageImages.length; i++) {
            indicators[i] = (ImageView) mLinearLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        // Starts on page 0 with its dot disabled.
        currentIndex = 0;
        indicators[currentIndex].setEnabled(false);
    }

    /**
     * 启动欢迎界面
     *
     * @param context Context对象
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShowWelcomePicture.class));
    }

    /**
     * 设置当前提示处于第index+1张
     *
     * @param index 当前索引
     */
    private void showPage(int index) {
        // Out-of-range indexes are ignored, so the pager only ever gets 0 to 2.
        if (index < 0 || index >= pageImages.length) {
            return;
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * 选中显示的下标，表面滑动到哪里了，与showPage一块用。
     *
     * @param index 当前索引
     */
    private void selectIndicator(int index) {
        // 索引越界
        if (index < 0 || index > pageImages.length - 1 || currentIndex == index) {
            // Returning on the current index matters: without it the next two lines would disable
            // and then re-enable the same dot, leaving no dot marked.
            return;
        }
        indicators[index].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = index;
    }

    /**
     * This method will be invoked when the current page is scrolled
     */
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * This method will be invoked when a new page becomes selected
     */
    public void onPageSelected(int arg0) {
        selectIndicator(arg0);
        // With three images only index 2 shows the start button; every other page hides it again.
        if (arg0 == pageImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the scroll state changes
     */
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // Only the dots register this listener, so the tag is always the Integer set in
        // initIndicators.
        int position = (Integer) v.getTag();
        showPage(position);
        // If the pager has already reported the new page through onPageSelected, the guard in
        // selectIndicator makes this call a no-op.
        selectIndicator(position);
    }

    /**
     * 跳转到登录界面，并关闭当前页
     */
    final void finishWelcome() {
        // 记录欢迎页已显示
        prefs.setWelcomeShown(true);
        // The shown flag is written before navigating, so it is recorded even though this activity
        // then finishes.
        LoginActivity.launchNormal(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each page image is released before the list is cleared.
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            if (view instanceof ImageView) {
                StringUtils.releaseImageView((ImageView) view);
            }
        }
        pageViews.clear();
    }

}
