/*
 * Shows one training item and lets the user start, pause, continue or end it. The item comes
 * either from a JSON extra parsed at creation or, when opened from a task list, only from the
 * detail request made in onResume. Both paths meet in bindTrainDetail, which fills the header,
 * progress bar, HTML summary and first attachment. Status codes 4, 1, 2 and 3 decide the button,
 * the label and which server endpoint is called, and CountdownManager holds the current status
 * that click, back, pause and home handling all read. Server replies come back through
 * afterCrazyWork by request code, and attachment download progress comes back through
 * onDeliveryMessage.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.FileModel;
import com.veldafen.bean.SubTrainDetailBean;
import com.veldafen.bean.TrainDetailWrapper;
import com.veldafen.bean.TrainListBean;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.CountdownManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.WorkTask;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc    :  培训详情页
 */
public class TrainDetailActivity extends BaseActivity {

	/**
	 * Also tags the wake lock created in onCreate and the log lines written here.
	 */
	public final String TAG = getClass().getSimpleName();
	
	public static final int SHARE_REQUEST_CODE = 3;
	
	/**
	 * A result carrying this code together with RESULT_OK closes this page in onActivityResult.
	 */
	private static final int FINISH_REQUEST_CODE = 7001;
	
	/** 培训标题 */
	TextView titleView;

	/** 培训状态 */
	TextView statusView;

	/** 培训得分 */
	TextView scoreView;

	/** 培训发布时间 */
	TextView publishTimeView;

	/** 培训摘要 */
	WebView summaryWebView;

	/** 培训状态设置按钮 */
	Button enterButton;

	/** 视频布局 */
	RelativeLayout videoLayout;

	/** 封面图片 */
	ImageView coverImage;

	/** 视频播放图标 */
	ImageView iconImage;

	/** 文件下载进度  */
	TextView videoProgressText;

	/** 进度显示 */
	RelativeLayout progressLayout;

	/** 训练进度 */
	ProgressBar progressBar;

	/** 训练时长 */
	TextView durationText;

	/** 训练总共时长 */
	TextView totalTimeText;

	/** 训练完成百分数 */
	TextView progressPercentText;

	/** 视频布局 */
	FrameLayout videoViewLayout;

	/** 媒体文件播放器 */
	VideoView videoView;

	/** 提示框 */
	LinearLayout tipTextLayout;

	/** 提示文本 */
	TextView tipText;
	
	/** 心得体会布局 */
	LinearLayout experienceLayout;

	/** 心得显示 */
	TextView experienceText;
	
	/**
	 * Created anew for each file played in playVideo and bound to videoView in both directions.
	 */
	MediaController mediaController;
	/** 培训详情 */
	TrainListBean trainBean;

	/* 培训后台任务服务 */
	ServiceHelper trainDownloader;

	/* 培训进度管理者 */
	CountdownManager trainManager;

	/** 是否需要重新刷新 */
	boolean needsRefresh = true;
	
	/** 培训id */
	private int trainId;
	
	/** 是否正在下载 */
	boolean isDownloading = false;

	/** 判断是否由任务列表进入的活动 */
	boolean fromTask;
	
	/**
	 * Fetched in onCreate only to build the wake lock below.
	 */
	PowerManager powerManager = null;
	/**
	 * Screen-on wake lock, acquired in onResume and released in onPause; with default reference
	 * counting those two calls must stay paired.
	 */
	PowerManager.WakeLock wakeLock = null;

	/** 获取webView中图片的点击链接 */
	private static final String IMAGE_CLICK_SCRIPT = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";

	/**
	 * Handed to CountdownManager.start in reportProgress so the manager can report progress back
	 * to this page.
	 */
	CountdownManager.ProgressListener trainListener = new TrainProgressListener(this);

