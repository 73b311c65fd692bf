/*
 * Wraps a PopupWindow that holds a ListView of string items, with optional dimming of the host
 * activity and an open/close animation. Each constructor inflates the list first and then builds
 * the window around it. The window is either a third of the screen wide or a given size. A row tap
 * goes through PopupMenuItemClickListener, which closes the window and calls the registered
 * PopupItemClickListener with the position; a long press just closes the window. Dimming lasts
 * until PopupDismissListener restores full alpha.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class PopupMenu {
	/**
	 * Read again on dismissal to decide whether the activity's alpha must be restored.
	 */
	boolean dimBackground;
	boolean animated;

	Context 	context;
	PopupWindow popupWindow;
	String[] items;
	ListView listView;
	/**
	 * Defaults to list_anim_style and is applied only when animated is set.
	 */
	int animStyle;
	PopupItemAdapter adapter;
	PopupItemClickListener listener;

	int width, height;

	public PopupMenu(Context context, String[] items) {
		this.items 		= items;
		this.context 	= context;
		this.animStyle 	= R.style.list_anim_style;
		createPopupWindow(createListView());
	}

	public PopupMenu(Context context, String[] items, int width, int height) {
		this.items 		= items;
		this.context 	= context;
		this.animStyle 	= R.style.list_anim_style;
		this.width 		= width;
		this.height 	= height;
		createSizedPopupWindow(createListView(), width, height);
	}

	public void setDimBackground(boolean dimBackground) {
		this.dimBackground = dimBackground;
		// Dimming starts as soon as this is called with true, not when the menu is shown, and ends
		// when the window is dismissed; only an Activity context is dimmed.
		if (popupWindow != null && this.dimBackground){
			popupWindow.setOnDismissListener(new PopupDismissListener());//设置PopupWindow消失监听
			if(context instanceof Activity){
				WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
				params.alpha = 0.5f;
				((Activity)context).getWindow().setAttributes(params);//设置背景透明
			}
		}

	}
	public void setAnimated(boolean animated) {
		this.animated = animated;
		if (popupWindow != null && this.animated)
			popupWindow.setAnimationStyle(animStyle);
	}

	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
		// The style is reapplied right away only if animation is already on; otherwise it waits
		// for setAnimated(true).
		if (animated)
			popupWindow.setAnimationStyle(this.animStyle);
	}

	private ListView createListView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_popup_menu, null);
		// Stored in a field because both window builders read this.listView rather than their
		// parameter, so this method must run before them.
		listView  = (ListView) view.findViewById(R.id.listview);
		adapter   = new PopupItemAdapter(context, Arrays.asList(items), R.layout.popup_menu_item);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new PopupMenuLongClickListener(this));
		return listView;
	}

	public View getView() {
		return listView;
	}

	/**
	 * 不能指定高宽方式
	 * @param listView
	 */
	public void createPopupWindow(ListView listView) {

		// The width is a third of the display width: on a 1080-pixel screen, that is 360 pixels.
		popupWindow = new PopupWindow(this.listView,
				StringUtils.getDisplayMetrics(context).widthPixels /3, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		// Being focusable lets the open menu take input focus, including key events, away from the
		// host window.
		popupWindow.setFocusable(true);
	}

	/**
	 *制定高宽方式
	 * @param listView
	 */
	public void createSizedPopupWindow(ListView listView, int width, int height) {
		popupWindow = new PopupWindow(this.listView,  width, height);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
	}

	public void setListBackground(int resId) {
		listView.setBackgroundResource(resId);
	}

	public void setOnItemClickListener(PopupItemClickListener itemListener) {
		this.listener = itemListener;
	}

	public void showAsDropDown(View view, int xOff, int yOff){
		// A null anchor or an already open window skips the call, so the menu is not shown twice.
		if(view != null && !popupWindow.isShowing())
			popupWindow.showAsDropDown(view, xOff, yOff);
	}

	public void showAtLocation(View view, int gravity, int xOff, int yOff){
		popupWindow.showAtLocation(view, gravity, xOff, yOff);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 底部listview类，getView内的方法
	 */
	class PopupItemAdapter extends BaseListAdapter {

		public PopupItemAdapter(Context context, List<String> data,
				int resLayoutId) {
			super(context, data, resLayoutId);
		}

		@Override
		public void convert(int position, ViewHolder holder,
				ViewGroup parent, Object item) {
			bindItem(position, holder, parent, (String) item);
		}

		public void bindItem(int position, ViewHolder holder,
				ViewGroup parent, String item) {
			((TextView) holder.findView(R.id.tvItem)).setText(item);

			// The click is attached to each row's root view rather than through ListView item
			// clicks, and it carries the position bound here.
			holder.getRootView().setOnClickListener(new PopupMenuItemClickListener(this, position));

		}

		PopupMenu getPopupMenu() {
			return PopupMenu.this;
		}

	}

	private final class PopupDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// Drops the window reference; dimBackground and the context's type then decide whether
			// the activity's alpha goes back to 1.
			popupWindow.dismiss();
			popupWindow = null;
			if(dimBackground && context instanceof Activity){
				WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
				params.alpha = 1f;
				((Activity)context).getWindow().setAttributes(params);//恢复背景透明度
			}
		}

	}

	/**
	 *
	 * 底部列表项目点击
	 */
	public interface PopupItemClickListener {
		void onItemClick(View view, int positon);
	}

}
