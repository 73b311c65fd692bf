/*
 * A filter bar view with five filter items (category, status, begin time, end time, online user).
 * Tapping an item opens a half-screen drop-down popup below the bar. The pick is written on the
 * item's label and reported through FilterResultListener. Category and status lists are parsed
 * with Gson from asset JSON files on every tap, and status picks its file by the session role;
 * online users are supplied through setOnlineUsers. Category and online popups show two levels: a
 * main-row tap checks that row and fills the second list with its children, and a child tap
 * commits the pick. The popups share the listView1, listView2, allButton and adapter fields, so
 * these always point at the popup built last, and the view must be inflated from XML so that
 * onFinishInflate runs before anything else.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.data.AppConstants;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Implements OnClickListener for its own five items and for the popups' all button, and
 * TimePickerListener so that both time popups report back through onTimeSelected.
 */
public class FilterTaskView extends LinearLayout implements OnClickListener, PopTimeSelector.TimePickerListener {
	public static final String TAG = "FilterTaskView";
	/**
	 * Passed as the starting selected index to every adapter built in the show methods; nothing
	 * shown here changes it from 0.
	 */
	private int selectedIndex = 0;
	/**
	 * Kept from the constructor and cast to Activity when the window is dimmed, so the view must
	 * be created with an Activity context.
	 */
	Context context;

	LinearLayout categoryLayout;
	LinearLayout taskCategoryItem;
	TextView categoryText;
	LinearLayout statusLayout;
	LinearLayout statusItem;
	TextView statusText;
	LinearLayout beginTimeLayout;
	LinearLayout beginTimeItem;
	TextView beginTimeText;
	LinearLayout endTimeLayout;
	LinearLayout endTimeItem;
	TextView endTimeText;
	
	LinearLayout onlineLayout;
	LinearLayout onlineCategoryItem;
	TextView onlineText;

	
	
	/**
	 * Popup content views and adapters, reassigned by whichever show method last inflated a popup;
	 * the select methods act on whatever was built last, which lines up with the open popup
	 * because a focusable popup takes the input while it is showing.
	 */
	LinearLayout listView1Layout;
	LinearLayout listView2Layout;
	XListView listView1;
	Button allButton;
	XListView listView2;
	TaskCategoryAdapter mainAdapter;
	TaskCategoryAdapter subAdapter;
	OnlineUserAdapter onlineMainAdapter;
	OnlineUserAdapter onlineSubAdapter;
	
	/**
	 * Each popup field is null until its show method builds it, and a show method builds and shows
	 * a popup only when its field is null; a field left set after the popup closes keeps that
	 * method from showing it again.
	 */
	PopupWindow categoryPopup;
	PopupWindow statusPopup;
	PopupWindow beginTimePopup;
	PopupWindow endTimePopup;
	PopupWindow onlineUserPopup;
	PopTimeSelector timeSelector;

	/**
	 * Current selections: an empty string means cleared, and each stays null until a clear, reset,
	 * pick or setter assigns it.
	 */
	String selectMainCategoryCode;
	String selectSubCategoryCode;
	String selectMainCategoryName;
	String selectSubCategoryName;
	String selectStartTime;
	String selectEndTime;
	String selectStatusName;
	String selectStatusCode;
	String  subjectString;
	
	/**
	 * Re-parsed from asset JSON on each category or status tap; dismissPopups and resetAll clear
	 * and drop them.
	 */
	List<TaskCategoryBean> categoryList;
	List<TaskCategoryBean> statusList;
    
	/**
	 * Online user tree supplied from outside; the online popup uses it as given, and
	 * selectOnlineUser flips its check flags in place.
	 */
	List<OnlineUser> onlineUsers;
	
	/**
	 * Used both as the tag argument of setFilterText and as the level argument of the adapters.
	 */
	public final static int TYPE_CATEGORY = 1;
	public final static int TYPE_STATUS = 2;
	public final static int TYPE_BEGIN_TIME = 3;
	public final static int TYPE_END_TIME = 4;
	public final static int TYPE_ONLINE = 5;

	
	/**
	 * The filter item tapped last. onClick sets it for category, status and the two time items but
	 * not for the online item; clearSelection and onTimeSelected branch on it.
	 */
	int selectedType;
	
	FilterResultListener filterResultListener;
	
	
	/**
	 * Callbacks fired when a filter is picked or cleared; a cleared filter is reported with empty
	 * strings rather than null.
	 */
	public interface FilterResultListener {
	 public void onCategorySelected(String mainCategoryName, String subCategoryName,String mainCategoryCode, String subCategoryCode);
	 public void onStatusSelected(String statusName,String statusCode);
	 public void onStartTimeSelected(String startTime);
	 public void onEndTimeSelected(String endTime);
	 public void onOnlineUserSelected(String onLineUserName, String onlineUserCode, int level);
	}

	
	/**
	 * May stay unset; every call site checks the listener for null first.
	 */
	public void setFilterResultListener(FilterResultListener filterResultListener) {
		this.filterResultListener = filterResultListener;
	}
	