	/**
	 * When opened from the task list, trainBean stays null here and is filled only by the detail
	 * reply (code 166). Otherwise the page is drawn at once from the JSON extra, and the manager
	 * learns its status before onResume decides whether to fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_detail_layout);
		initView();

		// Gson parses the "bean" extra; an empty or absent extra gives null.
		String bean = getIntent().getStringExtra("bean");
		trainBean = parseTrainBean(bean);
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
		
		trainDownloader = ServiceHelper.getInstance(this);
		trainDownloader.reconnect(this);

		trainManager = CountdownManager.getInstance(this);

		fromTask = getIntent().getBooleanExtra("fromTask", false);
		if (!fromTask) {
			bindTrainDetail(trainBean, null, null);
			trainManager.setState(trainBean.getId(), trainBean.getSlaveTrainingStatus());
		}
	}

	/**
	 * Looks up every view field, so it must run after setContentView. It ends by configuring the
	 * summary WebView, which puts the settings in place before bindTrainDetail loads HTML.
	 */
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.train_detail_string));
		
		titleView = (TextView) findViewById(R.id.train_title);
		statusView = (TextView) findViewById(R.id.status);
		scoreView = (TextView) findViewById(R.id.score);
		publishTimeView = (TextView) findViewById(R.id.publish_time);
		
		summaryWebView = (WebView) findViewById(R.id.summary);
		enterButton = (Button) findViewById(R.id.enter_btn);
		// Clicks reach onClick, which reads the current status from trainManager.
		enterButton.setOnClickListener(this);
		
		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
		coverImage = (ImageView) videoLayout.findViewById(R.id.img);
		iconImage = (ImageView) videoLayout.findViewById(R.id.icon);
		videoProgressText = (TextView) videoLayout.findViewById(R.id.progress);
		
		progressLayout = (RelativeLayout) findViewById(R.id.train_progress_layout);
		progressBar = (ProgressBar) progressLayout.findViewById(R.id.train_progressbar);
		durationText = (TextView) progressLayout.findViewById(R.id.train_duration);
		totalTimeText = (TextView) progressLayout.findViewById(R.id.train_total);
		progressPercentText = (TextView) progressLayout.findViewById(R.id.train_progress);
		
		videoViewLayout = (FrameLayout) findViewById(R.id.video_view_layout);
		videoView = (VideoView) videoViewLayout.findViewById(R.id.video_view);
		tipTextLayout = (LinearLayout) findViewById(R.id.tip_text_layout);
		tipText = (TextView) tipTextLayout.findViewById(R.id.tip_text);
		
		experienceLayout = (LinearLayout) findViewById(R.id.train_experience_layout);
		experienceText = (TextView) findViewById(R.id.train_experience_text);

		initWebView();
	}

	/**
	 * 播放学习文件
	 * 
	 * @param path
	 */
	private void playVideo(String path) {
		// An empty path does nothing, and a path to a missing file only shows a toast, so the
		// player is set up only for files present on disk.
		if (!StringUtils.isEmpty(path)) {
			File file = new File(path);
			if (!file.exists()) {
				showToast(R.string.file_unexit);
			} else {
				videoView.setVideoPath(path);
				// A fresh controller per call, attached to videoView and pointed back at it so its
				// play, pause and seek controls act on this view.
				mediaController = new MediaController(this);
				videoView.setMediaController(mediaController);
				//该方法控制了播放、暂停、停止进度条
				mediaController.setMediaPlayer(videoView);
				//获取焦点
				videoView.requestFocus();
				
				videoView.setOnCompletionListener(new TrainVideoCompletionListener(this));
				videoView.setOnErrorListener(new TrainVideoErrorListener(this));
			}
		}
	}

	/**
	 * 解析传递过来的培训信息
	 * @param src
	 * @return
	 */
	private TrainListBean parseTrainBean(String src) {
		if (StringUtils.isEmpty(src)) {
			return null;
		}
		return new Gson().fromJson(src, TrainListBean.class);
	}

	/**
	 * JavaScript is enabled because both the width script appended in bindTrainDetail and
	 * IMAGE_CLICK_SCRIPT run inside the page.
	 */
	private void initWebView() {
		summaryWebView.setWebViewClient(new TrainDetailWebViewClient(this));
		summaryWebView.setWebChromeClient(new TrainDetailWebChromeClient(this));
		
		WebSettings settings = summaryWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		this.summaryWebView.setVerticalScrollBarEnabled(false);
		this.summaryWebView.setHorizontalScrollBarEnabled(false);
		// Color 0 is fully transparent, so the layout background shows behind the summary.
		this.summaryWebView.setBackgroundColor(0);
		// The name imagelistner must match window.imagelistner in IMAGE_CLICK_SCRIPT, or image
		// clicks find no handler.
		summaryWebView.addJavascriptInterface(new StringUtils.ImageClickInterface(this), "imagelistner");
		summaryWebView.getSettings().setBlockNetworkImage(false);
		String userAgentString = settings.getUserAgentString();
		String customize= "android/"+StringUtils.getVersionName(this);
		// String.replace swaps every occurrence, so a user agent containing "Android 10" becomes
		// "android/" plus the app version name, followed by " 10".
		userAgentString = userAgentString.replace("Android", customize);
		settings.setUserAgentString(userAgentString);
	}
	
	/**
	 * Runs IMAGE_CLICK_SCRIPT in the loaded page. The script gives each img element present at
	 * that moment an onclick that passes its src to openImage on the imagelistner interface.
	 * Images added later are not bound, so it has to run after the summary has loaded.
	 */
	final void injectImageClickScript() {
		summaryWebView.loadUrl(IMAGE_CLICK_SCRIPT);
	}

	/**
	 * The enter button acts on the manager's status rather than the bean's, because that status
	 * changes locally after each successful start, pause, continue or end. The share item sends
	 * trainId, which stays 0 until a detail reply sets it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.enter_btn) {
			int state = trainManager.getStatus();
			confirmStopTrain(trainBean.getId(), state);
		} else if (v.getId() == R.id.back_text) {
			handleBackPressed(true);
		}else if(v.getId()==R.id.right_menu_layout){
			ShareActivity.startShare(this, 5, trainId);
		}
	}

	/**
	 * 确认停止培训
	 * 
	 * @param id        培训id
	 * @param state     当前培训状态
	 */
	private void confirmStopTrain(final int id, int state) {
		// Status 1 needs confirmation, and the message depends on whether the bar has reached 100.
		// Any other status goes straight to the server, with a dialog as loading indicator and
		// needsLoading false.
		if (state == 1) {
			// 培训完成提示
			if (progressBar.getProgress() >= 100) {
				String content = getString(R.string.train_compelete_toast);
				showConfirmDialog(id, state, content);
			} else {
				// 正在培训提示是否结束
				String content = getString(R.string.train_stop_toast);
				showConfirmDialog(id, state, content);
			}
		} else {
			requestTrainStatus(id, state,
					true, false);
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param id						培训id
	 * @param state						培训状态
	 * @param content					对话框显示的信息
	 */
	void showConfirmDialog(final int id, final int state,
			final String content) {
		// Shows nothing for any status other than 1, or when the activity is finishing.
		if (state == 1 && !isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setType(2);
			confirmDialog.setMessage(content);
			confirmDialog.setOnConfirmListener(new TrainDetailRetryCallback(this, confirmDialog, id, state));
			confirmDialog.setOnCancelListener(new TrainDetailDismissCallback(this, confirmDialog));
			confirmDialog.show();
		}
	}

	/**
	 * 请求更新培训状态
	 * 
	 * @param trainingId 培训id
	 * @param state      当前培训状态
	 * @param page       true 以对话框显示加载进度
	 * @param needsLoading 培训中时 true 暂停培训   false 结束培训
	 */
	final void requestTrainStatus(final int trainingId, final int state,
			final boolean page, final boolean needsLoading) {
		// When page is true the request shows its own dialog; otherwise this page's progress
		// indicator is started, except for status 3.
		if (!page && state != 3) {
			startProgress();
		}
		RequestManager mgr = RequestManager.getInstance(this);
		mgr.setListener(this);

		String url = null;
		int requestCode = 0;

		// Endpoint by status: 4 starts (167); 1 ends (168), or pauses (169) when needsLoading is
		// true; 2 continues (170). Example: onPause during status 1 calls saveTrainProgress(false,
		// true), which lands on the pause endpoint with code 169 and no dialog.
		if (state == 4) {
			url = ApiClient.TRAIN_START_URL;
			requestCode = 167;
		} else if (state == 1) {
			if (!needsLoading) {
				url = ApiClient.TRAIN_END_URL;
				requestCode = 168;
			} else {
				url = ApiClient.TRAIN_PAUSE_URL;
				requestCode = 169;
			}
		} else if (state == 2) {
			url = ApiClient.TRAIN_CONTINUE_URL;
			requestCode = 170;
		}
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("trainingId", String.valueOf(trainingId)));

		// 拼接具体的URL地址
		url = mgr.appendListParams(url, pairs);
		// The loading mode is NONE when page is false, matching the startProgress call above.
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).url(url).loadingText(getString(R.string.handler_ongoing))
				.requestCode(requestCode).manager(mgr).method(BaseRequest.HttpMethod.FORM.ordinal())
				.loadingMode((page ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)).build();
		RequestManager.getInstance(this).enqueue(request);
	}

	/**
	 * 请求获本次培训信息
	 * 
	 * @param id 培训id
	 * @param needsLoading true 以对话框显示加载进度
	 */
	private void requestAcquireTrain(int id, boolean needsLoading) {
		// Mirrors the dialog choice: without a dialog, this page's own progress indicator is
		// started.
		if (!needsLoading) {
			startProgress();
		}
		RequestManager mgr = RequestManager.getInstance(this);
		mgr.setListener(this);

		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("trainingId", String.valueOf(id)));

		// 拼接具体的URL地址
		String url = mgr.appendListParams(ApiClient.TRAIN_DETAIL_URL, pairs);
		// Cacheable, retryable and high priority; the reply returns to afterCrazyWork as request
		// code 166.
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).url(url).loadingText(getString(R.string.acquire_ongoing))
				.cacheable(true).retryable(true).requestCode(166).manager(mgr).priority(BaseRequest.Priority.HIGH)
				.loadingMode((needsLoading ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)).build();
		RequestManager.getInstance(this).enqueue(request);
	}

	/**
	 * 显示培训信息、进度、摘要和附件
	 */
	private void bindTrainDetail(final TrainListBean info, final SubTrainDetailBean detail,
			final List<FileModel> fileModels) {
		// When detail is present it is the live record, and its status and progress take
		// precedence over the bean's. With null detail, every progress field resets to zero.
		if (info != null) {
			titleView.setText(info.getTitle());
			if (detail != null) {
				// Status 3 exposes sharing and, if any was written, the reflection text.
				if (detail.getTrainingStatus() == 3) {
					setShareMenuVisible(true);
					if (!StringUtils.isEmpty(detail.getThought())) {
						experienceLayout.setVisibility(View.VISIBLE);
						experienceText.setText(detail.getThought());
					}
				}

				// The progress value is multiplied by 1000 before formatting, the same scaling
				// applied to the total time below.
				long duration = detail.getProcessorLine();
				durationText.setText(StringUtils.formatDuration(duration * 1000));

				setStatusText(this, detail.getTrainingStatus(), statusView);

				// A total of zero or less skips the division and shows 0%.
				if (info.getTotalTime() > 0) {
					// Example: progress 90 of total 120 gives 9000 / 120 = 75, shown as 75%.
					// Progress 150 would give 125, which is clamped to 100.
					int percent = (int) ((detail.getProcessorLine() * 100) / info.getTotalTime());
					percent = (percent >= 100 ? 100 : percent);
					progressPercentText.setText(percent + "%");
					progressBar.setProgress(percent);
				} else {
					progressPercentText.setText("0%");
					progressBar.setProgress(0);
				}

			} else {
				durationText.setText(StringUtils.formatDuration(0));
				setStatusText(this, info.getSlaveTrainingStatus(), statusView);

				progressPercentText.setText("0%");
				progressBar.setProgress(0);
				
				if (info.getSlaveTrainingStatus() == 3) {
					setShareMenuVisible(true);
				}
			}

			totalTimeText.setText(StringUtils.formatDuration(info.getTotalTime() * 1000));
			// Only the GUARDER role sees a score, and a score of zero or below is shown as 3.
			// Other roles get INVISIBLE, which keeps the view's space in the layout.
			if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER
					.ordinal()) {
				scoreView.setVisibility(View.VISIBLE);
				String score = String
						.format(getString(R.string.train_score_format),
								info.getScore() > 0 ? info.getScore() : 3);
				scoreView.setText(score);
			} else {
				scoreView.setVisibility(View.INVISIBLE);
			}

			String summary = info.getSummary();
			if (!StringUtils.isEmpty(summary)) {
				if (summary.indexOf("src=\"") != -1
						&& summary.indexOf("/qdnmass") >= summary.indexOf("src=\"")) {
					String replace = summary.substring(
							summary.indexOf("src=\""),
							summary.indexOf("/qdnmass"));
					summary = summary.replace(replace, "src=\"");
				}

				// Base URL built from the API host and port. It is saved for reuse and passed to
				// the WebView so that relative src values resolve against the server.
				String imageBaseUrl = "http://" + ApiClient.SERVER_HOST + ":"
						+ ApiClient.SERVER_PORT;
				StringUtils.saveBaseUrl(this, imageBaseUrl);
				StringBuilder builder = new StringBuilder();
				builder.append("<html>\n");
				builder.append(summary);
				// The appended script sets every img to full width, relying on JavaScript being
				// enabled in initWebView.
				builder.append("<script type=\"text/javascript\">\n");
				builder.append("  var img = document.getElementsByTagName(\"img\");\n");
				builder.append("  for(var i=0;i<img.length;i++){\n");
				builder.append("\t\t\timg[i].setAttribute(\"style\",\"width:100%\");\n");
				builder.append("  }\n");
				builder.append("  </script>").append("\n");
				builder.append("</html>");
				String data = builder.toString().trim();
				this.summaryWebView
						.loadDataWithBaseURL(imageBaseUrl, data, "text/html", "utf-8", null);
			}
			publishTimeView.setText(String.format(
					getString(R.string.publish_time_string), StringUtils.formatDate(info.getCreateTime())));
			// Status 4 shows the tip instead of the progress block; every other status shows the
			// progress block.
			if (detail != null) {
				setEnterButtonState(detail.getTrainingStatus(), enterButton);
				if (detail.getTrainingStatus() == 4) {
					tipTextLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
				} else {
					tipTextLayout.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (info != null) {
					setEnterButtonState(info.getSlaveTrainingStatus(), enterButton);
					if (info.getSlaveTrainingStatus() == 4) {
						tipTextLayout.setVisibility(View.VISIBLE);
						progressLayout.setVisibility(View.GONE);
					} else {
						tipTextLayout.setVisibility(View.GONE);
						progressLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// 只显示第一个文件
			if (fileModels != null) {
				if (!fileModels.isEmpty()) {
					videoLayout.setVisibility(View.VISIBLE);
					videoViewLayout.setVisibility(View.GONE);

					FileModel model = fileModels.get(0);
					if (model != null) {
						// The cover comes from the file URL built from the first attachment's id.
						// Clicking it hands that model to TrainDetailFileClickListener.
						String url = ApiClient.getInstance(this).getFileUrl(String.valueOf(model.getFileId()), 0, 0,
								0, true, false);
						GlideHelper.with(this).load(url).centerCrop().into(coverImage);

						coverImage.setOnClickListener(new TrainDetailFileClickListener(this, model));
					}
				}
			}
		}
	}

	/**
	 * 设置分享菜单的可见
	 * 
	 * @param visible
	 */
	private void setShareMenuVisible(boolean visible) {
		// Uses rightMenuLayout and rightMenu inherited from the base activity; the share icon is
		// set only when showing.
		rightMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			rightMenu.setBackgroundResource(R.drawable.share);
		}
	}

	/**
	 * 设置状体 
	 * @param context
	 * @param state
	 * @param textView
	 */
	public static void setStatusText(Context context, int state, TextView textView) {
		// Depends only on its arguments, so it can style any status label. A status outside 1 to 4
		// leaves the view untouched.
		if (state == 4) {
			textView.setText(context.getString(R.string.train_unstart_string));
			textView.setBackgroundResource(R.drawable.red_wrapper_bg);
			textView.setTextColor(context.getResources().getColor(R.color.list_item_red_color));
		} else if (state == 1) {
			textView.setText(context.getString(R.string.traing_ongoing_string));
			textView.setBackgroundResource(R.drawable.blue_wrapper_bg);
			textView.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
		} else if (state == 2) {
			textView.setText(context.getString(R.string.train_pause_string));
			textView.setBackgroundResource(R.drawable.blue_wrapper_bg);
			textView.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
		} else if (state == 3) {
			textView.setText(context.getString(R.string.train_compeleted_string));
			textView.setBackgroundResource(R.drawable.green_wrapper_bg);
			textView.setTextColor(context.getResources().getColor(R.color.list_item_green_color));
		}
	}

	/**
	 * 通过培训状态设置进入培训的按钮状态
	 * 
	 * @param state
	 */
	private void setEnterButtonState(int state, Button button) {
		// Status 3 hides the button; the other three statuses show it with their own text.
		if (state == 1) {
			button.setVisibility(View.VISIBLE);
			button.setText(getString(R.string.train_stop_string2));
		} else if (state == 3) {
			button.setVisibility(View.GONE);
		} else if (state == 2) {
			button.setText(getString(R.string.continue_train_string));
			button.setVisibility(View.VISIBLE);
		} else if (state == 4) {
			button.setText(getString(R.string.start_train_string));
			button.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 下载语音培训文件
	 * @param cloudFileId
	 */
	void playAudio(int cloudFileId) {	
		// Runs only when no download is marked in progress and the id is positive. isDownloading
		// itself is set by the progress messages in onDeliveryMessage, not here.
		if(!isDownloading && cloudFileId > 0) {
			iconImage.setBackgroundResource(R.drawable.btn_audio_play_stop);
			WorkTask.WorkRequest request = new WorkTask.WorkRequest();
			request.targetClass = TrainDetailActivity.class;
			// A weak reference lets the activity be collected while the download thread is still
			// running.
			request.contextRef = new WeakReference<>(this);
			request.type = WorkTask.WorkType.DOWNLOAD_WORK;
			request.extra = String.valueOf(cloudFileId);

			request.width = 0;
			request.height = 0;
			request.quality = 0;
			request.cache = false;
			
			// The download runs on its own thread through trainDownloader, and progress returns
			// through onDeliveryMessage tagged with this class name.
			WorkTask task = new WorkTask(trainDownloader, request);
			new Thread(task).start();
		}
	}

	/**
	 * 将培训的进度更新交给Manager管理
	 * @param info
	 * @param detail
	 */
	private void reportProgress(TrainListBean info, SubTrainDetailBean detail) {
		// Seconds become milliseconds for both total and progress before the manager's countdown
		// starts; it then reports through trainListener. Nothing starts when detail is null.
		long total = info.getTotalTime() * 1000;
		if (detail != null) {
			if (info != null) {
				long progress = detail.getProcessorLine() * 1000;
				trainManager.start(total, progress, info.getId(), detail.getTrainingStatus(),
						this.trainListener);
			}
		}
	}

	@Override
	public void afterCrazyWork(String result, int index, String obj,
			final int requestCode, boolean success) {
		super.afterCrazyWork(result, index, obj, requestCode, success);
		
		// needsRefresh becomes false after the first success, so later onResume fetches use this
		// page's progress indicator instead of a dialog.
		if (requestCode == 166) {
			if (!success) {
				String errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = getString(R.string.acquire_fail);
				}
				showToast(errorMsg);
			} else {
				needsRefresh = false;
				if (!StringUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						Gson jsonMapper = new Gson(); 
						// The payload sits under the "data" key. A missing key throws
						// JSONException, which is only printed, and the page stays as it was.
						String data = jsonObject.getString("data");
						TrainDetailWrapper wrapper = jsonMapper.fromJson(data, TrainDetailWrapper.class);
						if (wrapper != null) {
							TrainListBean info = wrapper.getTraining();
							// From the task list, this reply is the first bean the page has, so it
							// becomes trainBean and its status seeds the manager.
							if (fromTask) {
								trainBean = info;
								// 将获取到的培训信息放入Manager中
								trainManager.setState(trainBean.getId(), trainBean.getSlaveTrainingStatus());
							}
							SubTrainDetailBean detail = wrapper.getTrainingInfo();

							bindTrainDetail(info, detail, wrapper.getFileModels());

							// The detail's status, when present, overrides the one just set from
							// the bean.
							if (detail != null) {
								trainManager.setState(info.getId(), detail.getTrainingStatus());
							}
							reportProgress(info, detail);

							trainId = info.getId();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 167 || requestCode ==169 || requestCode == 170
				|| requestCode == 168) {
			// On failure the server's message is shown, or a generic one when it has none.
			if (!success) {
				String errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = getString(R.string.acquire_fail);
				}
				showToast(errorMsg);
			} else {
				// A successful pause marks status 2 and closes the page.
				if (requestCode == 169) {
					enterButton.setVisibility(View.VISIBLE);
					enterButton.setText(getString(R.string.continue_train_string));
					trainManager.updateStatus(trainBean.getId(), 2);
					setStatusText(this, 2, statusView);
					StringUtils.log(TAG, "pause train success ----------------");
					
					showToast(String.format(getString(R.string.train_pause_format), trainBean.getTitle()));
					finish();
				} else if (requestCode == 170) {
					enterButton.setVisibility(View.VISIBLE);
					enterButton.setText(getString(R.string.end_train_string));
					trainManager.updateStatus(trainBean.getId(), 1);
					setStatusText(this, 1, statusView);
					StringUtils.log(TAG, "continue train success ----------------");
				} else if (requestCode == 168) {
					enterButton.setText(getString(R.string.start_train_string));
					enterButton.setVisibility(View.GONE);
					StringUtils.log(TAG, "end train success ----------------");
					
					if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER.ordinal()) {
						if (progressBar.getProgress() >= 100) {
							showToast(String.format(getString(R.string.train_compelete_format), trainBean.getTitle()));
						}
					}

					// Ending below 100% returns the training to not-started (4) and shows the tip.
					// The early return skips the shared tail below, which would hide the tip
					// again. At 100% or more it becomes completed (3) with sharing enabled.
					if (progressBar.getProgress() < 100) {
						trainManager.updateStatus(trainBean.getId(), 4);
						setStatusText(this, 4, statusView);
						enterButton.setVisibility(View.VISIBLE);
						tipTextLayout.setVisibility(View.VISIBLE);
						progressLayout.setVisibility(View.GONE);
						return;
					} else {
						
						setShareMenuVisible(true);
						showToast(String.format(getString(R.string.train_compelete_format), trainBean.getTitle()));
						trainManager.updateStatus(trainBean.getId(), 3);
						setStatusText(this, 3, statusView);
						rightMenuLayout.setVisibility(View.VISIBLE);
						rightMenu.setBackgroundResource(R.drawable.share);
						
					}
				} else if (requestCode == 167) {
					enterButton.setVisibility(View.VISIBLE);
					enterButton.setText(getString(R.string.end_train_string));
					trainManager.updateStatus(trainBean.getId(), 1);
					setStatusText(this, 1, statusView);
					StringUtils.log(TAG, "start train success ----------------");
				}
				
				// Shared tail for start, pause, continue and a completed end: the progress block
				// replaces the tip.
				tipTextLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Back is taken over here: handleBackPressed decides whether to close, and false is
		// returned after it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed(true);
			return false;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only an ongoing training (status 1) asks before leaving, and the confirm callback receives
	 * needsRefresh.
	 */
	private void handleBackPressed(boolean needsRefresh) {
		if (trainManager.getStatus() != 1) {
			finish();
		} else {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setType(2);
			confirmDialog.setMessage(getString(R.string.train_exit_page_toast));
			confirmDialog.setOnConfirmListener(new TrainDetailRefreshCallback(this, confirmDialog, needsRefresh));
			confirmDialog.setOnCancelListener(new TrainCancelCallback(this, confirmDialog));
			confirmDialog.show();			
		}
	}

	/**
	 * Sends the manager's current status, so during status 1 with needsLoading true this is a
	 * pause request. A null trainBean, as before a task-list reply arrives, sends nothing.
	 */
	void saveTrainProgress(boolean page, boolean needsLoading) {
		if (trainBean != null) {
			requestTrainStatus(trainBean.getId(), trainManager.getStatus(), page, needsLoading);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		// While a training is ongoing nothing is fetched, so the running countdown is not
		// overwritten.
		if (trainManager.getStatus() == 1) {
			// 正在培训中
			StringUtils.log(TAG, "train ongoing ------------->");
		} else {
			// From the task list, the id comes from the "id" extra; a zero or absent id skips the
			// fetch.
			if (fromTask) {
				int trainingId = getIntent().getIntExtra("id", 0);
				if (trainingId > 0) {
					requestAcquireTrain(trainingId, true);
				}
			} else {
				// The first visit uses the loading dialog; after a successful load, this page's
				// progress indicator is used instead.
				if (needsRefresh) {
					requestAcquireTrain(trainBean.getId(), true);
				} else {
					requestAcquireTrain(trainBean.getId(), false);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released here to pair with the acquire in onResume.
		wakeLock.release();
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		StringUtils.log(TAG, "on pause train cycle------------>");
		// Leaving an ongoing, unfinished training sends a pause with no dialog.
		if (trainManager.getStatus() == 1
				&& progressBar.getProgress() < 100) {
			saveTrainProgress(false, true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		trainDownloader.startComponent(TrainDetailActivity.class);
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}
	
	@Override
	public void onDeliveryMessage(Map<String, Object> courior) {
		super.onDeliveryMessage(courior);
		
		// Messages that arrive while the page is finishing are dropped.
		if (isFinishing()) {
			return;
		}
		
		
		// Only messages addressed to this class are handled: what selects the kind, arg1 carries a
		// percent and obj the file path.
		String className = (String) courior.get("class_name");
		if (className.equals(TrainDetailActivity.class.getName())) {
			int what = (Integer) courior.get("what");
			int percent = (Integer) courior.get("arg1");
			Object obj = courior.get("obj");
			switch (what) {
			// 下载进度
			case 775:
				// At 100 the download is finished: the flag clears, the progress text hides and
				// the file at obj is opened. Any lower value marks a download in progress and
				// shows its percent.
				if (percent == 100) {
					isDownloading = false;

					iconImage.setBackgroundResource(R.drawable.btn_audio_play_start);
					videoProgressText.setVisibility(View.GONE);
					StringUtils.openFile(this, (String) obj);
				} else {
					isDownloading = true;
					
					iconImage.setBackgroundResource(R.drawable.btn_audio_play_stop);
					videoProgressText.setVisibility(View.VISIBLE);
					videoProgressText.setText(String.format(getString(R.string.download_format), percent));
				}
				break;
			// 开始下载
			case 9102:
				// Shows 0% before any progress message arrives.
				videoProgressText.setVisibility(View.VISIBLE);
				videoProgressText.setText(String.format(getString(R.string.download_format), 0));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onHomeEvent() {
		super.onHomeEvent();
		
		// Unlike onPause, no status or progress check is made here, so the request uses whatever
		// status the manager holds, with no dialog.
		if (!isFinishing()) {
			saveTrainProgress(false, true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this page only for a RESULT_OK reply to FINISH_REQUEST_CODE.
		if (resultCode==RESULT_OK && requestCode==FINISH_REQUEST_CODE) {
			finish();
		}
	}
	
}
