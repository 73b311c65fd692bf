/*
 * Builds a two-tab screen in which a ViewPager holds one inflated layout per tab and a drawn
 * underline cursor slides under the selected tab. A subclass calls setupViews with a map whose
 * values are layout resource ids. That call inflates the pages, sizes and places the cursor, then
 * wires the pager adapter, the page-change listener and the tab click listeners. Tab clicks move
 * the pager, page changes animate the cursor, and the adapter's setPrimaryItem recolors the tabs
 * and tells an optional TabSelectListener about each new page. A broadcast receiver and onKeyDown
 * only log Home key presses.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 滚动顶部选项卡的基类
 */
public class BaseScrollActivity extends BaseActivity {
	private final String TAG = "BaseScrollActivity";
	protected TextView tab1;
	protected TextView tab2;
	protected LinearLayout tabLayout;
	protected ViewPager viewPager;
	protected ImageView cursor;//动画图片
	private int cursorWidth;//动画图片宽度
	/**
	 * Left inset that centers the cursor inside the first tab's slot; initCursor sets it and the
	 * page-change listener reads it.
	 */
	private int cursorOffset = 0;
    /**
     * Page the cursor currently sits under, used to pick the animation's start and end; it is kept
     * apart from currentPage, which only follows listener notifications.
     */
    private int currentIndex = 0;//当前页卡
    private int currentPage = 0;
    private TabSelectListener tabSelectListener;
    protected List<View> views; // Tab页面列表

	public static interface TabSelectListener {
		void onTabSelected(int currentItem);
	}

	// 选项卡索引
	protected static final int TAB_FIRST = 0;

	protected static final int TAB_SECOND = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered and unregistered under the same SDK check, so each
		// registration has a matching unregister.
		if(StringUtils.getSdkVersion()>=14){
			final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(homeKeyReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(StringUtils.getSdkVersion()>=14){
			unregisterReceiver(homeKeyReceiver);
		}
	}
	/**
	 * 捕获home键点击事件的广播
	 */
	private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Only the "homekey" reason is logged; other close-dialog broadcasts are ignored.
				if (SYSTEM_HOME_KEY.equals(reason)) {
					StringUtils.log(TAG, "home pressed when sdk>=14");
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The super result is returned unchanged, so the Home case only adds a log line.
		boolean handled = super.onKeyDown(keyCode, event);
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				StringUtils.log(TAG, "home pressed when sdk < 14");
				break;
		}
		return handled;
	}

