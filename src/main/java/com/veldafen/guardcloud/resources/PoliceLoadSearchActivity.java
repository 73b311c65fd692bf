/*
 * Lists search results in one of two modes: rental houses fetched from the API a page at a time,
 * or roads filtered from the cached data of Ee110Dispatcher. onCreate reads the intent extras and
 * picks the adapter for the mode, and it loads roads at once. Rental results wait for a keyword
 * from onSearchFilter. loadPage puts a type code, 113 or 214, into a parameter map for startLoad,
 * and loadData runs the query for that code. refreshView, keyed by the same codes, updates the
 * list and stops the pull indicators. The current keyword filters results in both modes.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.bean.RentalHouseSubBean;
import com.veldafen.bean.RentalHouseWrapperBean;
import com.veldafen.guardcloud.qdn.illegalparking.Ee110Dispatcher;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliceLoadSearchActivity extends BaseActivity {
	
	/**
	 * These are values of the "from" extra. FROM_POLICE_LOAD is 1 and selects road search; in
	 * onCreate and initView any other value, including the default 0, takes the rental-house
	 * branch.
	 */
	public static final int FROM_RENTAL_HOUSE = 0;
	public static final int FROM_POLICE_LOAD = FROM_RENTAL_HOUSE+1;
	
	public static final int REQUEST_CODE = 1111;
	
	XListView listView;
	EmptyListView emptyView;
	
	RentalHouseAdapter rentalAdapter;
	PoliceLoadAdapter loadAdapter;
	/**
	 * rentalHouses exists only in rental mode. loadList is the list handed to loadAdapter.
	 * searchLoads and loadsByCode hold the latest road matches, and areaLoads caches the
	 * dispatcher's roads in areaCode.
	 */
	List<RentalHouseSubBean> rentalHouses;
	List<PoliceLoadResult> searchLoads;
	List<PoliceLoadResult> areaLoads;
	List<PoliceLoadResult> loadsByCode;
	List<PoliceLoadResult> loadList;
	
	/**
	 * This is the next rental page to request. Each new search resets it to 1, and refreshView
	 * advances it only after a non-empty page arrives; pageSize asks for 10 rows per request.
	 */
	int pageNo=1;
	int pageSize=10;

	private String keyword;
	int fromType;
	boolean isMainLoad;
	String areaCode;
	String loadCode;
	/**
	 * Holds the raw response map of the last rental request. loadData writes it and refreshView
	 * reads it under the keys "state" and "result".
	 */
	Map<String, Object> result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rental_search_layout);
		// Missing extras default to rental mode and main-road search. areaCode and loadCode stay
		// null when the screen is opened through start or startWithFrom.
		fromType = getIntent().getIntExtra("from", FROM_RENTAL_HOUSE);
		isMainLoad = getIntent().getBooleanExtra("isMainLoad", true);
		areaCode = getIntent().getStringExtra("areaCode");
		loadCode = getIntent().getStringExtra("loadCode");
		// initView reads fromType and isMainLoad, so the extras must be read before it runs.
		initView();
		
		areaLoads = new ArrayList<PoliceLoadResult>();
		searchLoads = new ArrayList<PoliceLoadResult>();
		loadsByCode = new ArrayList<PoliceLoadResult>();
		loadList = new ArrayList<PoliceLoadResult>();
		if(fromType == FROM_POLICE_LOAD) {
			loadAdapter = new PoliceLoadAdapter(this, loadList, R.layout.cache_list_item);
			listView.setAdapter(loadAdapter);
			// Road mode fills the list at once from cached data, while rental mode waits for the
			// first search.
			loadPage(pageNo, true);
		} else {
			rentalHouses = new ArrayList<RentalHouseSubBean>();
			rentalAdapter = new RentalHouseAdapter(this, rentalHouses, R.layout.cache_list_item);
			listView.setAdapter(rentalAdapter);
		}
	}

	public static void start(Context context) {
		startWithFrom(context, FROM_RENTAL_HOUSE);
	}
	
	public static void startWithFrom(Context context, int from) {
		Intent it = new Intent(context, PoliceLoadSearchActivity.class);
		it.putExtra("from", from);
		context.startActivity(it);
	}
	
	/**
	 * context is cast to Activity so the result can come back under REQUEST_CODE, so passing a
	 * non-Activity context throws ClassCastException.
	 */
	public static void startForResult(Context context, int from, boolean isMainLoad, 
			String areaCode, String loadCode) {
		Intent it = new Intent(context, PoliceLoadSearchActivity.class);
		it.putExtra("from", from);
		it.putExtra("isMainLoad", isMainLoad);
		it.putExtra("areaCode", areaCode);
		it.putExtra("loadCode", loadCode);
		((Activity)context).startActivityForResult(it, REQUEST_CODE);
	}

	@Override
	protected void initView() {
		super.initView();
		if(fromType == FROM_POLICE_LOAD) {
			if(isMainLoad) {
				tvMiddleTitle.setText("搜索道路");
				searchInput.setHint("输入道路名称");
			} else {
				tvMiddleTitle.setText("搜索路段");
				searchInput.setHint("输入路段路口名称");
			}
		} else {
			tvMiddleTitle.setText(getString(R.string.police_park_load_search_string));
		}
		// The right-hand text serves as the search button, and onClick passes its taps to
		// toggleSearch.
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.search_string));
		listView = (XListView)findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		emptyView = (EmptyListView)findViewById(R.id.empty);
		listView.setXListViewListener(new PoliceLoadSearchRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.right_text:
			toggleSearch();
		break;
		}
	}

	/**
	 * Only the rental request carries keyword and page, because roads are filtered locally and the
	 * pageNo argument is ignored for them.
	 */
	void loadPage(int pageNo, boolean fromCache) {
		if(fromType == FROM_RENTAL_HOUSE) {
			startProgress();
			Map<String, Object> classParams = new HashMap<String, Object>();
			classParams.put("type", 113);
			classParams.put("keyword", keyword);
			classParams.put("page_no", pageNo);
			startLoad(classParams, fromCache);
		} else if(fromType == FROM_POLICE_LOAD) {
			startProgress();
			Map<String, Object> classParams = new HashMap<String, Object>();
			classParams.put("type", 214);
			startLoad(classParams, fromCache);
		}
	}

	@Override
	protected void loadData(Map<String, Object> classParams) {
		super.loadData(classParams);
		int type = (Integer)classParams.get("type");
		if(type == 113) {
			int page_no = (Integer)classParams.get("page_no");
			String keyword = (String)classParams.get("keyword");
			// Sends pageNo and pageSize and keeps the whole response map in result for
			// refreshView.
			result = ApiClient.getInstance(this).getRentalHouses("", 0L, keyword, pageNo, pageSize);
		} else if(type == 214) {
			// roads come from the dispatcher's cached data, no request is made
			if(isMainLoad) {
				// searchLoads must be emptied first, because findLoadsByArea returns it unchanged
				// when it is non-empty and a new keyword would otherwise keep the old matches. The
				// call hands back that same list.
				searchLoads.clear();
				searchLoads = findLoadsByArea(areaCode);
				// loadList is the list given to loadAdapter, so it is refilled in place instead of
				// being reassigned.
				loadList.clear();
				loadList.addAll(searchLoads);
			} else {
				// findLoadsByAreaAndCode appends to loadsByCode, so clearing it stops matches from
				// piling up across searches.
				loadsByCode.clear();
				loadsByCode = findLoadsByAreaAndCode(areaCode, loadCode);
				loadList.clear();
				loadList.addAll(loadsByCode);
			}
		}
	}
	
	/**
	 * Every path returns searchLoads. It stays empty when areaCode is empty, when the dispatcher
	 * has no roads, or while the dispatcher is still loading points.
	 */
	private List<PoliceLoadResult> findLoadsByArea(String areaCode) {
		if(!searchLoads.isEmpty()) {
			return searchLoads;
		}
		if(StringUtils.isEmpty(areaCode)) {
			return searchLoads;
		}
		if(Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()) {
			return searchLoads;
		}
		if(!Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()
				&& Ee110Dispatcher.getInstance(this).isLoadingPoints()) {
			return searchLoads;
		}
		// areaLoads is built only while empty, from the dispatcher roads whose area code equals
		// areaCode. Both search methods then reuse it.
		if(areaLoads.isEmpty()) {
			for(PoliceLoadResult load : Ee110Dispatcher.getInstance(this).getPoliceLoadResults()) {
				if(load.getAreaCode().equals(areaCode)) {
					areaLoads.add(load);
				}
			}
		}
		List<PoliceLoadResult> singleLoads = Ee110Dispatcher.getInstance(this).getSingleLoads();
		if(areaLoads.isEmpty() || singleLoads.isEmpty()) {
			return searchLoads;
		}
		// Keeps each single road whose code equals some area entry's load code, and whose name
		// contains the keyword when one is set. The contains check blocks duplicates: area load
		// codes A, A, B against single roads A, B, C give [A, B].
		for(PoliceLoadResult area : areaLoads) {
			for(PoliceLoadResult load : singleLoads) {
				if(area.getLoadCode().equals(load.getCode())) {
					if(!searchLoads.contains(load)) {
						if(!StringUtils.isEmpty(keyword)) {
							if(load.getName().contains(keyword)) {
								searchLoads.add(load);
							}
						} else {
							searchLoads.add(load);
						}
					}
				}
			}
		}
		return searchLoads;
	}
	
    /**
     * Appends each areaLoads entry whose load code equals loadCode and whose name passes the
     * keyword filter, building areaLoads first if it is empty. An entry listed twice in areaLoads
     * is appended twice.
     */
    private List<PoliceLoadResult> findLoadsByAreaAndCode(String areaCode, String loadCode) {
    	if(areaLoads.isEmpty()) {
			for(PoliceLoadResult load : Ee110Dispatcher.getInstance(this).getPoliceLoadResults()) {
				if(load.getAreaCode().equals(areaCode)) {
					areaLoads.add(load);
				}
			}
		}
		for(PoliceLoadResult area : areaLoads) {
			if(area.getLoadCode().equals(loadCode) && area.getAreaCode().equals(areaCode)) {
				if(!StringUtils.isEmpty(keyword)) {
					if(area.getName().contains(keyword)) {
						loadsByCode.add(area);
					}
				} else {
					loadsByCode.add(area);
				}
			}
		}
		return loadsByCode;
    }
	
	@Override
	protected void onSearchFilter(String keyword) {
		super.onSearchFilter(keyword);
		this.keyword = keyword;
		// A new keyword restarts paging at 1 and asks for fresh data rather than the cache.
		pageNo=1;
		loadPage(pageNo, false);
	}
	
	void onRentalHouseClick(RentalHouseSubBean rh) {
		
	}
	
	/**
	 * Only one indicator is stopped, and refresh takes priority over load-more.
	 */
	private void stopRefreshing() {
		if(listView.isRefreshing()) {
			listView.stopRefresh();
		} else if(listView.isLoading()) {
			listView.stopLoadMore();
		}
	}
	
	@Override
	protected void refreshView(int requestId) {
		super.refreshView(requestId);
		// Returns without touching any view once the activity is finishing.
		if(isFinishing()) {
			return;
		}
		if(requestId == 113) {
			stopRefreshing();
			if(result == null) {
				showToast(R.string.acquire_fail);
			} else {
				listView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
				boolean success = (Boolean) result.get("state");
				if(success) {
					RentalHouseWrapperBean houses = (RentalHouseWrapperBean)result.get("result");
					if(houses==null) {
						showToast(getString(R.string.nodata));
					} else {
						List<RentalHouseSubBean> allRentalHouses = houses.getResults();
						if (allRentalHouses == null || allRentalHouses.isEmpty()) {
							// An empty first page clears rows left from an earlier keyword, while
							// an empty later page keeps what is shown.
							if (pageNo == 1) {
								rentalHouses.clear();
								rentalAdapter.notifyDataSetChanged();
							}
							showToast(getString(R.string.nodata));
						} else {
							if (!allRentalHouses.isEmpty()) {
								// Page 1 replaces the rows and later pages append. For example, a
								// first search returning 10 rows leaves pageNo at 2 for the next
								// pull-up.
								if (pageNo == 1) {
									rentalHouses.clear();
								}
								for (RentalHouseSubBean p : allRentalHouses) {
									rentalHouses.add(p);
								}
								rentalAdapter.notifyDataSetChanged();
								pageNo++;
							} else {
								showToast(R.string.nodata);
							}
						}
					}
				} else {
					// On failure, "result" holds an ErrorResult whose message is shown, with a
					// generic failure toast if it is absent.
					ErrorResult er = (ErrorResult) result.get("result");
					if(er!=null) {
						showToast(er.getMsg());
					} else {
						showToast(R.string.acquire_fail);
					}
				}
			}
		} else if(requestId == 214) {
			stopRefreshing();
			if(loadList == null || loadList.isEmpty()) {
				// The adapter is notified even when the list is empty, so rows from an earlier
				// search disappear.
				loadAdapter.notifyDataSetChanged();
				showToast(getString(R.string.nodata));
			} else {
				if (!loadList.isEmpty()) {
					loadAdapter.notifyDataSetChanged();
				} else {
					showToast(R.string.nodata);
				}
				listView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		areaLoads.clear();
		searchLoads.clear();
		loadsByCode.clear();
		loadList.clear();
	}

	/**
	 * Binds rental rows into the shared list-item layout, hiding its checkbox and thumbnail.
	 */
	final class RentalHouseAdapter extends BaseListAdapter {

		Context context;
		int layoutId;
		
		public RentalHouseAdapter(Context context, 
				List<RentalHouseSubBean> items, int layoutId) {
			super(context, items, layoutId);
			this.context = context;
			this.layoutId = layoutId;
		}
		
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			bindRentalItem(position, holder, parent, (RentalHouseSubBean)item);
		}
		
		public void bindRentalItem(int pos, ViewHolder holder, ViewGroup parent, RentalHouseSubBean rh) {
			RelativeLayout item = (RelativeLayout)holder.getView(R.id.item);
			TextView tv_car_num_title = (TextView)holder.getView(R.id.car_num_title);
			TextView tv_address = (TextView)holder.getView(R.id.address);
			TextView tv_time = (TextView)holder.getView(R.id.time);
			CheckBox check = (CheckBox)holder.getView(R.id.check);
			check.setVisibility(View.GONE);
			ImageView picView = (ImageView)holder.getView(R.id.thumb);
			picView.setVisibility(View.GONE);
			StringBuilder sb = new StringBuilder();
			// The title is the formatted landlord name, or a placeholder when it is empty,
			// followed by the phone number in parentheses only when one is set.
			String renter = String.format(getString(R.string.rental_person_add_format), 
					(!StringUtils.isEmpty(rh.getLandlord())) ? rh.getLandlord() : getString(R.string.name_empty_string));
			sb.append(renter);
			if(!StringUtils.isEmpty(rh.getTelephone())) {
				sb.append("(").append(rh.getTelephone()).append(")");
			}
			tv_car_num_title.setText(sb.toString());
			tv_address.setText(String.format(getString(R.string.address_format), 
					(!StringUtils.isEmpty(rh.getAddress()))?rh.getAddress():getString(R.string.temp_noaddress)));
			tv_time.setText(String.format(getString(R.string.time_format), StringUtils.formatTime(rh.getCollTime())));
			item.setOnClickListener(new PoliceLoadSearchItemClickListener(this, rh));
		}
		
	}
	
	/**
	 * Shows only the road name; the time, address, checkbox and thumbnail of the shared layout are
	 * hidden.
	 */
	final class PoliceLoadAdapter extends BaseListAdapter {

		Context context;
		int layoutId;
		
		public PoliceLoadAdapter(Context context, 
				List<PoliceLoadResult> items, int layoutId) {
			super(context, items, layoutId);
			this.context = context;
			this.layoutId = layoutId;
		}
		
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			bindLoadItem(position, holder, parent, (PoliceLoadResult)item);
		}
		
		public void bindLoadItem(int pos, ViewHolder holder, ViewGroup parent, 
				PoliceLoadResult rh) {
			RelativeLayout item = (RelativeLayout)holder.getView(R.id.item);
			TextView tv_car_num_title = (TextView)holder.getView(R.id.car_num_title);
			TextView tv_address = (TextView)holder.getView(R.id.address);
			TextView tv_time = (TextView)holder.getView(R.id.time);
			CheckBox check = (CheckBox)holder.getView(R.id.check);
			check.setVisibility(View.GONE);
			ImageView picView = (ImageView)holder.getView(R.id.thumb);
			picView.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
			tv_address.setVisibility(View.GONE);
			tv_car_num_title.setText(rh.getName());
			item.setOnClickListener(new PoliceLoadResultClickListener(this, rh));
		}
		
	}
}
