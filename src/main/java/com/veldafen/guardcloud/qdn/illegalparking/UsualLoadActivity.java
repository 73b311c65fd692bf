/*
 * Keeps a local list of frequently used roads, each a main road plus a sub road, and can return
 * one of them to the caller. Roads are picked in two dialogs built from the load JSON stored in
 * UserSession, which is parsed once into ee110Logic; the sub road choices come from the chosen
 * main road's children. After an add or delete through ContentDbManager, startLoadData tags a
 * request with type 200, loadData fills datas2 from the database, and refreshView copies datas2
 * into globalData, the list the adapter shows. A menu switches to multi-select mode for select-all
 * and batch delete; in normal mode a tap returns the road as JSON.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.data.ContentDbManager;
import com.veldafen.guardcloud.resources.BaseActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UsualLoadActivity extends BaseActivity{
	/**
	 * While this is 1, refreshView replaces globalData instead of appending to it; the refresh
	 * listeners reset it to 1.
	 */
	int CURRENT_FIRST_PAGE = 1;
	ContentDbManager dbUtils ;
	EmptyListView empty1;
	XListView listview1;
	/**
	 * The same list instance is handed to the adapter, so changes here followed by
	 * notifyDataSetChanged are what the rows show.
	 */
	List<UsualLoad> globalData = null;
	UsualLoadAdapter adapater1 ;
	/**
	 * Holds rows read by loadData until refreshView copies them into globalData, after which it is
	 * cleared and set to null.
	 */
	List<UsualLoad> datas2 = null;
	TextView selectMainLoad;
	TextView selectSubLoad;
	enum SelectMode{ NORMAL,MUL_SELECT};
	/**
	 * NORMAL shows each row's image and returns a tapped road; MUL_SELECT shows checkboxes for
	 * batch delete.
	 */
	SelectMode selectMode = SelectMode.NORMAL;
	UserSession pref;
	/**
	 * Current picks from the dialogs; picking a non-empty main road resets subload to empty, so
	 * addUsualLoad needs a fresh sub road.
	 */
	String mainload;
	String subload;
	ImageButton add_usual_load_btn;
	/**
	 * Whether the right-hand button last selected every row; initResultCheckStatus copies it into
	 * each row.
	 */
	boolean selectAll;
	LinearLayout bottom_function_bar;
	EmptyListView.OnRefreshListener emptyListviewListener = new UsualLoadEmptyListener(this);
	/**
	 * Parsed lazily from UserSession's load JSON by the first road dialog, then reused; it stays
	 * null while that JSON is empty.
	 */
	Ee110Dispatcher.EE110Logic ee110Logic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_usual_load);
		dbUtils = ContentDbManager.getInstance(this);
		pref = UserSession.getInstance(this);
		// initView has to run before the adapter is set, because it is what looks up listview1.
		initView();
		globalData = new ArrayList<UsualLoad>();
		adapater1 = new UsualLoadAdapter(this, globalData,R.layout.usual_load_listitem);
		listview1.setAdapter(adapater1);
		// The first load shows the loading indicator; reloads after edits pass false.
		startLoadData(true);
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.usual_load));
		rightMenuLayout.setVisibility(View.VISIBLE);
		selectMainLoad = (TextView)this.findViewById(R.id.choose_mainload);
		selectMainLoad.setOnClickListener(this);
		selectSubLoad = (TextView)this.findViewById(R.id.choose_subload);
		selectSubLoad.setOnClickListener(this);
		add_usual_load_btn = (ImageButton)this.findViewById(R.id.add_usual_load_btn);
		bottom_function_bar = (LinearLayout)this.findViewById(R.id.bottom_function_bar);
		bottom_function_bar.setOnClickListener(this);
		add_usual_load_btn.setOnClickListener(this);
		initPageOne();
	}

	private void initPageOne() {
		listview1 = (XListView)this.findViewById(R.id.xlistview);
		listview1.setPullRefreshEnable(true);
		// Pull-up loading is off; pull-to-refresh goes to RefreshListener and the empty view's
		// refresh goes to UsualLoadEmptyListener.
		listview1.setPullLoadEnable(false);
		listview1.setVerticalScrollBarEnabled(false);
		listview1.setXListViewListener(new RefreshListener());
		empty1 = (EmptyListView)this.findViewById(R.id.empty);
		empty1.setListener(emptyListviewListener);
	}
	
	/**
	 * The context must be an Activity, since the picked road comes back through onActivityResult
	 * as JSON under "loads".
	 */
	public static void createIntent(Context context,int requestCode)
	{
		Intent intent = new Intent(context, UsualLoadActivity.class);
		((Activity)context).startActivityForResult(intent,requestCode);
	}
	
	/**
	 * Menu item 0, handled by UsualLoadMenuListener, enters multi-select mode; the menu drops down
	 * under the right-hand button.
	 */
	private void showMenu() {
		String[] stringArray = getResources().getStringArray(R.array.more_item6)  ;                        

		PopupMenu popupMenu = new PopupMenu(this, stringArray );
		
		popupMenu.setListBackground(R.drawable.listview_background);
		popupMenu.setDimBackground(true);
		popupMenu.setAnimated(true);
		popupMenu.setOnItemClickListener(new UsualLoadMenuListener(this));
		popupMenu.showAsDropDown(rightMenuLayout, 0, 5);
	}
	
	/**
	 * true restores normal mode: selectAll is cleared and pushed to every row while selectMode is
	 * still MUL_SELECT, because initResultCheckStatus does nothing in NORMAL, so setting the mode
	 * first would leave old checks in place. false enters multi-select without notifying the
	 * adapter, so callers do that.
	 */
	final void toggleMenu(boolean isNormal)
	{
		if(isNormal)
		{
			tvRightText.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
			selectAll = false;
			tvMiddleTitle.setText(getString(R.string.usual_load));
			initResultCheckStatus();
			bottom_function_bar.setVisibility(View.GONE);
			selectMode = SelectMode.NORMAL;
			adapater1.notifyDataSetChanged();
		}else
		{
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText(getString(R.string.select_all));
			rightMenuLayout.setVisibility(View.GONE);
			selectMode = SelectMode.MUL_SELECT;
			updateBtnTitle();
			bottom_function_bar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean value = super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// back leaves multi-select mode instead of closing the screen
			if(selectMode == SelectMode.MUL_SELECT){
				toggleMenu(true);
				value = false;
			}
			else
				value = super.onKeyDown(keyCode, event);
		}else{
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	
	@Override
	public void onClick(View v) {
		// As in onKeyDown, back in multi-select mode only leaves that mode; the bottom bar deletes
		// and the right text toggles select-all.
		if(v.getId() == R.id.back_text)
		{
			if(selectMode == SelectMode.MUL_SELECT){
				toggleMenu(true);
			}
			else
			finish();
		}else if(v.getId() == R.id.right_menu_layout)
		{
			showMenu();
		} else if(v.getId() == R.id.add_usual_load_btn)
		{
			addUsualLoad();
		}else if(v.getId() == R.id.bottom_function_bar)
		{
			actiondelete();
		}else if(v.getId() == R.id.choose_mainload)
		{
			actionSelectMainload();
		}else if(v.getId() == R.id.choose_subload)
		{
			actionSelectSubload();
		} else if(v.getId() == R.id.right_text)
		{
			actionRightClick();
		}
	}

	private void actiondelete() {//批量删除
		// A first pass counts the selected rows, so that when none is checked a prompt is shown
		// and nothing is deleted.
		int len = 0;
		if(null != globalData)
		{
			for(int i = 0; i< globalData.size(); i++)
			{
				UsualLoad load = (UsualLoad)globalData.get(i);
				if(load.isSelected())
					len ++;
			}
			if(len == 0)
			{
				showToast(R.string.please_select_delete_item);
			}else
			{
				for(int i = 0; i< globalData.size(); i++)
				{
					UsualLoad load = (UsualLoad)globalData.get(i);
					if(load.isSelected())
						dbUtils.deleteUsualLoad(load.getMainload(), load.getSubload());
				}
				toggleMenu(true);
				selectMode = SelectMode.NORMAL;
				selectAll = false;
				bottom_function_bar.setVisibility(View.GONE);
				// Reloads without the spinner; with CURRENT_FIRST_PAGE at 1 the list is replaced,
				// and refreshView falls back to normal mode if it comes back empty.
				startLoadData(false);
			}
		}
		
	}

	/**
	 * Offers the main_line of every entry in the parsed load configuration; with no configuration
	 * or an empty list it shows a toast instead.
	 */
	private void actionSelectMainload() {
		// parse the cached load configuration on first use
		if(null == ee110Logic)
		{
			String logic_info = UserSession.getInstance(this).getLoadJson();
			if(!StringUtils.isEmpty(logic_info))
			{
				Gson mapper = new Gson();
				ee110Logic = mapper.fromJson(logic_info, Ee110Dispatcher.EE110Logic.class);
			}
		}
		List<LoadInfo> lst = ee110Logic != null ? ee110Logic.loads : null;
		if(lst != null && !lst.isEmpty())
		{
			List<String> mainloads = new ArrayList<String>();
			for(int k = 0; k < lst.size(); k++)
			{
				mainloads.add(lst.get(k).getMain_line());
			}
			if(mainloads.size() == 0)
				showToast(getString(R.string.havenot_mainload_info));
			else
			{
				showLoadListDialog(true,mainloads);
			}
		}else				
			showToast(getString(R.string.havenot_mainload_info));
	}

	/**
	 * Needs a main road first. Scans the loads for the first non-null entry whose main_line equals
	 * mainload and lists the street of each of its children; e.g. mainload "A" with loads [B, A{x,
	 * y}] offers x and y.
	 */
	private void actionSelectSubload() {
		if(!StringUtils.isEmpty(mainload))
		{
			if(null == ee110Logic)
			{
				String logic_info = UserSession.getInstance(this).getLoadJson();
				if(!StringUtils.isEmpty(logic_info))
				{
					Gson mapper = new Gson();
					ee110Logic = mapper.fromJson(logic_info, Ee110Dispatcher.EE110Logic.class);
				}
			}
			List<LoadInfo> lst = ee110Logic != null ? ee110Logic.loads : null;
			if(lst != null && !lst.isEmpty())
			{
				List<SubLoadBean> sublst = null;
				Iterator<LoadInfo> iterator = lst.iterator();
				while(iterator.hasNext())
				{
					LoadInfo load = iterator.next();
					if(load != null)
					{
						if(load.getMain_line().equals(mainload))
						{
							sublst = load.getChild();
							break;
						}
					}
				}
				// No matching main road and a match without children both end in the same toast.
				if(sublst != null && !sublst.isEmpty())
				{
					List<String> subloads = new ArrayList<String>();
					for(int k = 0; k < sublst.size(); k++)
					{
						subloads.add(sublst.get(k).getStreet());
					}
					if(subloads.size() == 0)
						showToast(getString(R.string.havenot_mainload_info2));
					else
					{
						showLoadListDialog(false,subloads);
					}
				}else
					showToast(getString(R.string.havenot_mainload_info2));
			}else
				showToast(getString(R.string.havenot_mainload_info2));
		}else
		{
			showToast(R.string.please_select_mainload_first);
		}
	}
	
	/**
	 * Items are copied into an array for ListDialog and the same list goes to the listener, so a
	 * selected index maps back to the shown text; an empty list opens nothing.
	 */
	private void showLoadListDialog(final boolean isMainLoad,final List<String> lst)
	{
		if(!lst.isEmpty())
		{
			String[] loads = new String[lst.size()];
			for(int m = 0; m < lst.size(); m++)
			{
				loads[m] = (String)lst.get(m);
			}
			
			final ListDialog dialog = new ListDialog(this, loads,null);				
			dialog.setCancelable(false).show();

			dialog.setItemSelectListener(new LoadDialogItemClickListener(this,dialog,isMainLoad,lst));
		}
	}
	
	/**
	 * Called by LoadDialogItemClickListener after the dialog closes. A main pick clears subload
	 * and resets the sub label to its prompt, so a sub road from the previous main road is not
	 * kept.
	 */
	final void onLoadItemClick(int position,boolean isMainLoad,String selecttext)
	{
		if(isMainLoad)
		{
			mainload = selecttext;
			StringUtils.logInfo("BaseActivity", "select main load ==== " + mainload);
			if(!StringUtils.isEmpty(mainload))
			{
				subload = "";
			}
			selectMainLoad.setText(mainload);
			selectSubLoad.setText(getString(R.string.select_subload_string));
		}else
		{
			subload = selecttext;
			StringUtils.logInfo("BaseActivity", "select sub load ==== " + subload);
			selectSubLoad.setText(subload);
		}
	}
	
	/**
	 * Requires both roads. hasUsualLoad is given only the sub road, so a duplicate is decided
	 * without the main road. GPS is stored as "longitude,latitude", e.g. 120.5 and 30.2 give
	 * "120.5,30.2".
	 */
	private void addUsualLoad() {
		if(StringUtils.isEmpty(mainload))
		{
			showToast(R.string.please_select_mainload);
		}else if(StringUtils.isEmpty(subload))
		{
			showToast(R.string.please_select_subload2);
		}else
		{
			boolean exit = dbUtils.hasUsualLoad(subload);
			if(exit)
			{
				showToast(R.string.usual_load_exit);
			}else
			{
				UsualLoad usualload = new UsualLoad();
				usualload.setMainload(mainload);
				usualload.setSubload(subload);
				usualload.setAdd_time(System.currentTimeMillis());
				usualload.setGps((double) pref.getLongitude() + "," + (double) pref.getLatitude());
				usualload.setUser(StringUtils.getCurrentUser(this));
				dbUtils.saveUsualLoad(usualload);
				startLoadData(false);
			}
		}
	}
	
	/**
	 * Type 200 is the only request this screen makes; loadData and refreshView ignore every other
	 * type.
	 */
	final void startLoadData(boolean showLoading)
	{
		Map<String,Object> params  = new HashMap<String,Object>();
		params.put("type", 200);
		startLoad(params, showLoading);
	}
	
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer)params.get("type");
		if(type == 200)
			datas2 = dbUtils.getUsualLoads(this);
	}

	/**
	 * Acts only in multi-select mode, setting every row's selection to selectAll; toggleMenu
	 * depends on that check.
	 */
	private void initResultCheckStatus() {
		if(selectMode == SelectMode.MUL_SELECT)
		{
			if(null != globalData)
			{
				for(int i = 0; i< globalData.size(); i++)
				{
					UsualLoad load = (UsualLoad)globalData.get(i);
					load.setIsSelected(selectAll);
					globalData.set(i, load);
				}
			}
		}	
	}
	
	/**
	 * Flips select-all and switches the button text to the opposite action, then pushes the state
	 * to every row, recounts the title and redraws the rows.
	 */
	private void actionRightClick() {
		if(selectMode == SelectMode.MUL_SELECT)
		{
			selectAll = !selectAll;
			if(selectAll)
			{
				tvRightText.setText(getString(R.string.select_notall));
			} else
				tvRightText.setText(getString(R.string.select_all));
			initResultCheckStatus();
			updateBtnTitle();
			adapater1.notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds saved roads to rows; activity is read by UsualLoadItemClickListener to reach the mode,
	 * the list and the title.
	 */
	final class UsualLoadAdapter extends BaseListAdapter{
		Context context;
		int layoutId;
		UsualLoadActivity activity;

		public UsualLoadAdapter(Context context,List<UsualLoad> lst, int layoutId) {
			super(context, lst, layoutId);
			this.context = context;
			this.layoutId = layoutId; 
			this.activity = UsualLoadActivity.this;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,Object data) {
			UsualLoad load = (UsualLoad)data;
			bindView(position,holder,parent,load);			
		}
		
		public void bindView(int position, ViewHolder holder, ViewGroup parent,final UsualLoad load)
		{
			LinearLayout item = (LinearLayout)holder.findView(R.id.item);
			TextView mainloadText = (TextView)holder.findView(R.id.mainload);
			TextView subloadText = (TextView)holder.findView(R.id.subload);
			final CheckBox checkbox = (CheckBox)holder.findView(R.id.check);
			ImageView img = (ImageView)holder.findView(R.id.img);
			StringUtils.logDebug("BaseActivity", "THE MAINLOAD === " + mainloadText);
			
			mainloadText.setText(load.getMainload());
			subloadText.setText(load.getSubload());
			
			// Normal mode shows the row image, and multi-select shows a checkbox that reflects the
			// model's selection.
			if(selectMode == SelectMode.NORMAL)
			{
				checkbox.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
			}else
			{
				img.setVisibility(View.GONE);
				checkbox.setVisibility(View.VISIBLE);
				checkbox.setChecked(load.isSelected());
			}
			
			// Each bind creates a new listener that captures this row's load, checkbox and
			// position.
			item.setOnClickListener(new UsualLoadItemClickListener(this,load,checkbox,position));
		}

	}
	
	/**
	 * Both callbacks reload without the spinner; only onRefresh resets CURRENT_FIRST_PAGE.
	 */
	private final class RefreshListener implements XListView.XListViewListener{

		@Override
		public void onRefresh() {
			CURRENT_FIRST_PAGE = 1;
			startLoadData(false);
			
		}
		@Override
		public void onLoadMore() {
			startLoadData(false);
		}
	}
	
	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		// Whichever of the refresh or load-more indicators is running gets stopped.
		if(type == 200){
			listview1.setVisibility(View.VISIBLE);
			listview1.setEmptyView(empty1);
			if(listview1.isRefreshing())
				listview1.stopRefresh();
			else if(listview1.isLoading())
				listview1.stopLoadMore();
			// A null datas2 means nothing new arrived, so the list is left as it is.
			if(datas2 != null)
			{
				if(CURRENT_FIRST_PAGE == 1)
					globalData.clear();
				for(UsualLoad t : datas2)
					globalData.add(t);
				adapater1.notifyDataSetChanged();
				if(globalData != null)
				{
					// An empty list forces normal mode, so multi-select is left once no rows
					// remain.
					if(globalData.isEmpty())
						toggleMenu(true);
				}
				// Clearing the buffer keeps a later refreshView without new data from appending
				// the same rows again.
				datas2.clear();datas2 = null;
			}
		}
	}
	
	/**
	 * Counts the selected rows and formats the number into the title, e.g. three checked rows fill
	 * has_select_usual_load with 3.
	 */
	final void updateBtnTitle()
	{
		if(null != globalData)
		{
			int len = 0;			
			for(UsualLoad load : globalData)
			{
				if(load.isSelected())
					len ++;
			}
			tvMiddleTitle.setText(String.format(getString(R.string.has_select_usual_load), len));
		}
	}
	
	/**
	 * Returns the road as JSON under "loads" with RESULT_OK and closes; a null load is ignored.
	 */
	final void onItemClick(UsualLoad load)
	{
		if(load != null)
		{
			Gson mapper = new Gson();
			String json = mapper.toJson(load, UsualLoad.class);
			Intent intent = new Intent();
			intent.putExtra("loads", json);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != datas2)
		{
			datas2.clear();
			datas2 = null;
		}
		if(null != globalData)
		{
			globalData.clear();
			globalData = null;
		}
	}
}