	/**
	 * 初始化头标
	 */
	private void initCursor(int i) {
		cursor = (ImageView) findViewById(R.id.cursor);
		Bitmap cursorBitmap = createCursorBitmap();
		cursor.setImageBitmap(cursorBitmap);
		cursorWidth = cursorBitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel screen with two tabs and a 540-pixel cursor gives (1080 / 2 - 540)
		// / 2 = 0, so the cursor starts flush left.
		cursorOffset = (dm.widthPixels / i - cursorWidth) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	private Bitmap createCursorBitmap() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The bitmap is half the screen wide and 10 pixels high, and it is filled with the
		// sky_blue color.
		Bitmap bmpTabLine = Bitmap.createBitmap(screenW / 2, 10, Bitmap.Config.ARGB_8888);// 创建一个图片
		Canvas canvas = new Canvas(bmpTabLine);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.sky_blue));
		Rect rect = new Rect(0, 0,screenW/2, 10);
		canvas.drawRect(rect, paint);
		canvas.drawBitmap(bmpTabLine, rect, rect, paint);
		return bmpTabLine;
	}

	
	/**
	 * Order matters: initCursor must run before setupPager, because TabPageChangeListener reads
	 * cursorOffset and cursorWidth when it is constructed.
	 */
	protected void setupViews(Map<Integer,Integer> vs) {
		initView();
		initCursor(vs.size());
		setupPager(vs);
	}

	
	@Override
	protected void initView() {
		super.initView();
	}
	
	protected int getCurrentPage() {
		return currentPage;
	}
	private void setupPager(Map<Integer,Integer> vs) {
		tabLayout = (LinearLayout) findViewById(R.id.linearLayout);
		tab1 = (TextView) tabLayout.findViewById(R.id.tab1);
		tab2 = (TextView) tabLayout.findViewById(R.id.tab2);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = buildViews(vs);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		viewPager.setAdapter(new TabPagerAdapter(views));
		tab1.setOnClickListener(new TabClickListener(BaseScrollActivity.TAB_FIRST));
		tab2.setOnClickListener(new TabClickListener(BaseScrollActivity.TAB_SECOND));
	}

	public View getView(int tabPosition) {
		return views.get(tabPosition);
	}

	/**
	 * Page order follows the iteration order of the map's keys; the keys serve only to look up
	 * each layout id. A null or empty map yields an empty list.
	 */
	private List<View> buildViews(Map<Integer,Integer> vs) {
		views = new ArrayList<View>();
		if (vs == null || vs.isEmpty()) {
			return views;
		}
		LayoutInflater layoutInflater = this.getLayoutInflater();
		Integer key=0;
		for(Iterator it=vs.keySet().iterator(); it.hasNext();){   //按布局资源填充各页视图
			key = (Integer)it.next();
			int res = vs.get(key);
			views.add(layoutInflater.inflate(res, null));
		}
		
		return views;
	}

	protected class TabPagerAdapter extends PagerAdapter {
		public List<View> views;
		/**
		 * Guards setPrimaryItem so the listener runs once per page change: the flag of the page
		 * just handled goes false and the other page's flag goes true.
		 */
		private HashMap<Integer,Boolean> initialized=new HashMap<Integer,Boolean>();

		public TabPagerAdapter(List<View> views) {
			this.views = views;
			initialized.put(TAB_FIRST, true);
			initialized.put(TAB_SECOND, true);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		/**
		 * ViewPager calls this repeatedly for the same page. Trace: starting on page 0 with both
		 * flags true, the first call sets the flags to false/true without notifying. A swipe to
		 * page 1 then notifies the listener with 1, stores 1 as currentPage and flips the flags to
		 * true/false.
		 */
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			updateTabColors(position);
			if(initialized.get(position)){
				// currentPage advances only when a listener is set.
				if(tabSelectListener != null && getCurrentPage() != position){
					setCurrentPage(position);
					tabSelectListener.onTabSelected(position);
				}
				if(getCurrentPage()==TAB_SECOND){
					initialized.put(TAB_FIRST, true);
					initialized.put(TAB_SECOND, false);
				}else{
					initialized.put(TAB_FIRST, false);
					initialized.put(TAB_SECOND, true);
				}
			}
		}
	}

	protected void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * 设置切换tab的监听器
	 */
	public void setTabSelectListener(TabSelectListener listener) {
		this.tabSelectListener = listener;
	}
	/**
	 * 更新选项卡的文字颜色
	 * 
	 * @param currentTab
	 *            当前页
	 */
	protected void updateTabColors(int currentTab) {
		// Any index other than TAB_FIRST highlights the second tab.
		if (currentTab == BaseScrollActivity.TAB_FIRST) {
			tab1.setTextColor(getResources().getColor(R.color.tab_select_blue));
			tab2.setTextColor(getResources().getColor(R.color.tab_normal_grey));
		} else {
			tab1.setTextColor(getResources().getColor(R.color.tab_normal_grey));
			tab2.setTextColor(getResources().getColor(R.color.tab_select_blue));
		}
	}

	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when setupPager builds the listener. With the 1080-pixel example it is 0
		 * * 2 + 540 = 540, the left edge of the second tab.
		 */
		int offset = cursorOffset * 2 + cursorWidth;
			@Override
			public void onPageSelected(int index) {
				Animation animation = null;
				switch (index) {
					case TAB_FIRST:
						// Moving back to the first tab slides the cursor from offset to 0; moving
						// to the second tab slides it from cursorOffset to offset.
						if (currentIndex == TAB_SECOND) {
							animation = new TranslateAnimation(offset, 0, 0, 0);// 平移动画
						}
						break;
					case TAB_SECOND:
						if (currentIndex == TAB_FIRST) {
							animation = new TranslateAnimation(cursorOffset, offset, 0, 0);
						}
						break;
				default:
					break;
				}
				currentIndex = index;
				animation.setFillAfter(true); // 动画终止时停留在最后一帧，不然会回到没有执行前的状态
				animation.setDuration(200); // 动画持续时间0.2秒
				cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem also leads to onPageSelected and setPrimaryItem; the colors are set
			// here directly as well.
			viewPager.setCurrentItem(position);
			updateTabColors(position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
