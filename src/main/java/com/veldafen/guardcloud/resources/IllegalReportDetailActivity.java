/*
 * Shows the detail page for one reported clue, fetched from the server by the id in the launching
 * intent, in either reporter mode (the default) or manager mode. onCreate reads the id and mode,
 * binds every section view in initView, then sends a clue request with code 116. afterCrazyWork
 * routes responses by request code: a clue response clears and refills the sections through
 * showClueDetail, and when the page was opened from a task it chains a second request with code
 * 138 that fills the task profile and score comment. onValueSet builds the rows of each section,
 * branching on the same numbers (8 to 12) that initView gives the sections as view tags.
 * showRightMenu stores the share score and id that onClick later uses, and a RESULT_OK from
 * request codes 100 to 103 reloads the clue.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ClueBaseInfo;
import com.veldafen.bean.ClueCheckInfo;
import com.veldafen.bean.IllegalReportDetailBean;
import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.InfoItemView;
import com.veldafen.ui.ScoreCommentDiaplay;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StatusTextHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.TaskActions;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three listener interfaces so the section views, media grids and task profile hand
 * their row building and clicks back to this activity.
 */
public class IllegalReportDetailActivity extends BaseActivity
		implements BasicTaskProFiler.ProfileItemListener, CollectBasicInfoView.ValueListener, CollectInnerView.OnItemActionListener<Object> {

	private LinearLayout profileLayout;
	private BasicTaskProFiler taskProfiler;
	private CollectBasicInfoView basicInfoView;

	private CollectInnerView captureRecordView;

	private CollectBasicInfoView reportResultView;

	private CollectBasicInfoView disposeSituationView;

	private CollectBasicInfoView disposeResultView;

	private CollectBasicInfoView disposeFeedbackView;
	private CollectInnerView feedbackCaptureView;
	
	private TextView clueNotOpenTip;
	private TextView clueTopic;

	private TextView clueStatusText;

	private LinearLayout bottomLayout;

	/**
	 * Both buttons are relabelled per mode: in reporter mode only deleteButton shows, as the
	 * dispose-feedback action, while in manager mode uploadButton is the check-dispose action and
	 * deleteButton the distribute action.
	 */
	private Button  deleteButton, uploadButton;

	private TaskListResult taskListResult;
	/**
	 * Defaults to 0 when the intent has no EXTRA_ID; it is sent as clue_id and is the share id
	 * outside task mode.
	 */
	int clueId;
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_ENTER_ACTION = "enterAction";
	/**
	 * A RESULT_OK for any of these four codes triggers a full reload in onActivityResult; other
	 * codes are ignored.
	 */
	private static final int REQUEST_CODE_FIRST = 100;
	private static final int REQUEST_CODE_SECOND = 101;
	private static final int REQUEST_CODE_THIRD = 102;
	private static final int REQUEST_CODE_FOURTH = 103;
	/**
	 * 进入本页面的行为：举报员或管理员
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({ENTER_ACTION_MANAGER, ENTER_ACTION_REPORTER})
	public @interface EnterAction {
	}
	/**
	 * 举报员
	 */
	public static final int ENTER_ACTION_REPORTER = 1;
	/**
	 * 管理员
	 */
	public static final int ENTER_ACTION_MANAGER = 2;

	/**
	 * 进入本页面的行为
	 */
	@EnterAction
	int enterAction = ENTER_ACTION_REPORTER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_report_detail2);
		clueId = getIntent().getIntExtra(EXTRA_ID, 0);
		// Falls back to reporter mode when the extra is missing, and startFromTask never sets it,
		// so task entry always runs in reporter mode.
		enterAction = getIntent().getIntExtra(EXTRA_ENTER_ACTION, ENTER_ACTION_REPORTER);
		// initView must run first, because the response handler writes straight into the views it
		// looks up.
		initView();
		loadClueDetail(true);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.txt_illegal_report_detail_title);

		tvRightText.setText(R.string.clue_pre_dispose_content);
		((ScrollView)findViewById(R.id.scroll_view)).smoothScrollTo(0,0);
		profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
		taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);

		basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
		captureRecordView = (CollectInnerView) findViewById(R.id.capture_record);
		reportResultView = (CollectBasicInfoView) findViewById(R.id.report_result);
		disposeSituationView = (CollectBasicInfoView) findViewById(R.id.dispose_situation);
		disposeResultView = (CollectBasicInfoView) findViewById(R.id.dispose_result);
		disposeFeedbackView = (CollectBasicInfoView) findViewById(R.id.dispose_feedback);
		feedbackCaptureView = (CollectInnerView)findViewById(R.id.feedback_capture_record);
		clueNotOpenTip = (TextView) findViewById(R.id.clue_not_open_tip);
		clueTopic = (TextView) findViewById(R.id.clue_topic);
		clueStatusText = (TextView) findViewById(R.id.clue_status);

		bottomLayout = (LinearLayout) findViewById(R.id.buttom_layout);
		// The bottom bar stays hidden until showFeedbackButtons or showDistributeButtons decides,
		// from the loaded data, that it is needed.
		bottomLayout.setVisibility(View.GONE);
		deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
		uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);

		basicInfoView.setTitleVisible(false);
		basicInfoView.setPhotoVisible(false);

		// Each tag is matched by a branch in onValueSet (8 basic info, 11 report result, 9 dispose
		// situation, 10 dispose result, 12 feedback), so a tag changed here needs the matching
		// branch changed too.
		basicInfoView.setViewTag(8);
		basicInfoView.setListener(this);
		reportResultView.setListener(this);
		disposeSituationView.setListener(this);
		disposeResultView.setListener(this);
		disposeFeedbackView.setListener(this);
		reportResultView.setViewTag(11);
		disposeSituationView.setViewTag(9);
		disposeResultView.setViewTag(10);
		disposeFeedbackView.setViewTag(12);

		captureRecordView.setAddVisible(false);
		captureRecordView.setListener(this);
		// Collect tags 15 and 16 identify the two media grids in onItemViewConvert and
		// onChildClick; both grids get the same item handling.
		captureRecordView.setCollectTag(15);
		captureRecordView.setHeadText(getString(R.string.clue_media_record));
		captureRecordView.setGridShow(true);

		feedbackCaptureView.setAddVisible(false);
		feedbackCaptureView.setHeadVisible(false);
		feedbackCaptureView.setListener(this);
		feedbackCaptureView.setCollectTag(16);
		feedbackCaptureView.setGridShow(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// In task mode the share uses shareClueId, which showRightMenu sets to the task id;
		// otherwise it uses clueId. Both use the score stored by showRightMenu.
		if (v.getId() == R.id.right_menu_layout) {
			if (getIntent().getBooleanExtra("fromTask", false)) {
				ShareActivity.startTaskShare(this, 2, shareClueId, getString(R.string.wfjb), shareScore);
			} else {
				ShareActivity.startClueShare(this, 3, clueId, shareScore);
			}
		}
	}

	private void loadClueDetail(boolean containProgress) {
		// The two progress paths exclude each other: with true the request shows a dialog, and
		// with false the activity's own progress runs and the request loading mode is NONE.
		if (!containProgress)
			this.startProgress();
		RequestManager requestManager = RequestManager.getInstance(this);
		// Registers this activity so the response reaches afterCrazyWork, where code 116
		// identifies it as the clue request.
		requestManager.setListener(this);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clue_id", String.valueOf(clueId)));
		String url = requestManager.
				appendListParams(ApiClient.clueUrl, params);
		BaseRequest request = new StringJsonRequest.
				StringJsonRequestFactory(this).
				setUrl(url).
				setMessage(getString(R.string.acquire_ongoing)).
				setCancelable(true).
				setSilent(true).
				setRequestCode(116).
				setRequestManager(requestManager).
				setPriority(BaseRequest.Priority.HIGH).
				setLoadingMode(containProgress ?
						BaseRequest.LoadingMode.DIALOG :
						BaseRequest.LoadingMode.NONE).
				build();
		RequestManager.getInstance(this).
				startRequests(request);
	}

	/**
	 * 加载子任务详情
	 *
	 * @param i
	 */
	private void loadSubTask(int i, boolean containProgress) {
		// The id comes from the "tid" extra (0 if absent); the response comes back under request
		// code 138 and, unlike the clue request, has no priority set.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("subTaskId", String.valueOf(i)));
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		String url = requestManager.
				appendListParams(ApiClient.taskMainInfoUrl, params);
		StringJsonRequest.StringJsonRequestFactory factory =
				(StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this).
						setUrl(url).
						setMessage(this.getString(R.string.acquire_ongoing)).
						setRequestCode(138).
						setRequestManager(requestManager).
						setCancelable(true).
						setLoadingMode(containProgress ? BaseRequest.LoadingMode.DIALOG :
								BaseRequest.LoadingMode.NONE).
						setSilent(true);
		RequestManager.getInstance(this).
				startRequests(factory.build());
	}

	@Override
	public void afterCrazyWork(String result, int statusCode, String requestTag, int requestCode, boolean isSuccess) {
		super.afterCrazyWork(result, statusCode, requestTag, requestCode, isSuccess);
		// Drops responses that arrive while the activity is closing, so views of a finishing
		// screen are not touched.
		if (isFinishing())
			return;
		if (requestCode == 116) {
			if (!isSuccess) {
				String errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
				showToast(StringUtils.isEmpty(errorMsg) ?
						getString(R.string.txt_illegal_report_detail_failed) : errorMsg);
			} else {
				// Sections append rows rather than replace them, so clearing first keeps a reload
				// from onActivityResult from duplicating every row.
				releaseViews();
				if (!StringUtils.isEmpty(result)) {
					IllegalReportDetailBean.IllegalReportDetailResult detailResult =
							(IllegalReportDetailBean.IllegalReportDetailResult)
									StringUtils.parseObject(result, IllegalReportDetailBean.IllegalReportDetailResult.class);
					// If parsing fails, the method returns here, so the sub-task request below is
					// skipped as well.
					if (detailResult == null)
						return;
					showClueDetail(detailResult.getData());
				}
				// The sub-task request follows only a successful clue response. An empty body
				// still reaches this point, so task mode loads the sub-task even when no clue was
				// shown.
				if (getIntent().getBooleanExtra("fromTask", false)) {
					loadSubTask(getIntent().getIntExtra("tid", 0), false);
				}
			}
		} else if (requestCode == 138) {
			if (isSuccess) {
				if (!StringUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Besides the transport-level isSuccess, the body's own success flag must
						// be true; a missing key throws JSONException, which is caught below and
						// only logged.
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							String dataStr = jsonObject.getString("data");
							TaskMainInfo subTask =
									new Gson()
									.fromJson(dataStr, TaskMainInfo.class);

							if (subTask != null) {
								// In task mode the share menu needs an exec status of "confirmed"
								// and the guarder role, and showRightMenu further requires a
								// non-zero score and reporter mode.
								if ("confirmed".equals(subTask.getSubTask().getExecStatus())) {
									if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER.ordinal()) {
										showRightMenu(subTask.getSubTask().getScore(), subTask.getSubTask().getTaskId());
									}
								}
								// Kept in a field because onItemClick3 passes it to the task
								// actions; it stays null until this response arrives.
								taskListResult = subTask.getTask();
								showTask(taskListResult);
								ScoreCommentDiaplay commentDiaplay = (ScoreCommentDiaplay) findViewById(R.id.comment_display);
								commentDiaplay.setVisibility(View.VISIBLE);
								commentDiaplay.setSubTaskListResult(subTask.getSubTask());
								commentDiaplay.setFromTask(getIntent().getBooleanExtra("fromTask", false));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				String errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
				showToast(StringUtils.isEmpty(errorMsg) ?
						getString(R.string.acquire_task_info_fail) : errorMsg);
			}
		}
	}


	/**
	 * 显示任务信息
	 *
	 * @param taskListResult
	 */
	private void showTask(TaskListResult taskListResult) {
		// A null task leaves the profile layout in whatever visibility the layout file gives it.
		if (taskListResult != null) {
			profileLayout.setVisibility(View.VISIBLE);
			taskProfiler.setProfileItemListener(this);
			taskProfiler.bindResult(taskListResult);
		}
	}

	private int shareScore;
	private int shareClueId;


	/**
	 * Fills every section from one clue response; a null data object or a null clue leaves the
	 * page empty after releaseViews.
	 */
	private void showClueDetail(IllegalReportDetailBean.DataResult data) {
		if (data != null) {
		final	ClueBaseInfo clueBaseInfo = data.getClue();
			if (clueBaseInfo != null) {
				basicInfoView.notifyValueChanged(clueBaseInfo);
				// Hidden clues show the not-open tip instead of the media grid; onValueSet also
				// skips the description row for them.
				if (!clueBaseInfo.isHideInfo()) {
					clueNotOpenTip.setVisibility(View.GONE);
					List<RentalFiles> files = data.getFile_model_list();
					captureRecordView.setLayoutID(R.layout.gridview_item);
					if (files == null || files.isEmpty()) {
						captureRecordView.setVisibility(View.GONE);
					} else {
						captureRecordView.setVisibility(View.VISIBLE);
						// An UnsupportedOperationException from the grid is only logged, so the
						// rest of the page still renders.
						try {
							captureRecordView.prependItems(files);
						} catch (UnsupportedOperationException e) {
							e.printStackTrace();
						}
					}
				} else {
					captureRecordView.setVisibility(View.GONE);
					clueNotOpenTip.setVisibility(View.VISIBLE);
				}
				clueTopic.setText(clueBaseInfo.getTitle());

				int clueStatus = clueBaseInfo.getClueStatus();
				// This text depends on mode and status, but manager mode overwrites it just below
				// with a dealt or waiting label.
				clueStatusText.setText(StatusTextHelper.getStatusText(enterAction, clueStatus));

				if (enterAction == ENTER_ACTION_MANAGER) {//管理员模式
					showDistributeButtons(data.isDealed(), data.isHasAssign());
					reportResultView.setVisibility(View.GONE);
					if (!data.isDealed()) {
						clueStatusText.setText(R.string.clue_wait_dispose);
					} else {
						clueStatusText.setText(R.string.clue_already_dispose);
						List<ClueCheckInfo> clueCheckInfos = data.getClueStatusList();
						if (clueCheckInfos != null) {
							// Only check entries with status 5 (situation) or 2 (result) are
							// shown; entries with any other status are ignored.
							for (ClueCheckInfo checkInfo : clueCheckInfos) {
								if (checkInfo.getClueStatus() == 5) {
									disposeSituationView.setVisibility(View.VISIBLE);
									disposeSituationView.notifyValueChanged(checkInfo);
								} else if (checkInfo.getClueStatus() == 2) {
									disposeResultView.setVisibility(View.VISIBLE);
									disposeResultView.notifyValueChanged(checkInfo);
								}
							}
						}
						// A clue still at status 5 also shows the result section with null data,
						// which onValueSet renders as the waiting-for-confirmation row.
						if (clueStatus == 5) {
							disposeResultView.setVisibility(View.VISIBLE);
							disposeResultView.notifyValueChanged(null);
						}
					}
				} else if (enterAction == ENTER_ACTION_REPORTER) {//举报员模式
					showFeedbackButtons(clueStatus);
					// Reporters see the result section only for statuses 1, 5, 2 and 6; any other
					// status keeps it hidden.
					if (clueStatus == 1 || clueStatus == 5 ||
							clueStatus == 2 || clueStatus == 6) {
						reportResultView.setVisibility(View.VISIBLE);
						reportResultView.notifyValueChanged(data);
					} else {
						reportResultView.setVisibility(View.GONE);
					}
				}
				ClueCheckInfo feedbackClue = data.getFeedBackClueStatus();//反馈信息
				if (feedbackClue != null) {
					disposeFeedbackView.setVisibility(View.VISIBLE);
					disposeFeedbackView.notifyValueChanged(feedbackClue);
					List<RentalFiles> files = data.getFeedBackFileModelList();
					if (files != null && !files.isEmpty()) {
						feedbackCaptureView.setLayoutID(R.layout.gridview_item);
						feedbackCaptureView.setVisibility(View.VISIBLE);
						feedbackCaptureView.prependItems(files);
					}
				}

				// Outside task mode sharing is offered for statuses 2 and 6; task mode decides it
				// from the sub-task response instead.
				if (!getIntent().getBooleanExtra("fromTask", false)) {
					if (clueStatus == 2 || clueStatus == 6) {
						showRightMenu(clueBaseInfo.getClueScore(), clueId);
					}
				}

				if (enterAction == ENTER_ACTION_MANAGER) {//管理员模式
					// The title-bar text opens the received info when it exists; otherwise it
					// offers pre-dispose only while no deal or assignment exists yet.
					ClueCheckInfo receiveInfo = data.getReceiveClueStatus();//接收信息
					if (receiveInfo != null) {
						tvRightText.setVisibility(View.VISIBLE);
						ClueInfoClickListener listener
								= new ClueInfoClickListener(this, receiveInfo);
						tvRightText.setOnClickListener(listener);
					} else {
						if (!data.isExistsDealOrAssign()) {
							tvRightText.setVisibility(View.VISIBLE);
							tvRightText.setOnClickListener(new PreDisposeClickListener(this));
						} else
							tvRightText.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Returns without changing anything in manager mode or when the score is 0; for example score
	 * 0 leaves the menu hidden and the old shareScore in place.
	 */
	private void showRightMenu(int score, int id) {
		if (enterAction == ENTER_ACTION_MANAGER)
			return;
		if (score == 0)
			return;
		rightMenuLayout.setVisibility(View.VISIBLE);
		rightMenu.setBackgroundResource(R.drawable.share);
		shareScore = score;
		shareClueId = id;
	}

	@Override
	public void onValueSet(int flag, Object data) {
		// Rows are added in display order, so the order of these calls is the order the user sees;
		// the clue code is shown only in manager mode.
		if (flag == 8) {
			ClueBaseInfo clueBaseInfo = (ClueBaseInfo) data;
			if (clueBaseInfo != null) {
				if (enterAction == ENTER_ACTION_MANAGER) {
					basicInfoView.addItemWithText(R.string.clue_code, clueBaseInfo.getClueCode());
				}
				basicInfoView.addItemWithText(R.string.clue_type, clueBaseInfo.getClueBroadTypeName());
				if (!StringUtils.isEmpty(clueBaseInfo.getClueTypeName()))
					basicInfoView.addItemWithText(R.string.clue_sub_type, clueBaseInfo.getClueTypeName());
				if (!StringUtils.isEmpty(clueBaseInfo.getClueMiniTypeName()))
					basicInfoView.addItemWithText(R.string.clue_child_type, clueBaseInfo.getClueMiniTypeName());
				if (!clueBaseInfo.isHideInfo()) {
					if (StringUtils.isEmpty(clueBaseInfo.getSummary()))
						basicInfoView.
								addItemWithIntValue(R.string.content_description,
										R.string.temp_not_desc);
					else
						basicInfoView.
								addItemWithText(R.string.content_description,
										clueBaseInfo.getSummary());
				}
				InfoItemView addressItem;
				String address = clueBaseInfo.getAreaName();
				// A map link is offered only when both GPS and area name are present, the same
				// condition onValueChanged checks again before opening the map.
				if (!StringUtils.isEmpty(clueBaseInfo.getGps()) && !StringUtils.isEmpty(address)) {
					addressItem = basicInfoView.
							addItemWithTextAndType(
									R.string.report_address,
									address,
									R.string.view_map);
				} else {
					addressItem = basicInfoView.
							addItemWithIntValue(R.string.report_address,
									R.string.temp_noaddress);

				}
				// The colour and click listener are set on whichever of the two address rows was
				// created.
				addressItem.setAttachTextColor(Color.parseColor("#FF9427"));
				addressItem.setAttachClickListener(
						new ReportItemClickListener(this, flag, data)
				);

				basicInfoView.addItemWithText(R.string.report_time, StringUtils.formatDateTime(clueBaseInfo.getCreatedTime()));
				// Managers also see the reporter as name followed by phone in parentheses.
				if (enterAction == ENTER_ACTION_MANAGER) {
					StringBuilder builder = new StringBuilder();
					builder.append(clueBaseInfo.getRealname()).
							append("(").
							append(clueBaseInfo.getTelephone()).
							append(")");
					basicInfoView.addItemWithText(R.string.reporter, builder.toString());
				}
			}
		} else if (flag == 9) {
			ClueCheckInfo checkInfo = (ClueCheckInfo) data;
			if (checkInfo != null) {
				disposeSituationView.setTitleResource(R.string.clue_check_dispose_situation);
				disposeSituationView.setPhotoVisible(false);
				disposeSituationView.
						addItemWithText(R.string.dispose_result, checkInfo.getDealContent());
				if (!StringUtils.isEmpty(checkInfo.getClueBigTypeName()))
					disposeSituationView.addItemWithText(R.string.clue_type, checkInfo.getClueBigTypeName());
				if (!StringUtils.isEmpty(checkInfo.getClueSmallTypeName()))
					disposeSituationView.addItemWithText(R.string.clue_sub_type, checkInfo.getClueSmallTypeName());
				if (!StringUtils.isEmpty(checkInfo.getClueMiniTypeName()))
					disposeSituationView.addItemWithText(R.string.clue_child_type, checkInfo.getClueMiniTypeName());

				if (!StringUtils.isEmpty(checkInfo.getRemark()))
					disposeSituationView.addItemWithText(R.string.clue_dispose_result_content,
							checkInfo.getRemark());
				disposeSituationView.addItemWithText(R.string.time,
						StringUtils.formatDate(checkInfo.getDealTime()));
			}
		} else if (flag == 10) {
			disposeResultView.setTitleResource(R.string.clue_check_dispose_result);
			disposeResultView.setPhotoVisible(false);
			ClueCheckInfo checkInfo = (ClueCheckInfo) data;
			// Null means no result check yet, which is the case the status 5 path in
			// showClueDetail creates.
			if (checkInfo == null) {
				disposeResultView.addItemWithIntValue(R.string.dispose_result,
						R.string.wait_center_confirm_check);
			} else {
				disposeResultView.
						addItemWithText(R.string.dispose_result, checkInfo.getDealContent());
				if (!StringUtils.isEmpty(checkInfo.getClueBigTypeName()))
					disposeResultView.addItemWithText(R.string.clue_type, checkInfo.getClueBigTypeName());
				if (!StringUtils.isEmpty(checkInfo.getClueSmallTypeName()))
					disposeResultView.addItemWithText(R.string.clue_sub_type, checkInfo.getClueSmallTypeName());
				if (!StringUtils.isEmpty(checkInfo.getClueMiniTypeName()))
					disposeResultView.addItemWithText(R.string.clue_child_type, checkInfo.getClueMiniTypeName());

				disposeResultView.
						addItemWithText(R.string.clue_dispose_result_content, checkInfo.getRemark());
				disposeResultView.addItemWithText(R.string.time, StringUtils.formatDate(checkInfo.getDealTime()));
			}
		} else if (flag == 11) {
			IllegalReportDetailBean.DataResult baseInfo = (IllegalReportDetailBean.DataResult) data;
			if (baseInfo != null) {
				ClueBaseInfo clueInfo = baseInfo.getClue();
				if (clueInfo == null)
					return;
				reportResultView.setTitleResource(R.string.clue_check_dispose_result);
				reportResultView.setPhotoVisible(false);
				int clueStatus = clueInfo.getClueStatus();
				// Statuses 1 and 5 get a fixed waiting message; statuses 2 and 6 get the result
				// note plus the fields of every status 2 check entry.
				if (clueStatus == 1 || clueStatus == 5) {
					reportResultView.addItemWithText(R.string.dispose_result, "您的线索已派发处置，请耐心等待");
				} else if (clueStatus == 2 || clueStatus == 6) {
					reportResultView.addItemWithText(R.string.dispose_result, clueInfo.getResultNote());
					List<ClueCheckInfo> clueCheckInfos = baseInfo.getClueStatusList();
					if (clueCheckInfos != null && !clueCheckInfos.isEmpty()) {
						for (ClueCheckInfo checkInfo : clueCheckInfos) {
							if (checkInfo != null && checkInfo.getClueStatus() == 2) {
								if (!TextUtils.isEmpty(checkInfo.getClueBigTypeName()))
									reportResultView.addItemWithText(R.string.clue_type, checkInfo.getClueBigTypeName());
								if (!TextUtils.isEmpty(checkInfo.getClueSmallTypeName()))
									reportResultView.addItemWithText(R.string.clue_sub_type, checkInfo.getClueSmallTypeName());
								if (!StringUtils.isEmpty(checkInfo.getClueMiniTypeName()))
									reportResultView.addItemWithText(R.string.clue_child_type, checkInfo.getClueMiniTypeName());
								if (!StringUtils.isEmpty(checkInfo.getRemark())) {
									reportResultView.addItemWithText(R.string.clue_dispose_result_content, checkInfo.getRemark());
								}
							}
						}
					}
					// The score row appears only when it is non-zero, with a suffix appended, e.g.
					// a score of 20 shows as "20分"; the time row below is added for every status.
					if (clueInfo.getClueScore() != 0)
						reportResultView.addItemWithText(R.string.my_score, clueInfo.getClueScore() + "分");
				}
				reportResultView.addItemWithText(R.string.time, StringUtils.formatDate(clueInfo.getUpdatedTime()));
			}
		} else if (flag == 12) {
			disposeFeedbackView.setTitleResource(R.string.dispose_feedback);
			disposeFeedbackView.setPhotoVisible(false);
			ClueCheckInfo checkInfo = (ClueCheckInfo) data;
			if (checkInfo != null) {
				disposeFeedbackView.addItemWithText(R.string.dispose_feedback, checkInfo.getRemark());
				disposeFeedbackView.addItemWithText(R.string.time, StringUtils.formatDate(checkInfo.getDealTime()));
			}
		}
	}

	@Override
	public void onValueChanged(int tag, Object data, int type) {
		if (tag == 8) {
			ClueBaseInfo clueInfo = (ClueBaseInfo) data;
			// Type 1 is the attached map link on the address row; other types and tags are
			// ignored.
			if (clueInfo != null && type == 1) {
				String address = clueInfo.getAreaName();
				if (StringUtils.isEmpty(clueInfo.getGps()) || StringUtils.isEmpty(address)) {
					return;
				}
				ShowMapActivity.start(this, null, clueInfo.getGps(), address);
			}
		}
	}

	@Override
	public void onItemViewConvert(int tag, ViewHolder holder, final Object data) {
		if (holder != null && data != null) {
			if (tag == 15 || tag == 16) {
				RentalFiles file = (RentalFiles) data;
				RelativeLayout item = (RelativeLayout) holder.findView(R.id.item);
				item.setOnClickListener(new MediaItemClickListener(this, tag, data));
				ImageView thumbView = (ImageView) holder.findView(R.id.thumb);
				ImageView deleteImg = (ImageView) holder.findView(R.id.delete);
				ImageView thumb = (ImageView) holder.findView(R.id.thumb_play);
				TextView tvLoad = (TextView) holder.findView(R.id.tvload);

				// The file type decides whether the play overlay is visible; the delete icon is
				// always hidden because these grids are read-only.
				boolean isVideo = StringUtils.isVideoType(file.getFileContentType(), 1);
				thumb.setVisibility(isVideo ? View.VISIBLE : View.GONE);
				deleteImg.setVisibility(View.GONE);

				// The thumbnail URL is built from the file id at 120 by 120; nothing is loaded
				// when the URL is empty.
				String thumbnail = ApiClient.getInstance(this).buildVideoUrl(
						String.valueOf(file.getFileId()), 0, 120, 120, isVideo, true);
				if (!StringUtils.isEmpty(thumbnail))
					GlideHelper.with(this).load(thumbnail).into(thumbView);

				thumbView.setOnClickListener(new RentalFileDownloadListener(this, tvLoad, file, thumbView, thumb));
			}
		}
	}

	@Override
	public void onItemClick2(int tag, Object retrieveObject) {

	}

	@Override
	public void onChildClick(int tag, int childId, Object data) {
		// Expects a local file path as data; a missing file shows a toast, and a path that is
		// neither video nor image does nothing.
		if (((tag == 15) || (tag == 16)) && childId == R.id.item) {
			if (data != null) {
				String path = (String) data;
				File file = new File(path);
				if (!file.exists()) {
					showToast(R.string.file_unexit);
					return;
				}
				if (StringUtils.isFileType(path, 1)) {
					StringUtils.openVideo(this, path);
				} else if (StringUtils.isFileType(path, 0)) {
					StringUtils.openImage(this, path);
				}
			}
		}
	}

	@Override
	public void onItemClick3(int tag) {
		StringUtils.logDebug("BaseActivity", "onItem click cell tag = " + tag);
		// Tags 1, 2 and 4 from the task profile open the matching task action with the loaded
		// task; other tags are only logged.
		if (tag == 1) {
			TaskActions.openCategoryEditor(this, taskListResult);
		} else if (tag == 2) {
			TaskActions.showLeaderPicker(this, taskListResult);
		} else if (tag == 4) {
			TaskActions.openAttachments(this, taskListResult);
		}
	}

	private void showFeedbackButtons(int clueStatus) {
		// Hidden first, so a reload for a status that no longer qualifies removes the bar.
		bottomLayout.setVisibility(View.GONE);
		if (enterAction == ENTER_ACTION_REPORTER) {
		  // Reporters get the feedback button only for status 2 or 3.
		  if (clueStatus == 2 || (clueStatus == 3)) {
				bottomLayout.setVisibility(View.VISIBLE);
			  uploadButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText(R.string.dispose_feedback);
				deleteButton.setOnClickListener(new ClueFeedBackClickListener2(this));
			}
		}
	}


	private void showDistributeButtons(boolean isDealed, boolean isAssigned) {
		bottomLayout.setVisibility(View.GONE);
		if (enterAction == ENTER_ACTION_MANAGER) {//管理员模式
			// Managers get the buttons only while the clue is not dealt; the distribute button
			// also needs an existing assignment.
			if (!isDealed) {
				bottomLayout.setVisibility(View.VISIBLE);
				uploadButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(isAssigned ? View.VISIBLE : View.GONE);
				deleteButton.setText(R.string.distribute_dispose);
				uploadButton.setText(R.string.clue_check_dispose);
				deleteButton.setOnClickListener(new ClueAssignClickListener(this));
				uploadButton.setOnClickListener(new ClueDisposeDetailClickListener(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the rows of every section after the activity is destroyed.
		releaseViews();
	}

	private void releaseViews() {
		basicInfoView.removeAllItems();
		captureRecordView.clearItems();
		disposeSituationView.removeAllItems();
		disposeResultView.removeAllItems();
		reportResultView.removeAllItems();
		disposeFeedbackView.removeAllItems();
		feedbackCaptureView.clearItems();
	}

	/**
	 * 进入 "非法举报详情" 页面
	 *
	 * @param activity
	 * @param id
	 * @param enterAction 进入行为,参见{@link EnterAction}
	 */
	public static void start25(Context activity, int id, @EnterAction int enterAction) {
		Intent intent = new Intent(activity, IllegalReportDetailActivity.class);
		intent.putExtra(IllegalReportDetailActivity.EXTRA_ID, id);
		intent.putExtra(IllegalReportDetailActivity.EXTRA_ENTER_ACTION, enterAction);
		activity.startActivity(intent);
	}

	/**
	 * 从任务项进入非法举报详情页面
	 *
	 * @param activity
	 * @param tid
	 * @param id
	 */
	public static void startFromTask(Context activity, int tid, int id) {
		// Task entry sets "fromTask" and "tid", which enable the sub-task request and the
		// task-based share path.
		Intent intent = new Intent(activity, IllegalReportDetailActivity.class);
		intent.putExtra("fromTask", true);
		intent.putExtra("tid", tid);
		intent.putExtra(EXTRA_ID, id);
		activity.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, and the reload shows a loading dialog.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_FIRST
					|| requestCode == REQUEST_CODE_THIRD ||
					requestCode == REQUEST_CODE_SECOND
					|| requestCode == REQUEST_CODE_FOURTH) {//重新刷新数据
				loadClueDetail(true);
			}
		}
	}
}