	/**
	 * Child views are looked up only in onFinishInflate, so a view built with this constructor and
	 * never inflated from XML keeps null fields, and the visibility setters and setFilterText
	 * would throw.
	 */
	public FilterTaskView(Context context) {
		super(context);
		this.context = context;
	}
	public FilterTaskView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	}
	
	/**
	 * GONE makes the item give up its space; this works only after onFinishInflate has set the
	 * layout field.
	 */
	public void setCategoryVisible(boolean visibility){
		categoryLayout.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
	
	public void setStatusVisible(boolean visibility){
		statusLayout.setVisibility(visibility? View.VISIBLE:View.GONE);
	}
	
	public void setBeginTimeVisible(boolean visibility){
		beginTimeLayout.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
	
	public void setEndTimeVisible(boolean visibility){
		endTimeLayout.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
	
	public void setOnlineVisible(boolean visibility){
		onlineLayout.setVisibility(visibility? View.VISIBLE:View.GONE);
	}
	
	@Override	
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		
		//类型
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		taskCategoryItem = (LinearLayout) findViewById(R.id.task_category);
		// Each item holds its own child with id text, so the label is looked up inside the item
		// rather than across the whole bar; every label starts as its default string.
		categoryText = (TextView) taskCategoryItem.findViewById(R.id.text);
		categoryText.setText(context.getString(R.string.category_string));
		
		//状态
		statusLayout = (LinearLayout) findViewById(R.id.status_layout);
		statusItem = (LinearLayout) findViewById(R.id.status);
		statusText = (TextView) statusItem.findViewById(R.id.text);
		statusText.setText(context.getString(R.string.status_string));
		
		//开始时间
		beginTimeLayout = (LinearLayout) findViewById(R.id.begin_time_layout);
		beginTimeItem = (LinearLayout) findViewById(R.id.begin_time);
		beginTimeText = (TextView) beginTimeItem.findViewById(R.id.text);
		beginTimeText.setText(context.getString(R.string.start_task_time_string));
		
		//结束时间
		endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
		endTimeItem = (LinearLayout) findViewById(R.id.end_time);
		endTimeText = (TextView) endTimeItem.findViewById(R.id.text);
		endTimeText.setText(context.getString(R.string.end_task_time_string));
		
		//上警人员
		onlineLayout = (LinearLayout) findViewById(R.id.online_layout);
		onlineCategoryItem = (LinearLayout) findViewById(R.id.online_category);
		onlineText = (TextView) onlineCategoryItem.findViewById(R.id.text);
		onlineText.setText(context.getString(R.string.online_category_string));

		// This view handles all five items, and onClick tells them apart by view id.
		taskCategoryItem.setOnClickListener(this);
		statusItem.setOnClickListener(this);
		beginTimeItem.setOnClickListener(this);
		endTimeItem.setOnClickListener(this);
		onlineCategoryItem.setOnClickListener(this);
		
	}
	
	/**
	 * Empty text is ignored, so clearing a filter must pass its default label: setFilterText("",
	 * TYPE_STATUS) leaves the status label unchanged. The online label is wrapped in the
	 * online_text_format resource, the other four are shown as given, and any other tag does
	 * nothing.
	 */
	public void setFilterText(String text,int tag){
		if(StringUtils.isEmpty(text)) {
			return;
		}
		
		if(tag == TYPE_CATEGORY){
			categoryText.setText(text);
		} else if (tag == TYPE_STATUS) {
			statusText.setText(text);
		} else if (tag == TYPE_BEGIN_TIME) {
			beginTimeText.setText(text);
		} else if (tag == TYPE_END_TIME) {
			endTimeText.setText(text);
		 } else if (tag == TYPE_ONLINE) {
			 StringUtils.log(TAG, "the fill value = "+text);
			 onlineText.setText(String.format(context.getString(R.string.online_text_format), text));
		 }
	}
	@Override
	public void onClick(View v) {
		
		// all_btn comes from the list popups and clears whichever filter selectedType names; the
		// online item leaves selectedType alone, but its popup hides the all button.
		switch(v.getId()){
		case R.id.task_category:
			selectedType = TYPE_CATEGORY;
			showCategoryPopup(context);
			break;
		case R.id.status:
			selectedType = TYPE_STATUS;
			showStatusPopup(context);
			break;
		case R.id.all_btn:
			clearSelection(selectedType);
			break;
		case R.id.begin_time:
			selectedType = TYPE_BEGIN_TIME;
			showTimePopup(context,TYPE_BEGIN_TIME);
			break;
		case R.id.end_time:
			selectedType = TYPE_END_TIME;
			showTimePopup(context,TYPE_END_TIME);
			break;
		case R.id.online_category:
			showOnlinePopup(context,onlineUsers);
			break;			
		default:
			break;
		}
		
	}
	
	/**
	 * For the given type, resets the stored values to empty, puts back the default label, closes
	 * the popup and reports the empty values. The time branches call dismiss on their popup field
	 * directly, so that popup must exist; TYPE_ONLINE matches no case and does nothing.
	 */
	private void clearSelection(int type){
		
		switch(type){
		case TYPE_CATEGORY:
			selectMainCategoryCode="";
			selectMainCategoryName="";
			selectSubCategoryCode="";
			selectSubCategoryName="";
			
			setFilterText(context.getString(R.string.category_string), TYPE_CATEGORY);
			dismissPopups();
			
			if(filterResultListener != null){
				filterResultListener.onCategorySelected(selectMainCategoryName, selectSubCategoryName, selectMainCategoryCode, selectSubCategoryCode);
			}
			break;
		case TYPE_STATUS:
			selectStatusName="";
			selectStatusCode="";
			dismissPopups();
			
			setFilterText(context.getString(R.string.status_string), TYPE_STATUS);
			
			if(filterResultListener !=null){
				filterResultListener.onStatusSelected(selectStatusName, selectStatusCode);
			}
		
			break;
		// The time popup is dismissed and nulled so that the next tap inflates a fresh selector
		// and popup.
		case TYPE_BEGIN_TIME:
			selectStartTime = "";
			beginTimePopup.dismiss();
			beginTimePopup = null;
			setFilterText(context.getString(R.string.start_task_time_string), TYPE_BEGIN_TIME);
		
			if(filterResultListener != null){
				filterResultListener.onStartTimeSelected(selectStartTime);
			}
			break;
		case TYPE_END_TIME:
			selectEndTime = "";
			endTimePopup.dismiss();
			endTimePopup = null;
			setFilterText(context.getString(R.string.end_task_time_string), TYPE_END_TIME);
			
			if(filterResultListener != null){
			filterResultListener.onEndTimeSelected(selectEndTime);
			}
		}
	}
	
	/**
	 * Reads and parses task_category.json on every tap, before checking whether a popup exists, so
	 * categoryList is replaced each time. An empty file or an empty list returns without showing
	 * anything.
	 */
	private void showCategoryPopup(Context context){
		
		String categoryString = StringUtils.readAssetFile(context, "task_category.json");
		if(StringUtils.isEmpty(categoryString)) {
			return;
		}
	    //解析类别清单
		Type myType = new TaskCategoryListToken(this).getType();
		// Gson needs the generic type captured by the token object to build a list of
		// TaskCategoryBean; fromJson returns null for empty input, which the check below covers.
		categoryList = new Gson().fromJson(categoryString, myType);
		if(categoryList==null || categoryList.isEmpty()){
			return;
		}
		
		// Built only when no category popup is held. Both adapters start on the full category
		// list; a main-row tap later swaps the second adapter for that category's children.
		if(categoryPopup == null){
			
			//inflate
			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
			View categoryPopupLyaout = inflater.inflate(R.layout.filter_content_list, null);
			listView1Layout = (LinearLayout) categoryPopupLyaout.findViewById(R.id.listview1_layout);
			listView1 = (XListView) listView1Layout.findViewById(R.id.listview1);
			// Clears the category filter through onClick and clearSelection, because selectedType
			// is TYPE_CATEGORY while this popup is open.
			allButton = (Button) listView1Layout.findViewById(R.id.all_btn);
			allButton.setOnClickListener(this);
			
			listView2Layout = (LinearLayout) categoryPopupLyaout.findViewById(R.id.listview2_layout);
			listView2 = (XListView) listView2Layout.findViewById(R.id.listview2);
			listView2.setBackgroundResource(R.drawable.list_select);
			
			//XList的设置
			listView1.setPullLoadEnable(false);
			listView1.setPullRefreshEnable(false);
			listView2.setPullLoadEnable(false);
			listView2.setPullRefreshEnable(false);
			listView1.setVerticalScrollBarEnabled(false);
			listView2.setVerticalScrollBarEnabled(false);
			
			//Initialize Adapter
			mainAdapter = new TaskCategoryAdapter(context, categoryList, R.layout.filter_content_list_item, true, selectedIndex,TYPE_CATEGORY);
			// showCheck true makes the main list draw check marks and colors; the second list is
			// drawn without them.
			subAdapter = new TaskCategoryAdapter(context, categoryList, R.layout.filter_content_list_item, false, selectedIndex,TYPE_CATEGORY);
			listView1.setAdapter(mainAdapter);
			listView2.setAdapter(subAdapter);
			
			DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(context);
			// The popup is half the screen high: on a 1920-pixel-tall display, (int)(1920 * 0.5) =
			// 960 pixels, and its width fills the parent.
			int heightPixels = outMetrics.heightPixels; 
			
			categoryPopup = new PopupWindow(categoryPopupLyaout,LayoutParams.MATCH_PARENT,(int)(heightPixels*0.5));
			// A background drawable together with focusable true and outside touch off makes the
			// popup take input while it is open.
			categoryPopup.setBackgroundDrawable(new BitmapDrawable());
			categoryPopup.setOutsideTouchable(false);
			categoryPopup.setFocusable(true);
			categoryPopup.setOnDismissListener(new FilterPopupDismissListener(this,context));
			// Anchored just below this filter bar.
			categoryPopup.showAsDropDown(this);
			
			// Dims the whole host activity window to half alpha while the popup is up; the cast
			// fails unless the context is an Activity.
			WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity)context).getWindow().setAttributes(params);
		}
		
	}
	
	/**
	 * Stores the caller's list by reference; the online popup changes the items' check flags in
	 * place.
	 */
	public void setOnlineUsers(List<OnlineUser> onlines){
		this.onlineUsers = onlines;
	}
	
	/**
	 * The same two-level popup as for categories, fed by the supplied online users. The all button
	 * is hidden here, and selectOnlineUser instead commits a main row whose code is "all" straight
	 * away.
	 */
	private void showOnlinePopup(Context context,List<OnlineUser> onlineUserList){
		
		// Does nothing until a non-empty list has been supplied through setOnlineUsers.
		if(onlineUserList == null || onlineUserList.isEmpty()){
			return;	
		}	
		if(onlineUserPopup == null){	
			//inflate
			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
			View categoryPopupLyaout = inflater.inflate(R.layout.filter_content_list, null);
			listView1Layout = (LinearLayout) categoryPopupLyaout.findViewById(R.id.listview1_layout);
			listView1 = (XListView) listView1Layout.findViewById(R.id.listview1);
			allButton = (Button) listView1Layout.findViewById(R.id.all_btn);
			allButton.setVisibility(View.GONE);
			allButton.setOnClickListener(this);
			listView2Layout = (LinearLayout) categoryPopupLyaout.findViewById(R.id.listview2_layout);
			listView2 = (XListView) listView2Layout.findViewById(R.id.listview2);
			listView2.setBackgroundResource(R.drawable.list_select);
			
			//XList的设置
			listView1.setPullLoadEnable(false);
			listView1.setPullRefreshEnable(false);
			listView2.setPullLoadEnable(false);
			listView2.setPullRefreshEnable(false);
			listView1.setVerticalScrollBarEnabled(false);
			listView2.setVerticalScrollBarEnabled(false);
			
			//Initialize Adapter
			onlineMainAdapter = new OnlineUserAdapter(context,onlineUserList,R.layout.filter_content_list_item, true, selectedIndex,TYPE_ONLINE);
			onlineSubAdapter = new OnlineUserAdapter(context,onlineUserList,R.layout.filter_content_list_item, false, selectedIndex,TYPE_ONLINE);
			listView1.setAdapter(onlineMainAdapter);
			listView2.setAdapter(onlineSubAdapter);
			
			DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(context);
			int heightPixels = outMetrics.heightPixels; 
			
			onlineUserPopup = new PopupWindow(categoryPopupLyaout,LayoutParams.MATCH_PARENT,(int)(heightPixels*0.5));
			onlineUserPopup.setBackgroundDrawable(new BitmapDrawable());
			onlineUserPopup.setOutsideTouchable(false);
			onlineUserPopup.setFocusable(true);
			onlineUserPopup.setOnDismissListener(new SecondFilterPopupDismissListener(this,context));
			onlineUserPopup.showAsDropDown(this);
			
			WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity)context).getWindow().setAttributes(params);
		}
		
	}
    
    


	
	
	private void showStatusPopup(Context context){
		// Chooses the status file by comparing the session role with AppConstants.PersonnelRole
		// ordinals: MANAGER reads main_task_status.json, GUARDER reads sub_task_status.json, and
		// any other role leaves the string null and returns.
		int role = UserSession.getInstance(context).getRole();
		String statusString = null;
		if(role == AppConstants.PersonnelRole.MANAGER.ordinal()){
			statusString = StringUtils.readAssetFile(context, "main_task_status.json");
		} else if(role == AppConstants.PersonnelRole.GUARDER.ordinal()){
			statusString = StringUtils.readAssetFile(context, "sub_task_status.json");
		}
		if(StringUtils.isEmpty(statusString)) {
			return;
		}
	    //解析状态清单
		Type myType = new TaskCategoryListTokenAlt(this).getType();
		
		// Parsed again on every tap, like the category list; a null or empty result shows nothing.
		statusList = new Gson().fromJson(statusString, myType);
		if(statusList == null || statusList.isEmpty()){
			return ;
		}
		
		//初始化
		if(statusPopup == null){
			//inflate
			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
			View statusPopupLyaout = inflater.inflate(R.layout.filter_content_list, null);
			
			listView1Layout = (LinearLayout) statusPopupLyaout.findViewById(R.id.listview1_layout);
			listView1 = (XListView) listView1Layout.findViewById(R.id.listview1);
			allButton = (Button) listView1Layout.findViewById(R.id.all_btn);
			allButton.setOnClickListener(this);
			
			listView2Layout = (LinearLayout) statusPopupLyaout.findViewById(R.id.listview2_layout);
			listView2 = (XListView) listView2Layout.findViewById(R.id.listview2);
			// Status is a single-level list, so the second list and its container are hidden and
			// only the main list is configured.
			listView2Layout.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			
			//XList的设置
			listView1.setPullLoadEnable(false);
			listView1.setPullRefreshEnable(false);
			listView1.setVerticalScrollBarEnabled(false);
			
			//Initialize Adapter
			mainAdapter = new TaskCategoryAdapter(context,statusList,R.layout.filter_content_list_item, true, selectedIndex,TYPE_STATUS);
			// Only mainAdapter is replaced here; subAdapter keeps whatever an earlier category
			// popup left in it.
			listView1.setAdapter(mainAdapter);
			
			DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(context);
			int heightPixels = outMetrics.heightPixels;
			
			statusPopup = new PopupWindow(statusPopupLyaout,LayoutParams.MATCH_PARENT,(int)(heightPixels*0.5));
			statusPopup.setBackgroundDrawable(new BitmapDrawable());
			statusPopup.setOutsideTouchable(false);
			statusPopup.setFocusable(true);
			statusPopup.setOnDismissListener(new ThirdFilterPopupDismissListener(this,context));
			statusPopup.showAsDropDown(this);
			
			WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity)context).getWindow().setAttributes(params);
		}
		
	}
	
	/**
	 * Begin and end time have separate popup fields but share timeSelector, which holds the
	 * selector inflated last. Each popup is built only while its field is null; onTimeSelected and
	 * clearSelection dismiss it and null the field.
	 */
	private void showTimePopup(Context context,int type){
		
		if(type == TYPE_BEGIN_TIME){
			
			if(beginTimePopup == null){
				//inflate
				LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
				// The layout's root must be a PopTimeSelector for this cast; the picked time comes
				// back through onTimeSelected on this view.
				timeSelector = (PopTimeSelector) inflater.inflate(R.layout.pop_time_selector, null);
				timeSelector.setTimePickerListener(this);
				
				DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(context);
				int heightPixels = outMetrics.heightPixels;
				
				beginTimePopup = new PopupWindow(timeSelector,LayoutParams.MATCH_PARENT,(int)(heightPixels*0.5));
				beginTimePopup.setBackgroundDrawable(new BitmapDrawable());
				beginTimePopup.setOutsideTouchable(false);
				beginTimePopup.setFocusable(true);
				beginTimePopup.setOnDismissListener(new CategoryPopupDismissListener(this,context));
				beginTimePopup.showAsDropDown(this);
				
				WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
				params.alpha = 0.5f;
				((Activity)context).getWindow().setAttributes(params);
			}
			
		} else if (type == TYPE_END_TIME){
			
			if(endTimePopup == null){
				//inflate
				LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
				timeSelector = (PopTimeSelector) inflater.inflate(R.layout.pop_time_selector, null);
				timeSelector.setTimePickerListener(this);
				
				DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(context);
				int heightPixels = outMetrics.heightPixels;
				
				// Same half-screen size and dimming as the begin-time popup; only the field and
				// the dismiss listener class differ.
				endTimePopup = new PopupWindow(timeSelector,LayoutParams.MATCH_PARENT,(int)(heightPixels * 0.5));
				endTimePopup.setBackgroundDrawable(new BitmapDrawable());
				endTimePopup.setOutsideTouchable(false);
				endTimePopup.setFocusable(true);
				endTimePopup.setOnDismissListener(new StatusPopupDismissListener(this,context));
				endTimePopup.showAsDropDown(this);
				
				WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
				params.alpha = 0.5f;
				((Activity)context).getWindow().setAttributes(params);
				
			}
		}
	}
	
	/**
	 * ListView's Adapter
	 */
	final class TaskCategoryAdapter extends BaseListAdapter {
		/**
		 * Exposes the enclosing view to any object that is handed this adapter.
		 */
		final FilterTaskView owner = FilterTaskView.this;
		Context context;
		boolean showCheck;
		int selectedIndex;
		int level;
		
		/**
		 * Row hook overridden from BaseListAdapter; it casts each item, so the list given to the
		 * constructor must hold TaskCategoryBean.
		 */
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			bindView(position, holder, parent, (TaskCategoryBean) item);
		}
		
        /**
         * Constructor Method
         */
		public TaskCategoryAdapter(Context context, List<TaskCategoryBean> list,int layoutId, boolean showCheck, int selectedIndex,int level) {
			super(context, list, layoutId);
			this.context = context;
			this.showCheck = showCheck;
			this.selectedIndex = selectedIndex;
			this.level = level;
		}
		
        /**
         * bindView 
         */
		public void bindView(final int position, ViewHolder holder,
				ViewGroup parent, TaskCategoryBean item) {
			
            // In the check branch, visibility, color and background are all set both ways, so a
            // reused row never keeps another item's check; rows in the second list only get the
            // selected background.
            LinearLayout listItem = (LinearLayout) holder.findView(R.id.item);
            ImageView img = (ImageView) holder.findView(R.id.img);
            TextView itemText = (TextView) holder.findView(R.id.text);
            itemText.setText(item.getName());
            
            if (showCheck) {
                if (item.isCheck()) {
                	img.setVisibility(View.VISIBLE);
                	itemText.setTextColor(context.getResources().getColor(R.color.pop_text_color_frame));
                	listItem.setBackgroundResource(R.drawable.list_select); 
                } else {
                	// INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked
                	// rows line up.
                	img.setVisibility(View.INVISIBLE);
                	itemText.setTextColor(context.getResources().getColor(R.color.pick_task_text_color));
                	listItem.setBackgroundResource(R.drawable.list_normal);  
                }
            } else {
            	listItem.setBackgroundResource(R.drawable.list_select);
            }
            
            // A new listener on each bind carries this adapter, the row position and its bean.
            listItem.setOnClickListener(new CategoryOptionClickListener(this, position, item));
			
		}
		
	}
	
	
	/**
	 * Binds OnlineUser rows the same way TaskCategoryAdapter binds categories, with clicks going
	 * to an OnlineUserClickListener.
	 */
	final class OnlineUserAdapter extends BaseListAdapter {
		final FilterTaskView owner = FilterTaskView.this;
		Context context;
		boolean showCheck;
		int selectedIndex;
		int level;
		
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			// The cast requires the list given to the constructor to hold OnlineUser items.
			bindView(position, holder, parent, (OnlineUser) item);
		}
		
        /**
         * Constructor Method
         */
		public OnlineUserAdapter(Context context, List<OnlineUser> list,int layoutId, boolean showCheck, int selectedIndex,int level) {
			super(context, list, layoutId);
			this.context = context;
			this.showCheck = showCheck;
			this.selectedIndex = selectedIndex;
			this.level = level;
		}
		
        /**
         * bindView 
         */
		public void bindView(final int position, ViewHolder holder,
				ViewGroup parent, OnlineUser item) {
			
            LinearLayout listItem = (LinearLayout) holder.findView(R.id.item);
            ImageView img = (ImageView) holder.findView(R.id.img);
            TextView itemText = (TextView) holder.findView(R.id.text);
            itemText.setText(item.getName());
           
            if (showCheck) {
                if (item.isCheck()) {
                	img.setVisibility(View.VISIBLE);
                	itemText.setTextColor(context.getResources().getColor(R.color.pop_text_color_frame));
                	listItem.setBackgroundResource(R.drawable.list_select); 
                } else {
                	img.setVisibility(View.INVISIBLE);
                	itemText.setTextColor(context.getResources().getColor(R.color.pick_task_text_color));
                	listItem.setBackgroundResource(R.drawable.list_normal);  
                }
            } else {
            	listItem.setBackgroundResource(R.drawable.list_select);
            }
            
            // Like the category rows, each bind attaches a fresh listener with this adapter, the
            // position and the user.
            listItem.setOnClickListener(new OnlineUserClickListener(this, position, item));
			
		}
		
	}
	
	
	/**
	 * Acts only for a non-null main-list pick. It checks the row at position and unchecks the
	 * rest, so position 2 in a list of four leaves rows 0, 1 and 3 unchecked. It then stores the
	 * code and name, closes the popup, sets the label and reports. dismissPopups clears
	 * statusList, so the loop and refresh must come before it.
	 */
	final void selectStatus(boolean isMain,int position,TaskCategoryBean category){
		if (category != null && isMain) {
			for (int m = 0; m < statusList.size(); m++) {
				TaskCategoryBean item = statusList.get(m);
				item.setCheck((m == position));
				statusList.set(m, item);
			}
			
			mainAdapter.notifyDataSetChanged();
			
			selectStatusCode = category.getCode();
			selectStatusName = category.getName();
			
			dismissPopups();
			
			setFilterText(selectStatusName, TYPE_STATUS);
			
			if(filterResultListener != null){
				filterResultListener.onStatusSelected(category.getName(), category.getCode());
			}
		}
	}
	
	/**
	 * Empties every stored selection and restores the four default labels without firing any
	 * callback; the online label, the online user list and any open popup are left as they are.
	 */
	public void resetAll(){
		selectMainCategoryCode="";
		selectSubCategoryCode="";
		selectMainCategoryName="";
		selectSubCategoryName="";
		selectStartTime="";
		selectEndTime="";
		selectStatusName="";
		selectStatusCode="";
		subjectString="";
		
		categoryText.setText(context.getString(R.string.category_string));
		statusText.setText(context.getString(R.string.status_string));
		beginTimeText.setText(context.getString(R.string.start_task_time_string));
		endTimeText.setText(context.getString(R.string.end_task_time_string));
		
		// Dropping the parsed lists costs nothing, since the next category or status tap parses
		// them again.
		if(categoryList != null){	
			categoryList.clear();
			categoryList = null;
		}	
		
		if(statusList != null){
			statusList.clear();
			statusList = null;	
		}
		
	}
	
	/**
	 * A main-row tap checks that row; code "all" commits at once, and any other code shows the
	 * row's children in the second list. A child tap commits. Both commits report the user's
	 * getUser_type as the level, while the level parameter only reaches the new sub adapter.
	 */
	void selectOnlineUser(boolean isMain,int position,OnlineUser onlineUser,int level){
		if(onlineUser != null){
			if(isMain){
				for (int m = 0; m < onlineUsers.size(); m++) {
					OnlineUser item = onlineUsers.get(m);
					item.setCheck((m == position));
					onlineUsers.set(m, item);
				}
				
				onlineMainAdapter.notifyDataSetChanged();
				
				// These locals shadow the fields of the same names, so online picks leave the
				// stored category selections untouched; a null code would throw on equals.
				String selectMainCategoryCode = onlineUser.getCode();
				String selectMainCategoryName = onlineUser.getName();
				
			    if(selectMainCategoryCode.equals("all")) {
			    	dismissPopups();
			    	setFilterText(selectMainCategoryName, TYPE_ONLINE);
				
			    	if(filterResultListener != null){
			    		filterResultListener.onOnlineUserSelected(selectMainCategoryName, selectMainCategoryCode, onlineUser.getUser_type());
			    	}
			    } else {
			    	// listView2 here is the online popup's second list, because that popup is the
			    	// one built last and still open.
			    	listView2.setVisibility(View.VISIBLE);
					
					// The tapped position becomes the sub adapter's selectedIndex.
					onlineSubAdapter = new OnlineUserAdapter(context,onlineUsers.get(position).getChlidren(), R.layout.filter_content_list_item,false,position,level);
					listView2.setAdapter(onlineSubAdapter);
			
			    }
				
			}else{
				String selectSubCategoryCode = onlineUser.getCode();
				String selectSubCategoryName = onlineUser.getName();
				
				dismissPopups();
				
				setFilterText(selectSubCategoryName, TYPE_ONLINE);
				
				if(filterResultListener !=null){
					filterResultListener.onOnlineUserSelected(selectSubCategoryName, selectSubCategoryCode, onlineUser.getUser_type());
				}		
			}	
		}
	}
	
	/**
	 * A main-row tap checks that row, stores its code and name and loads its children into the
	 * second list; nothing is reported yet. A child tap stores the sub code and name, closes the
	 * popup and reports all four values, and the label shows only the sub name.
	 */
	void selectCategory(boolean isMain,int position,TaskCategoryBean category,int level){
		if (category != null) {
			if (isMain) {
				for (int m = 0; m < categoryList.size(); m++) {
					TaskCategoryBean item = categoryList.get(m);
					item.setCheck((m == position));
					categoryList.set(m, item);
				}
				
				mainAdapter.notifyDataSetChanged();
				
				selectMainCategoryCode = category.getCode();
				selectMainCategoryName = category.getName();
				listView2.setVisibility(View.VISIBLE);
				
				// Children of the tapped category feed the second list; its rows call back here
				// with isMain false.
				subAdapter = new TaskCategoryAdapter(context, categoryList.get(position).getChlidren(), R.layout.filter_content_list_item, false, position,level);
				listView2.setAdapter(subAdapter);
				
			} else {
				selectSubCategoryCode = category.getCode();
				selectSubCategoryName = category.getName();
				
				dismissPopups();
				
				setFilterText(selectSubCategoryName, TYPE_CATEGORY);
                
				if(filterResultListener != null){
				filterResultListener.onCategorySelected(selectMainCategoryName, selectSubCategoryName, selectMainCategoryCode, selectSubCategoryCode);
				}
			 
				
			}
		}		
	}

	/**
	 * Commits the time as begin or end according to selectedType, which still names the item that
	 * opened the selector; an empty time puts back the default label.
	 */
	@Override
	public void onTimeSelected(String timeString) {	
		if(selectedType == TYPE_BEGIN_TIME){	
			selectStartTime = timeString;	
			beginTimePopup.dismiss();
			beginTimePopup = null;
			
			StringUtils.log(TAG, "the select start time == "+selectStartTime );

			setFilterText(StringUtils.isEmpty(selectStartTime)?context.getString(R.string.start_task_time_string):selectStartTime, TYPE_BEGIN_TIME);
			
			if(filterResultListener != null){
				filterResultListener.onStartTimeSelected(selectStartTime);
			}
			
		}else if (selectedType == TYPE_END_TIME){
			selectEndTime = timeString;
			endTimePopup.dismiss();
			endTimePopup = null;
			
			StringUtils.log(TAG,"the select end time == "+selectEndTime);
			
			setFilterText(StringUtils.isEmpty(selectEndTime)?context.getString(R.string.end_task_time_string):selectEndTime, TYPE_END_TIME);
		    // Repeats the label with the raw value; for an empty time setFilterText ignores it, so
		    // the default set on the line above stays.
		    setFilterText(selectEndTime, TYPE_END_TIME);
			
		    if(filterResultListener != null){
		    filterResultListener.onEndTimeSelected(selectEndTime);
		    }
		}
		
		// Runs for either type: the selector is released and forgotten, and the next time tap
		// inflates a new one.
		if (timeSelector != null) {
            timeSelector.release();
            timeSelector = null;
        }
		
	}


    /**
     * Closes and drops only the popups that are still showing, and for category and status also
     * the list they came from. A popup closed some other way keeps its field set here, and the
     * time popups are handled in onTimeSelected and clearSelection.
     */
    private void dismissPopups() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
            categoryPopup = null;
            
            // categoryList is non-null whenever its popup is showing, because that popup is only
            // built after a non-empty parse; the same holds for statusList below.
            categoryList.clear();
            categoryList = null;
        }
        
        if (statusPopup != null && statusPopup.isShowing()) {
            statusPopup.dismiss();
            statusPopup = null;
            
            statusList.clear();
            statusList = null;
            
        }
        
			if(onlineUserPopup != null && onlineUserPopup.isShowing()){
				onlineUserPopup.dismiss();
				onlineUserPopup = null;
			
				onlineUserPopup = null;
			
			}
			
			
        }	
            
	/**
	 * The getters and setters expose the raw selection strings; the setters change only the stored
	 * values, not the labels, and fire no callback.
	 */
	public String getSelectMainCategoryCode() {
		return selectMainCategoryCode;
	}	
     
	public void setSelectMainCategoryCode(String selectMainCategoryCode) {
		this.selectMainCategoryCode = selectMainCategoryCode;
	}	
     
	public String getSelectSubCategoryCode() {
		return selectSubCategoryCode;
	}	
     
	public void setSelectSubCategoryCode(String selectSubCategoryCode) {
		this.selectSubCategoryCode = selectSubCategoryCode;
	}	
     
	public String getSelectMainCategoryName() {
		return selectMainCategoryName;
	}	
     
	public void setSelectMainCategoryName(String selectMainCategoryName) {
		this.selectMainCategoryName = selectMainCategoryName;
	}	
     
	public String getSetSelectSubCategoryName() {
		return selectSubCategoryName;
	}	
     
	public void setSetSelectSubCategoryName(String setSelectSubCategoryName) {
		this.selectSubCategoryName = setSelectSubCategoryName;
	}	
     
	public String getSelectStartTimeString() {
		return selectStartTime;
	}	
     
	public void setSelectStartTimeString(String selectStartTimeString) {
		this.selectStartTime = selectStartTimeString;
	}	
     
	public String getSelectEndTimeString() {
		return selectEndTime;
	}	
     
	public void setSelectEndTimeString(String selectEndTimeString) {
		this.selectEndTime = selectEndTimeString;
	}	
     
	public String getSelectStatusName() {
		return selectStatusName;
	}	
     
	public void setSelectStatusName(String selectStatusName) {
		this.selectStatusName = selectStatusName;
	}	
     
	public String getSelectStatusCode() {
		return selectStatusCode;
	}	
     
	public void setSelectStatusCode(String selectStatusCode) {
		this.selectStatusCode = selectStatusCode;
	}	
     
	/**
	 * Within this view, only resetAll and this pair touch subjectString.
	 */
	public String getSubjectString() {
		return subjectString;
	}	
     
	public void setSubjectString(String subjectString) {
		this.subjectString = subjectString;
	}

}
