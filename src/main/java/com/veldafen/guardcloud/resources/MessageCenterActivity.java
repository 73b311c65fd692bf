/*
 * Shows a paged list of message records with pull-to-refresh, load-more, and a multi-select mode
 * for deleting records or marking them read. loadPage, deleteRecords and setReadStatus each send a
 * request through RequestManager tagged 152, 153 or 157, and afterCrazyWork handles each reply
 * according to that tag. The adapter renders the shared cellList, and each ScoreRecordCell's check
 * flag holds the selection. selectMode is changed by the header's right text and reset by
 * handleBack; it decides whether checkboxes show and what the bottom buttons say.
 */
package com.veldafen.guardcloud.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ScoreDetail;
import com.veldafen.bean.ScoreRecordCell;
import com.veldafen.bean.ScoreRecordList;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MessageCenterActivity extends BaseActivity{

	/**
	 * Next page to request, starting at 1; refresh paths reset it to 1, and a successful list
	 * reply increments it unless flag is 1.
	 */
	int pageNo = 1;
	int pageSize = 10;
	/**
	 * Shared with the adapter; each entry carries its own check flag, which the bulk actions read
	 * to build their id lists.
	 */
	List<ScoreRecordCell> cellList = null;
	private XListView listView;
	ScoreRecordAdapter adapter;
	EmptyListView emptyView;
	public static final int REQUEST_CODE = 101;

	private Button deleteButton;
	private Button readButton;
	LinearLayout bottomLayout;

	/**
	 * NORMAL hides checkboxes and the bottom bar; SELECT_NOTALL and SELECT_ALL both mean
	 * multi-select is on, and they differ in whether the header offers select-all or select-none.
	 */
	SelectMode selectMode;
	// 是否需要在删除，标记已读成功后刷新页面
	boolean pendingRefresh = false;
	enum SelectMode{
		NORMAL, SELECT_ALL, SELECT_NOTALL
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initView();
		selectMode = SelectMode.NORMAL;
		cellList = new ArrayList<ScoreRecordCell>();
		adapter = new ScoreRecordAdapter(this, cellList, R.layout.layout_message_center_listitem);
		listView.setAdapter(adapter);
		// Initial fetch of page 1 without a blocking dialog.
		loadPage(pageNo, false);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_app_center_message_center));
		tvRightText.setText(getString(R.string.txt_message_center_multi_select));
		tvRightText.setOnClickListener(this);
		bindViews();
	}

   	private void bindViews(){
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new ListRefreshListener());
		emptyView = (EmptyListView)findViewById(R.id.empty);
		emptyView.setListener(emptyListener);
		listView.startLayoutAnimation();
		
		// The bottom bar holds the delete and read buttons and is shown only in multi-select mode.
		bottomLayout = (LinearLayout) findViewById(R.id.enter);
		deleteButton = (Button) bottomLayout.findViewById(R.id.enter_btn);
		readButton = (Button) bottomLayout.findViewById(R.id.read_btn);
		deleteButton.setOnClickListener(this);
		readButton.setOnClickListener(this);
	}
	
	/**
	 * pageNo从1开始
	 * */
	void loadPage(int pageNo, boolean showDialog) {
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// The parameter pageNo shadows the field, so the caller chooses the page; the field itself
		// is only advanced in afterCrazyWork.
		params.put("page_no", pageNo);
		params.put("page_size", pageSize);
		params.put("integral", false);
		final RequestManager rm = RequestManager.getInstance(this);
		rm.setListener(this);
		// Tag 152 routes the reply to the list branch of afterCrazyWork; showDialog chooses
		// between a blocking dialog and a silent load.
		BaseRequest request = rm.createCrazyRequest(152, params,
				ApiClient.integralDetailUrl,
				BaseRequest.HttpMethod.GET.ordinal(), rm, getString(R.string.acquire_ongoing),
				showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
		request.setKeepAlive(true);
		request.setPersistent(true);
		RequestManager.getInstance(this).startRequests(request);
	}

	// 批量删除
	void deleteScoreRecords(boolean showDialog) {
		// Joins the ids of checked cells with '|': checked ids 12 and 15 give "12|15|", and the
		// trailing bar is then dropped to leave "12|15"; with nothing checked an empty string is
		// sent.
		StringBuilder sb = new StringBuilder();
		if (cellList != null) {
			for (ScoreRecordCell item : cellList) {
				if (item != null && item.isCheck()) {
					sb.append(item.getIdStr()).append("|");
				}
			}
			if (sb.length() > 0) {
				sb = sb.deleteCharAt(sb.length() - 1);
			}
		}
		deleteRecords(sb.toString(), showDialog);
	}

	private void deleteRecords(String deleteIds, boolean showDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", deleteIds);
		// Tag 153 routes the reply to the delete branch, which reloads page 1 on success.
		BaseRequest request = RequestManager.getInstance(this).createCrazyRequest(153, params,
				ApiClient.logicalDeleteInfoUrl, BaseRequest.HttpMethod.FORM.ordinal(),
				getString(R.string.deleting_module), showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
		RequestManager.getInstance(this).startRequests(request);
	}

	// 批量设置已读
	private void markSelectedRead(boolean showDialog)
	{
		// Flags that the reply should reload page 1; setReadStatus then sets the flag again from
		// isList.
		pendingRefresh = true;
		StringBuilder sb = new StringBuilder();
		if (cellList != null)
		{
			for (ScoreRecordCell item : cellList)
			{
				if (item != null && item.isCheck())
				{
					sb.append(item.getIdStr()).append("|");
				}
			}
			if (sb.length() > 0)
			{
				sb = sb.deleteCharAt(sb.length() - 1);
			}
		}
		setReadStatus(sb.toString(), showDialog, true);
	}

	// 单条设置已读
	void markRead(ScoreRecordCell cell, boolean showDialog)
	{
		// Passes isList false, so pendingRefresh is cleared and a successful reply leaves the list
		// as it is.
		setReadStatus(cell.getIdStr(), showDialog, false);
	}

	// 如果要做多选标记，就在id里面加上竖线分隔的多个id
	private void setReadStatus(String idsStr, boolean showDialog, boolean isList)
	{
		pendingRefresh = isList;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", idsStr);
		// Tag 157 routes the reply to the mark-read branch.
		BaseRequest request = RequestManager.getInstance(this).createCrazyRequest(157, params,
				ApiClient.isReadUrl, BaseRequest.HttpMethod.FORM.ordinal(),
				getString(R.string.setting_ongoing), showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
		RequestManager.getInstance(this).startRequests(request);
	}

	@Override
	public void afterCrazyWork(String result, int flag, String ext, int id, boolean complete)
	{
		super.afterCrazyWork(result, flag, ext, id, complete);
		// Replies that arrive after the activity has begun finishing are ignored, so no views are
		// touched.
		if (isFinishing())
		{
			return;
		}
		switch (id)
		{
			// 积分明细查询
			case 152:
				// Whatever the outcome, the pull-to-refresh or load-more spinner is stopped first.
				listView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
				if (listView.isRefreshing())
				{
					listView.stopRefresh();
				}
				else if (listView.isLoading())
				{
					listView.stopLoadMore();
				}
				if (StringUtils.isEmpty(result))
				{
					showToast(R.string.acquire_fail);
				}
				else
				{
					// complete separates a finished request from a failed one; on failure the
					// error message from ApiClient is shown instead.
					if (complete)
					{
						try
						{
							JSONObject object = new JSONObject(result);
							boolean success = object.getBoolean("success");
							if (success) // 获取成功
							{
								Gson jsonMaper = new Gson();
								// The "data" field is itself a JSON string, parsed into
								// ScoreDetail; the records are in the results of its record_list.
								ScoreDetail detail = jsonMaper.fromJson(object.getString("data"), ScoreDetail.class);
								if (detail != null)
								{
									ScoreRecordList list = detail.getRecord_list();
									if (list != null)
									{
										List<ScoreRecordCell> cells = list.getResults();
										// An empty first page clears the list and hides the
										// multi-select entry and the bottom bar; break leaves the
										// switch, so the page increment is skipped.
										if (pageNo == 1 && cells.isEmpty()) // 第一页
										{
											cellList.clear();
											adapter.notifyDataSetChanged();
											listView.setEmptyView(emptyView);
											tvRightText.setVisibility(View.GONE);
											deleteButton.setText(getString(R.string.delete_string));
											bottomLayout.setVisibility(View.GONE);
											break;
										}
										// handleListResult gets the current list, the new cells,
										// ext and whether this is page 1, and its return value
										// replaces cellList.
										cellList = handleListResult(cellList, cells, ext, pageNo == 1);
										if(cellList.size() > 0) {
											tvRightText.setVisibility(View.VISIBLE);
											// Recounts checked cells so that the button labels and
											// the select mode match the new rows.
											updateSelectState();
										} else {
											tvRightText.setVisibility(View.GONE);
											deleteButton.setText(getString(R.string.delete_string));
											bottomLayout.setVisibility(View.GONE);
										}
										adapter.notifyDataSetChanged();
										// pageNo advances only when flag is not 1, so the next
										// load-more asks for the following page.
										if (flag != 1)
										{
											pageNo++;
										}
									}
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						showToast(ApiClient.getInstance(this).getErrorMessage(result));
					}
				}
				break;
			case 153:
				if (complete)
				{
					showToast(R.string.delete_success);
					// After a delete the list is rebuilt from page 1, and handleBack leaves
					// multi-select mode.
					pageNo = 1;
					handleBack();
					loadPage(pageNo, false);
				}
				else
				{
					showToast(ApiClient.getInstance(this).getErrorMessage(result));
				}
				break;
			case 157 : // 标记已读
				if (complete)
				{
					// Only a bulk mark-read reloads the list; a single-item mark-read leaves it as
					// it is.
					if (pendingRefresh)
					{
						pageNo = 1;
						loadPage(pageNo, false);
						handleBack();
					}
				}
				else
				{
					showToast(ApiClient.getInstance(this).getErrorMessage(result));
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Casts context to Activity before starting, so the caller must pass an Activity.
	 */
	public static void open(Context context, int requestCode)
	{
		Intent intent = new Intent(context, MessageCenterActivity.class);
		((Activity) context).startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		handleBack();
	}

	/**
	 * In multi-select mode, back returns to NORMAL, unchecks every cell through applyCheckState
	 * and restores the header; otherwise it closes the activity.
	 */
	private void handleBack()
	{
		if (selectMode == SelectMode.SELECT_ALL || selectMode == SelectMode.SELECT_NOTALL)
		{
			selectMode = SelectMode.NORMAL;
			deleteButton.setText(getString(R.string.delete_string));
			bottomLayout.setVisibility(View.GONE);
			applyCheckState();
			adapter.notifyDataSetChanged();
			tvBackText.setVisibility(View.VISIBLE);
			tvLeftText.setVisibility(View.GONE);
			tvRightText.setText(R.string.txt_message_center_multi_select);
		}
		else
		{
			finish();
		}
	}

	class ScoreRecordAdapter extends BaseListAdapter<ScoreRecordCell>{
		final MessageCenterActivity activity = MessageCenterActivity.this;
		public ScoreRecordAdapter(Context context, List<ScoreRecordCell> list, int layoutId) {
			super(context, list, layoutId);
		}

		public void bindItem(int position, ViewHolder holder, ViewGroup parent,
				final ScoreRecordCell model){
			// Rows of type 1 append the formatted operator and score to the originate text; unread
			// rows (isRead 0) are drawn bold.
			LinearLayout mainLayout = (LinearLayout) holder.findView(R.id.viewid);
			TextView titleTextView = (TextView) holder.findView(R.id.tv_message_center_title);
			if (model.getType() == 1)
			{
				titleTextView.setText(model.getOriginate() + String.format(MessageCenterActivity.this.getString(R.string.txt_member_point_all_member_points_value2), model.getOperator() + model.getScore()));
			}
			else
			{
				titleTextView.setText(model.getOriginate());
			}
			titleTextView.getPaint().setFakeBoldText(model.getIsRead() == 0);
			TextView createtimeTextView = (TextView) holder.findView(R.id.tv_message_center_createtime);
			createtimeTextView.setText(StringUtils.formatTime(model.getCreatedTime()));
			CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_message_center_select);
			final int pos = position;
			mainLayout.setOnClickListener(new MessageCenterItemClickListener(this, pos, model, checkBox));
			// Checkboxes appear in both select modes and show the model's check flag, so a rebind
			// after notifyDataSetChanged shows the current selection.
			if (selectMode == SelectMode.NORMAL)
			{
				checkBox.setVisibility(View.GONE);
			}
			else
			{
				checkBox.setVisibility(View.VISIBLE);
			}
			checkBox.setChecked(model.isCheck());
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, ScoreRecordCell model)
		{
			bindItem(position, holder, parent, model);
			
		}
	}
	

	private final class ListRefreshListener implements XListView.XListViewListener{
		@Override
		public void onRefresh() {
			// Pull-to-refresh restarts from page 1; load-more reuses the field pageNo, which the
			// last successful reply advanced.
			pageNo = 1;
			loadPage(pageNo, false);
		}

		@Override
		public void onLoadMore() {
			loadPage(pageNo, false);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the shared list and sets it to null; the methods that read cellList guard with
		// null checks.
		if (cellList != null)
		{
			cellList.clear();
			cellList = null;
		}
		if (defaultListResultHandler != null)
		{
			defaultListResultHandler.clear();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.right_text:
				// toggleSelectMode changes the mode, then applyCheckState checks or unchecks every
				// cell to match it. The first tap enters multi-select with nothing checked, the
				// next checks all, and the next unchecks all.
				toggleSelectMode();
				applyCheckState();
				adapter.notifyDataSetChanged();
				break;
			case R.id.enter_btn:
				if (cellList != null)
				{
					// Counts checked cells for the confirmation text; the confirm dialog is shown
					// whether or not any cell is checked.
					int count = 0;
					for (ScoreRecordCell item : cellList)
					{
						count = item.isCheck() ? count + 1 : count;
					}
					showDeleteConfirm(String.format(getString(R.string.delete_message_format), count));
				}
				break;
			case R.id.read_btn:
				if (cellList != null)
				{
					markSelectedRead(false);
				}
				break;
			case R.id.back_text:
			case R.id.left_text:
				handleBack();
				break;
			default :
				break;
		}
	}

	/**
	 * Moves NORMAL to SELECT_NOTALL, then alternates between SELECT_ALL and SELECT_NOTALL; only
	 * handleBack returns to NORMAL.
	 */
	private void toggleSelectMode()
	{
		if (selectMode == SelectMode.NORMAL)
		{
			selectMode = SelectMode.SELECT_NOTALL;
			tvRightText.setText(getString(R.string.select_all));
			tvBackText.setVisibility(View.GONE);
			tvLeftText.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		else if (selectMode == SelectMode.SELECT_ALL)
		{
			selectMode = SelectMode.SELECT_NOTALL;
			tvRightText.setText(getString(R.string.select_all));
			bottomLayout.setVisibility(View.VISIBLE);
		}
		else if (selectMode == SelectMode.SELECT_NOTALL)
		{
			selectMode = SelectMode.SELECT_ALL;
			tvRightText.setText(getString(R.string.select_notall));
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets every cell's check flag to whether the mode is SELECT_ALL: 8 cells in SELECT_ALL give
	 * "删除(8)" with both buttons enabled, while any other mode unchecks all cells and disables both
	 * buttons.
	 */
	private void applyCheckState()
	{
		boolean checkAllValue = false;
		if (selectMode == SelectMode.SELECT_ALL)
		{
			checkAllValue = true;
		}
		else
		{
			checkAllValue = false;
		}
		if (cellList != null)
		{
			for (int i = 0; i < cellList.size(); i++)
			{
				ScoreRecordCell item = cellList.get(i);
				item.setIsCheck(checkAllValue);
				cellList.set(i, item);
			}
		}
		if (checkAllValue)
		{
			deleteButton.setText("删除(" + cellList.size() + ")");
			deleteButton.setEnabled(true);
			readButton.setEnabled(true);
		}
		else
		{
			deleteButton.setText("删除");
			deleteButton.setEnabled(false);
			readButton.setEnabled(false);
		}
	}
	
	/**
	 * Outside NORMAL, counts checked cells: 3 of 10 give "删除(3)" with the buttons enabled and mode
	 * SELECT_NOTALL, while 10 of 10 switch the mode to SELECT_ALL so the header offers
	 * select-none.
	 */
	final void updateSelectState() {
		if (selectMode != SelectMode.NORMAL && cellList != null) {
			int sum = 0;
			for (ScoreRecordCell cell : cellList) {
				sum = cell.isCheck() ? sum + 1 : sum;
			}
			if (sum <= 0) {
				deleteButton.setText("删除");
				deleteButton.setEnabled(false);
				readButton.setEnabled(false);
			} else {
				deleteButton.setEnabled(true);
				readButton.setEnabled(true);
				deleteButton.setText("删除" + "(" + sum + ")");
			}
			if (sum == cellList.size()) {
				selectMode = SelectMode.SELECT_ALL;
				tvRightText.setText(getString(R.string.select_notall));
			} else {
				selectMode = SelectMode.SELECT_NOTALL;
				tvRightText.setText(getString(R.string.select_all));
			}

		}
	}

	/**
	 * Two-button dialog whose confirm and cancel listeners each receive this activity and the
	 * dialog.
	 */
	private void showDeleteConfirm(String tipValue)
	{
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(tipValue);
		dialog.setButtonCount(2);
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setCancelListener(new MessageCenterCancelDialogListener(this, dialog));
		dialog.setConfirmListener(new MessageCenterDeleteConfirmListener(this, dialog));
		dialog.show();
	}

	private void showNotice(String tipValue)
	{
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(tipValue);
		dialog.setButtonCount(1);
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setSingleConfirmListener(new MessageCenterConfirmListener(this, dialog));
		dialog.show();
	}

	/**
	 * Retry from the empty view is handled by a separate listener that holds this activity.
	 */
	EmptyListView.OnRefreshListener emptyListener = new MessageCenterEmptyRetryListener(this);
	
	@Override
	public void onRefreshHttpRequest(boolean isWifi)
	{
		StringUtils.log("BaseActivity", "onRefreshHttpRequest in BaseActivity ----------");
		if(isWifi) {
			pageNo = 1;
			loadPage(pageNo, true);
		}
	}
}
