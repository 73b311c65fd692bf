/*
 * Shows the signed-in user's ranking screen: a header with name, masked phone, group or work-unit
 * label and total points, a row of category tabs, a summary list of the user's order number in
 * each ranking, and a detail list of the ranking behind the selected tab. onCreate builds the tabs
 * from the stored user JSON before sending the ranking request. When request 205 succeeds,
 * refreshView fills rankListsByCode and summaryItems through bindRankData, then copies the first
 * tab's list into detailItems through showCategory. Each tab view carries its category code as a
 * tag, and a click re-runs the highlight and copy steps for that tag.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.ScoreRankBean;
import com.veldafen.bean.ScoreRankWrapper;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.UserSession;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreBlankActivity extends BaseActivity {
	/**
	 * These three values are the tags on the area tabs built in initUserInfo and also the keys
	 * into rankListsByCode, so here the tab tag and the map key match directly, without the
	 * translation showCategory applies to group codes.
	 */
	public static final String KEY_CITY = "ug_city";
	public static final String KEY_AREA = "ug_area";
	public static final String KEY_STATION = "ug_station";

	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;
	public static final int MODE_DEFAULT = MODE_FIRST;

	public static final String TAG = ScoreBlankActivity.class.getSimpleName();

	TextView nameView;
	TextView typeView;
	TextView totalScoreView;
	LinearLayout userViewsLayout;

	XListView summaryList;
	XListView detailList;

	/**
	 * Holds the last successful ranking response and is replaced on each successful request 205.
	 */
	ScoreRankWrapper rankWrapper;

	/**
	 * Backing list of summaryAdapter; bindRankData clears and refills this same object rather than
	 * replacing it, and refreshView then notifies the adapter.
	 */
	List<SummaryItem> summaryItems;
	/**
	 * Backing list of detailAdapter, holding the ranking of the selected tab; showCategory refills
	 * it in place.
	 */
	List<ScoreRankBean> detailItems;
	/**
	 * Ranking lists keyed by "ug_110", "ug_fp", "ug_jj" or a KEY_* constant; a list gets an entry
	 * only if it is present in the response.
	 */
	Map<String, List<ScoreRankBean>> rankListsByCode;
	/**
	 * Groups with status 1 from the stored user record, set only for the guarder role when that
	 * user has a non-empty group list.
	 */
	List<UserGroup> userGroups;

	DetailRankAdapter detailAdapter;
	SummaryAdapter summaryAdapter;

	/**
	 * Result of the last fetch, which refreshView reads through its "state" flag and "result"
	 * object; it is cleared after a successful bind.
	 */
	Map<String, Object> responseData;
	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_blank);

		// initView must run first because initUserInfo writes into the header views and the tab
		// layout that initView looks up.
		initView();
		summaryItems = new ArrayList<SummaryItem>();
		detailItems = new ArrayList<ScoreRankBean>();
		rankListsByCode = new HashMap<String, List<ScoreRankBean>>();

		// Tabs are added here, before the request, so refreshView can select the first tab as soon
		// as data arrives.
		initUserInfo();

		summaryAdapter = new SummaryAdapter(this, summaryItems, R.layout.summary_score_item);
		summaryList.setAdapter(summaryAdapter);

		detailAdapter = new DetailRankAdapter(this, detailItems, R.layout.detail_score_rank_item);
		detailList.setAdapter(detailAdapter);

		// Request code 205 is the value that loadData and refreshView test for.
		requestRankList(true);
	}

	/**
	 * Launches with no extras; everything shown comes from UserSession and the server.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ScoreBlankActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Rebuilds the summary rows and the map of ranking lists from a response; a null wrapper
	 * leaves both untouched. Each of the six lists adds one row and one map entry only if present,
	 * in a fixed order, so summary positions depend on which lists came back. With only the 110
	 * and city lists, the 110 row sits at position 0 and the city row at position 1.
	 */
	private void bindRankData(ScoreRankWrapper rankWrapper) {
		if (null != rankWrapper) {
			// Overwrites the total taken from the stored user record with the value from the
			// server.
			setTotalScore(String.valueOf(rankWrapper.getTotal_score()));
			// Both collections are cleared first so a repeat response neither duplicates rows nor
			// keeps lists that are now absent.
			summaryItems.clear();
			rankListsByCode.clear();
			if (null != rankWrapper.getUg_110_rank_list()) {
				SummaryItem summaryItem = new SummaryItem();
				summaryItem.title = getString(R.string.ug_110_rank_string);
				summaryItem.score = rankWrapper.getUg_110_order_num();
				summaryItems.add(summaryItem);
				// Stored under a lowercase key; showCategory maps the tab code "UG_110" to it.
				rankListsByCode.put("ug_110", rankWrapper.getUg_110_rank_list());
			}
			if (null != rankWrapper.getUg_oft_rank_list()) {
				SummaryItem summaryItem = new SummaryItem();
				summaryItem.title = getString(R.string.ug_fp_rank_string);
				summaryItem.score = rankWrapper.getUg_oft_order_num();
				summaryItems.add(summaryItem);
				// The UG_OFT tab reads this entry under the key "ug_fp".
				rankListsByCode.put("ug_fp", rankWrapper.getUg_oft_rank_list());
			}
			if (null != rankWrapper.getUg_vtp_rank_list()) {
				SummaryItem summaryItem = new SummaryItem();
				summaryItem.title = getString(R.string.ug_jj_rank_string);
				summaryItem.score = rankWrapper.getUg_vtp_order_num();
				summaryItems.add(summaryItem);
				// The UG_VTP tab reads this entry under the key "ug_jj".
				rankListsByCode.put("ug_jj", rankWrapper.getUg_vtp_rank_list());
			}

			if (null != rankWrapper.getUg_other_rank_list_city()) {
				SummaryItem summaryItem = new SummaryItem();
				summaryItem.title = getString(R.string.ug_city_rank_string);
				summaryItem.score = rankWrapper.getRank_list_city_order_num();
				summaryItems.add(summaryItem);
				rankListsByCode.put(KEY_CITY, rankWrapper.getUg_other_rank_list_city());
			}

			if (null != rankWrapper.getUg_other_rank_list_area()) {
				SummaryItem summaryItem = new SummaryItem();
				summaryItem.title = getString(R.string.ug_area_rank_string);
				summaryItem.score = rankWrapper.getRank_list_area_order_num();
				summaryItems.add(summaryItem);
				rankListsByCode.put(KEY_AREA, rankWrapper.getUg_other_rank_list_area());
			}

			if (null != rankWrapper.getUg_other_rank_list_station()) {
				SummaryItem summaryItem = new SummaryItem();
				// Only the row title depends on the role; the order number and the KEY_STATION
				// entry are the same either way.
				if (UserSession.getInstance(this).getUserRole() == AppConstants.PersonnelRole.GUARDER.ordinal()) {
					summaryItem.title = getString(R.string.ug_station_rank_string);
				} else {
					summaryItem.title = getString(R.string.ug_workunit_rank_string);
				}
				summaryItem.score = rankWrapper.getRank_list_station_order_num();
				summaryItems.add(summaryItem);
				rankListsByCode.put(KEY_STATION, rankWrapper.getUg_other_rank_list_station());
			}
		}
	}

	/**
	 * showProgress is passed straight to startLoad; onCreate passes true.
	 */
	private void requestRankList(boolean showProgress) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 205);
		startLoad(params, showProgress);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// params must carry an Integer under "type", or the cast and unboxing fail.
		int type = (Integer) params.get("type");
		if (type == 205) {
			// Only request 205 fetches anything; any other type leaves responseData unchanged.
			responseData = ApiClient.getInstance(this).getScoreRank();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the ranking lists and the filtered groups; summaryItems and detailItems are left
		// as they are.
		if (null != rankListsByCode) {
			rankListsByCode.clear();
		}

		if (null != userGroups) {
			userGroups.clear();
			userGroups = null;
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		// Skips all view work once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		if (type == 205) {
			//强制显示
			detailList.setVisibility(View.VISIBLE);
			summaryList.setVisibility(View.VISIBLE);
			// responseData must hold a Boolean "state"; when it is true, "result" is a
			// ScoreRankWrapper, otherwise an ErrorResult or null.
			if ((Boolean) responseData.get("state")) {
				rankWrapper = (ScoreRankWrapper) responseData.get("result");
				if (userViewsLayout.getChildCount() > 0) {
					// Marks the first tab, the one initUserInfo added first, as selected.
					highlightCategory((String) userViewsLayout.getChildAt(0).getTag());
				}
				// Must run before showCategory, which reads rankListsByCode and changes nothing
				// while that map is empty.
				bindRankData(rankWrapper);
				//显示第一个category的排名
				if (userViewsLayout.getChildCount() > 0) {
					showCategory((String) userViewsLayout.getChildAt(0).getTag());
				}
				// Both adapters are notified only after their lists have been refilled.
				summaryAdapter.notifyDataSetChanged();
				detailAdapter.notifyDataSetChanged();
				if (null != responseData) {
					responseData.clear();
					responseData = null;
				}
			} else {
				// Falls back to a fixed message when the server gave no error object.
				ErrorResult errorResult = (ErrorResult) responseData.get("result");
				if (null != errorResult) {
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.acquire_rank_list_fail);
				}
			}
		}

	}

	/**
	 * 显示具体的列表 ——
	 * UG_110, UG_OFT, UG_VTP, ug_city, ug_area, ug_station
	 */
	private void showCategory(String category) {
		StringUtils.log(TAG, "the ucode when click = " + category);
		// Group tab tags are uppercase codes that differ from the map keys, so each branch
		// translates them: UG_110 to ug_110, UG_OFT to ug_fp, UG_VTP to ug_jj, while KEY_* tags
		// map to themselves. If the map is empty, detailItems keeps its old rows; an unmatched tag
		// clears them and adds nothing. The caller must notify detailAdapter afterwards.
		if (!rankListsByCode.isEmpty()) {
			if (null != detailItems && !detailItems.isEmpty()) {
				detailItems.clear();
			}

			//选中当前category
			if (category.equals("UG_110")) {
				if (null != rankListsByCode.get("ug_110")) {
					detailItems.addAll(rankListsByCode.get("ug_110"));
				}
			} else if (category.equals("UG_OFT")) {
				if (null != rankListsByCode.get("ug_fp")) {
					detailItems.addAll(rankListsByCode.get("ug_fp"));
				}
			} else if (category.equals("UG_VTP")) {
				if (null != rankListsByCode.get("ug_jj")) {
					detailItems.addAll(rankListsByCode.get("ug_jj"));
				}
			} else if (category.equals(KEY_CITY)) {
				if (null != rankListsByCode.get(KEY_CITY)) {
					detailItems.addAll(rankListsByCode.get(KEY_CITY));
				}
			} else if (category.equals(KEY_AREA)) {
				if (null != rankListsByCode.get(KEY_AREA)) {
					detailItems.addAll(rankListsByCode.get(KEY_AREA));
				}
			} else if (category.equals(KEY_STATION)) {
				if (null != rankListsByCode.get(KEY_STATION)) {
					detailItems.addAll(rankListsByCode.get(KEY_STATION));
				}
			}
		}
	}

	/**
	 * Shows the line view inside the tab whose tag equals category and hides it in every other
	 * tab, keeping its space. Every tab added by initUserInfo has a non-null tag, which the equals
	 * call here relies on.
	 */
	private void highlightCategory(String category) {
		if(null == userViewsLayout || userViewsLayout.getChildCount() == 0) {
			return;
		}
		for(int i = 0;i < userViewsLayout.getChildCount();i++) {
			View child = userViewsLayout.getChildAt(i);
			if(null != child) {
				if(child.getTag().equals(category)) {
					child.findViewById(R.id.line).setVisibility(View.VISIBLE);
				} else {
					child.findViewById(R.id.line).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Builds the header text and the category tabs from the user JSON kept by UserSession, parsed
	 * with Gson; if parsing yields null, the header and tabs stay empty. Guarders get one tab per
	 * active group whose code is UG_110, UG_VTP or UG_OFT. They also get the three area tabs, but
	 * only when no such tab was added and exactly one group is active. Other roles always get the
	 * three area tabs.
	 */
	private void initUserInfo() {
		Gson jsonMapper = new Gson();
		String userJson = UserSession.getInstance(this).getUserJson();
		AttachUserResult resultData = jsonMapper.fromJson(userJson, AttachUserResult.class);

		if (null != resultData) {
			LayoutInflater inflater = LayoutInflater.from(this);
			// A single params object with weight 1 is shared by every tab added below.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0F;
			// The phone number passes through StringUtils.maskText before it is displayed.
			nameView.setText("\u59d3\u540d\uff1a" + resultData.getRealName() + "("
					+ StringUtils.maskText(resultData.getTelephone()) + ")");
			if (UserSession.getInstance(this).getUserRole() == AppConstants.PersonnelRole.GUARDER.ordinal()) {
				List<UserGroup> groups = resultData.getUserGroups();
				if (null != groups && !groups.isEmpty()) {
					userGroups = new ArrayList<UserGroup>();
					for (UserGroup userGroup : groups) {
						// Only groups with status 1 are kept; null entries are skipped.
						if (null != userGroup && userGroup.getStatus() == 1) {
							userGroups.add(userGroup);
						}
					}

					if (!userGroups.isEmpty()) {
						StringBuilder builder = new StringBuilder();
						for (UserGroup group : userGroups) {
							// Only these three codes get a tab, each tagged with its code for
							// highlightCategory and showCategory; every active group still appears
							// in the type label, whether or not it got a tab.
							if (group.getCode().equals("UG_110")) {
								View catagoryView = inflater.inflate(R.layout.cell_rank_category, null);
								TextView textView = (TextView) catagoryView.findViewById(R.id.text);
								textView.setText(group.getGroupName());
								catagoryView.setOnClickListener(new CategoryClickListener(group.getCode()));
								catagoryView.setTag(group.getCode());
								userViewsLayout.addView(catagoryView, lp);
							} else if (group.getCode().equals("UG_VTP")) {
								View catagoryView = inflater.inflate(R.layout.cell_rank_category, null);
								TextView textView = (TextView) catagoryView.findViewById(R.id.text);
								textView.setText(group.getGroupName());
								catagoryView.setTag(group.getCode());
								catagoryView.setOnClickListener(new CategoryClickListener(group.getCode()));
								userViewsLayout.addView(catagoryView, lp);
							} else if (group.getCode().equals("UG_OFT")) {
								View catagoryView = inflater.inflate(R.layout.cell_rank_category, null);
								TextView textView = (TextView) catagoryView.findViewById(R.id.text);
								catagoryView.setTag(group.getCode());
								textView.setText(group.getGroupName());
								catagoryView.setOnClickListener(new CategoryClickListener(group.getCode()));
								userViewsLayout.addView(catagoryView, lp);
							}
							builder.append(group.getGroupName()).append(",");
						}
						// Drops the trailing comma, so groups A and B build "A,B," and display
						// "A,B". The builder is not empty here because userGroups is non-empty.
						typeView.setText("\u7fa4\u9632\u529b\u91cf\u7c7b\u578b\uff1a" + (builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1) : builder.toString()));
						// An empty integral shows as 0 until refreshView writes the server total.
						if (!StringUtils.isEmpty(resultData.getTotalIntegral())) {
							setTotalScore(resultData.getTotalIntegral());
						} else {
							setTotalScore("0");
						}

						StringUtils.log(TAG, "the user views count = " + userViewsLayout.getChildCount());
						// For example, a guarder with one active group whose code matches none of
						// the three gets the city, area and station tabs; with two such groups, no
						// tab is added at all.
						if(userViewsLayout.getChildCount() == 0 && userGroups.size() == 1) {
							View cityView = inflater.inflate(R.layout.cell_rank_category, null);
							TextView textView = (TextView) cityView.findViewById(R.id.text);
							textView.setText("\u5168\u5dde");
							cityView.setTag(KEY_CITY);
							cityView.setOnClickListener(new CategoryClickListener(KEY_CITY));
							userViewsLayout.addView(cityView, lp);

							View areaView = inflater.inflate(R.layout.cell_rank_category, null);
							TextView areaTextView = (TextView) areaView.findViewById(R.id.text);
							areaTextView.setText("\u5168\u53bf\u5e02\u533a");
							areaView.setTag(KEY_AREA);
							areaView.setOnClickListener(new CategoryClickListener(KEY_AREA));
							userViewsLayout.addView(areaView, lp);

							View stationView = inflater.inflate(R.layout.cell_rank_category, null);
							TextView stationTextView = (TextView) stationView.findViewById(R.id.text);
							stationView.setTag(KEY_STATION);
							stationTextView.setText("\u6ce8\u518c\u5730\u6d3e\u51fa\u6240");
							stationView.setOnClickListener(new CategoryClickListener(KEY_STATION));
							userViewsLayout.addView(stationView, lp);
						}
					}
				}
			} else {
				// Non-guarder roles show the work unit from getPolice and always get the three
				// area tabs in city, area, station order, so the city tab is the one refreshView
				// selects first.
				typeView.setText("\u5de5\u4f5c\u5355\u4f4d\uff1a" + resultData.getPolice());
				if (!StringUtils.isEmpty(resultData.getTotalIntegral())) {
					setTotalScore(resultData.getTotalIntegral());
				} else {
					setTotalScore("0");
				}
				View cityView = inflater.inflate(R.layout.cell_rank_category, null);
				TextView textView = (TextView) cityView.findViewById(R.id.text);
				textView.setText("\u5168\u5dde");
				cityView.setTag(KEY_CITY);
				cityView.setOnClickListener(new CategoryClickListener(KEY_CITY));
				userViewsLayout.addView(cityView, lp);

				View areaView = inflater.inflate(R.layout.cell_rank_category, null);
				TextView areaTextView = (TextView) areaView.findViewById(R.id.text);
				areaTextView.setText("\u5168\u53bf\u5e02\u533a");
				areaView.setTag(KEY_AREA);
				areaView.setOnClickListener(new CategoryClickListener(KEY_AREA));
				userViewsLayout.addView(areaView, lp);

				View stationView = inflater.inflate(R.layout.cell_rank_category, null);
				TextView stationTextView = (TextView) stationView.findViewById(R.id.text);
				stationView.setTag(KEY_STATION);
				stationTextView.setText("\u5de5\u4f5c\u5355\u4f4d");
				stationView.setOnClickListener(new CategoryClickListener(KEY_STATION));
				userViewsLayout.addView(stationView, lp);
			}
		}
	}

	/**
	 * Wraps the score in a fixed prefix and suffix.
	 */
	private void setTotalScore(String score) {
		totalScoreView.setText("\u5f53\u524d\u603b\u79ef\u5206\uff1a" + score + "\u5206");
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.score_blank));

		nameView = (TextView) findViewById(R.id.name);
		typeView = (TextView) findViewById(R.id.type);
		totalScoreView = (TextView) findViewById(R.id.total_score);
		userViewsLayout = (LinearLayout) findViewById(R.id.user_views);

		summaryList = (XListView) findViewById(R.id.summary_list);
		summaryList.setDivider(getResources().getDrawable(R.color.driver_line_color));
		// The summary list is disabled, so its rows do not respond to clicks; only the detail list
		// changes with tab clicks.
		summaryList.setEnabled(false);
		summaryList.setDividerHeight(0);
		detailList = (XListView) findViewById(R.id.detail_list);
		detailList.setDivider(getResources().getDrawable(R.color.driver_line_color));
		detailList.setDividerHeight(15);

		summaryList.setVerticalScrollBarEnabled(false);
		detailList.setVerticalScrollBarEnabled(false);

		// Pull-to-load and pull-to-refresh are off on both lists, so new data comes only from
		// requestRankList.
		summaryList.setPullLoadEnable(false);
		summaryList.setPullRefreshEnable(false);

		detailList.setPullLoadEnable(false);
		detailList.setPullRefreshEnable(false);
	}

	/**
	 * One summary row: the ranking title and the user's order number in that ranking.
	 */
	final class SummaryItem {
		String title;
		int score;
	}

	private final class SummaryAdapter extends BaseListAdapter {
		Context context;

		public SummaryAdapter(Context context, List<SummaryItem> list, int layoutId) {
			super(context, list, layoutId);
			this.context = context;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindSummaryItem(position, holder, parent, (SummaryItem) item);
		}

		public void bindSummaryItem(int position, ViewHolder holder, ViewGroup parent, SummaryItem summaryItem) {
			TextView titleView = (TextView) holder.findView(R.id.name);
			TextView scoreView = (TextView) holder.findView(R.id.score);
			titleView.setText(summaryItem.title);
			scoreView.setText(summaryItem.score + "");
			// The background follows row position, not rank value: rows 0, 1 and 2 get yellow,
			// orange and red, and later rows get no background set here.
			if (position == 0) {
				scoreView.setBackgroundResource(R.drawable.yellow_rank_icon);
			} else if (position == 1) {
				scoreView.setBackgroundResource(R.drawable.orange_rank_icon);
			} else if (position == 2) {
				scoreView.setBackgroundResource(R.drawable.red_rank_icon);
			}
			// Padding is set after the background because setting a background drawable can
			// replace the view's padding.
			scoreView.setPadding(StringUtils.dip2px(context, 8.0F),
					StringUtils.dip2px(context, 1.0F),
					StringUtils.dip2px(context, 8.0F),
					StringUtils.dip2px(context, 1.0F));
		}
	}

	private final class DetailRankAdapter extends BaseListAdapter {
		Context context;

		public DetailRankAdapter(Context context, List<ScoreRankBean> list, int layoutId) {
			super(context, list, layoutId);
			this.context = context;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindDetailItem(position, holder, parent, (ScoreRankBean) item);
		}

		public void bindDetailItem(int position, ViewHolder holder, ViewGroup parent, ScoreRankBean scoreRankBean) {
			ImageView headView = (ImageView) holder.findView(R.id.img);
			// Order numbers up to 3, including 0 or negative values, get the top-rank head image.
			if (scoreRankBean.getOrder_num() > 3) {
				headView.setBackgroundResource(R.drawable.default_rank_user_head);
			} else {
				headView.setBackgroundResource(R.drawable.first_rank_user_head);
			}
			TextView titleView = (TextView) holder.findView(R.id.name);
			// Both the name and the phone number are masked.
			titleView.setText(StringUtils.maskText(scoreRankBean.getReal_name()) + "(" + StringUtils.maskText(scoreRankBean.getTelephone()) + ")");
			TextView orderView = (TextView) holder.findView(R.id.order_num);
			orderView.setText("No." + scoreRankBean.getOrder_num());
			setRankIcon(scoreRankBean.getOrder_num(), orderView);
			TextView scoreView = (TextView) holder.findView(R.id.score);
			scoreView.setText(scoreRankBean.getTotal_integral() + "");
		}

		/**
		 * Ranks 1, 2 and 3 get red, orange and yellow, the reverse of the summary list's position
		 * colours; any other rank gets gray. Padding is reapplied after the background for the
		 * same reason as in SummaryAdapter.
		 */
		private void setRankIcon(int rank, TextView textView) {
			if (rank == 1) {
				textView.setBackgroundResource(R.drawable.red_rank_icon);
			} else if (rank == 2) {
				textView.setBackgroundResource(R.drawable.orange_rank_icon);
			} else if (rank == 3) {
				textView.setBackgroundResource(R.drawable.yellow_rank_icon);
			} else {
				textView.setBackgroundResource(R.drawable.gray_rank_icon);
			}
			textView.setPadding(StringUtils.dip2px(context, 8.0F),
					StringUtils.dip2px(context, 1.0F),
					StringUtils.dip2px(context, 8.0F),
					StringUtils.dip2px(context, 1.0F));
		}
	}

	/**
	 * Tab click handler. onClick reads the clicked view's tag, which initUserInfo sets to the same
	 * code passed to this constructor, then highlights the tab, refills detailItems and notifies
	 * detailAdapter, in that order.
	 */
	private final class CategoryClickListener implements View.OnClickListener {
		String code;

		CategoryClickListener(String code) {
			this.code = code;
		}

		@Override
		public void onClick(View v) {
			highlightCategory((String) v.getTag());
			showCategory((String) v.getTag());
			detailAdapter.notifyDataSetChanged();
		}
	}
}
