/*
 * Checks the server for a newer app version, downloads the package and hands it to the system
 * installer. checkUpdate starts two requests whose answers reach handleResponse through
 * onResponse: request 262 returns encrypted text that parseUpdateInfo turns into updateInfo, and
 * request 263 adds version details and chooses between the new-version prompt and the
 * latest-version notice. Every outcome is sent by sendStatus as a message to UpdateHandler, which
 * does the UI work. DownloadTask streams the package to apkPath, checks its MD5 against updateInfo
 * and opens it. The static flags downloading and cancelledByUser are shared with UpdateHandler and
 * pollOnce, which stops a download when the network drops.
 */
package com.veldafen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.VersionBean;
import com.veldafen.bean.VersionUpdateInfo;
import com.veldafen.guardcloud.resources.ResultDispatcher;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.JNIWrapper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.upload.ByteUtil;
import com.veldafen.upload.FileSignature;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新逻辑
 */
public class VersionUpdater implements ResultDispatcher.ResultCallback<Object>, Response.ErrorListener {

    private static final String TAG = "VersionUpdate";

    /**
     * Status codes sent through sendStatus and matched by number in UpdateHandler's switch; there
     * is no code 8.
     */
    private final static int MSG_NETWORK_INVALID = 0;
    private final static int MSG_SDCARD_INVALID = 1;
    private final static int MSG_NEW_VERSION = 2;
    private final static int MSG_PROGRESS = 3;
    private final static int MSG_DOWNLOAD_OK = 4;
    private final static int MSG_GET_INFO_FAIL = 5;
    private final static int MSG_DOWNLOAD_FAIL = 6;
    private final static int MSG_LATEST_VERSION = 7;
    private final static int MSG_SYSTEM_INVALID = 9;

    /**
     * Package-visible so UpdateHandler and the dialog listeners can use it; UpdateHandler sets it
     * to null after a network failure.
     */
    Activity activity;

    boolean hasNewVersion = false;
    VersionUpdateInfo updateInfo;

    /**
     * Static, so it is shared by every VersionUpdater; cancelDownload sets it and UpdateHandler
     * reads it to hide the download failure toast.
     */
    static boolean cancelledByUser = false;

    /**
     * Static flag that the download loop checks after each block; cancelDownload clears it, which
     * ends the loop.
     */
    static boolean downloading = false;

    private final String apkName;
    private String apkPath = "";

    /**
     * Null when the activity was finishing at onPreExecute, or after ClearDialogRefAction or
     * UpdateHandler has cleared it, so UpdateHandler checks it before each use.
     */
    ConfirmDialogBuilder progressDialog;

	/**
	 * Last percent sent as progress. onPostExecute treats a value of 100 as success, and the value
	 * is reset to 0 after each download.
	 */
	private long lastProgress = 0;

    /**
     * Created while the object is constructed, so a VersionUpdater must be built on a thread with
     * a Looper, and every status message is handled on that thread.
     */
    private Handler updateHandler = new UpdateHandler(this);

	private ApiClient appConfig;

    DownloadTask downloadTask;

    public final static int MAX_RETRY_COUNT = 8;

    /**
     * When true, UpdateHandler skips the network, storage, info-failure and latest-version
     * notices; each checkUpdate call sets it.
     */
    boolean silent = false;

    @Override
    public void onResponse(Object response, int httpStatusCode, int errorCode, String message, int event) {
        // The response must be a String or null; any other type throws ClassCastException here.
        String result = (String) response;
        handleResponse(result, httpStatusCode, errorCode, message, event);
    }

	/**
	 * Runs one download: the progress dialog is shown on the UI thread, the package is fetched and
	 * checked in the background, and the result is reported on the UI thread.
	 */
	final class DownloadTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = showProgressDialog(activity.getString(R.string.update_ongoing));

			super.onPreExecute();
		}

		@Override
        protected Void doInBackground(Void... params) {
            // Registering lets pollOnce receive dispatcher events, such as network changes, while
            // the download runs; onPostExecute unregisters.
            ResultDispatcher.getInstance().register(VersionUpdater.this);
			// With no update info nothing is downloaded and lastProgress stays 0, so the task
			// reports failure.
			if (updateInfo != null) {
				deleteApk();

                try {
                    downloadApk(updateInfo.getUpdateUrl());
                    // 下载完的安装包须与更新信息中的MD5(MD0)一致，否则按下载失败处理，不安装
                    if (lastProgress == 100 && !ByteUtil.toHex(FileSignature.md5File(new File(apkPath))).equalsIgnoreCase(updateInfo.getMdValue())) {
                        // Dropping lastProgress below 100 makes onPostExecute handle a checksum
                        // mismatch like a failed download, so UpdateHandler deletes the file.
                        lastProgress = 0;
                    }
                } catch (Exception e) {
                    // Any exception also goes through cancelDownload, which sets cancelledByUser,
                    // so UpdateHandler shows no failure toast for it.
                    cancelDownload();
                }
			}

            return null;
        }

		@Override
        protected void onPostExecute(Void result) {
			StringUtils.logInfo(TAG, "the currenprogress = " + lastProgress);

            if (lastProgress == 100) {
                sendStatus(MSG_DOWNLOAD_OK, 0);
				StringUtils.logDebug(TAG, "getDataSource() Download ok!");
				openApk(new File(apkPath));
            } else {
                sendStatus(MSG_DOWNLOAD_FAIL, 0);
				StringUtils.logDebug(TAG, "getDataSource() Download error!");
			}

			// Reset so that the next download starts from 0 and a leftover 100 cannot count as
			// success.
			lastProgress = 0;
            ResultDispatcher.getInstance().unregister(VersionUpdater.this);

			super.onPostExecute(result);
		}
	}

    /**
     * apkPath is resolved once here from the cache location and the fixed package name; deleteApk,
     * downloadApk and openApk all use it.
     */
    public VersionUpdater(Activity context) {
		this.activity = context;
        this.apkName = "qdn_qfqz.apk";
		this.apkPath = StringUtils.getFilePath(StringUtils.FileType.CACHE, apkName);
		this.appConfig = ApiClient.getInstance(context);
    }

    /**
     * 显示进度通知栏
     * 
     * @param progress
     *            进度 0~100
     */
    void showProgressNotification(int progress) {
        // GuardService gets the percent under the extra key progress; UpdateHandler calls this
        // only for multiples of 5.
        Intent intent = new Intent(this.activity, GuardService.class);
        intent.setAction("update_notification_action");
        intent.putExtra("progress", progress);
        this.activity.startService(intent);
    }

    /**
     * 显示更新对话框
     * 
     * @param menuId 标题
     * @param iconId
     * @param msgId 内容
     */
	final void showUpdateDialog(int menuId, int iconId, int msgId) {
		if (this.activity.isFinishing())
			return;

		ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
		confirmDialog.setMessage(this.activity.getString(msgId));
		confirmDialog.setTitle(this.activity.getString(menuId));
		confirmDialog.setConfirmText(this.activity.getString(R.string.confirm));
		// The single confirm button only dismisses the dialog.
		confirmDialog.setConfirmListener(new DismissDialogAction(this, confirmDialog));
		confirmDialog.setButtonCount(1);
		confirmDialog.show();
	}

    /**
     * 显示下载进度对话框
     * 
     * @param title
     *            提示内容
     * @return 对话框，界面已关闭时为null
     */
    private ConfirmDialogBuilder showProgressDialog(String title) {
        if (this.activity.isFinishing()) {
			return null;
		}

        // The background button runs RunInBackgroundAction, and the builder callback clears
        // progressDialog through ClearDialogRefAction; the dialog can be cancelled, but not by a
        // touch outside it.
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity, true);
        builder.setMessage(title);
        builder.setContinueText(this.activity.getString(R.string.background_exec));
        builder.setButtonCount(1);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setThirdListener(new RunInBackgroundAction(this, builder));
        builder.setCallback(new ClearDialogRefAction(this));
        builder.createDialog();
        return builder; 
    }

    /**
     * 删除安装包
     */
    final void deleteApk() {
		// Does nothing when the path is empty or the file does not exist.
		if (!StringUtils.isEmpty(this.apkPath)) {
        File file = new File(this.apkPath);
        if (file.exists()) {
            file.delete();
        	}
    	}
    }

    /**
     * 更新确认
     * 
     * @param msg
     */
    void showUpdateConfirm(String msg) {
		if (this.activity.isFinishing())
			return;
		try {
			ConfirmDialog dialog = new ConfirmDialog(this.activity);
			dialog.setMessage(msg);
			dialog.setPositiveText(this.activity.getString(R.string.update));
			dialog.setNegativeText(this.activity.getString(R.string.cancel));
			// Both buttons get this updater and the dialog; any exception while building or
			// showing the dialog is printed and no dialog appears.
			dialog.setPositiveListener(new SdcardTaskListener(this, dialog));
			dialog.setNegativeListener(new DelegatingCallback(this, dialog));

			dialog.setButtonCount(2);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Static, so it stops the running download loop of any instance after its current block and
     * marks the stop as a cancel.
     */
    public static void cancelDownload() {
        cancelledByUser = true;
        downloading = false;
    }

    /**
     * @function:下载升级包
     * @param downloadUrl
     * @throws Exception
     */
    private void downloadApk(String downloadUrl) throws Exception {
		// Returning here, or after the length or storage checks below, writes nothing;
		// lastProgress stays below 100 and the task reports failure.
		if (StringUtils.isEmpty(downloadUrl)) {
			return;
		}

		URL url = new URL(downloadUrl);
		URLConnection con = url.openConnection();

		// getContentLength gives -1 when the length is unknown, which the next check rejects,
		// since the percent needs a known total.
		long fileTotalSize = con.getContentLength();

        if (fileTotalSize <= 0) {
			StringUtils.logDebug(TAG, "fileTotalSize <= 0");
			return;
		}

		con.connect();

		InputStream inputStream = con.getInputStream();
		if (inputStream == null) {
			throw new RuntimeException("stream is null");
		}

		// 判断存储卡是否可用
        if (!StringUtils.isSdcardWritable()) {
            sendStatus(MSG_SDCARD_INVALID, 0);
            return;
        }

		try {
			FileOutputStream fos = new FileOutputStream(new File(this.apkPath));
			try {
				long totalDowloadSize = 0;
				byte[] buff = new byte[512];
				int percent;

				// Set just before the loop so that cancelDownload or pollOnce can end it.
				downloading = true;
				do {
					int readBytes = inputStream.read(buff);
					if (readBytes < 0) {
						break;
					}

					if (readBytes > 0) {
						totalDowloadSize += readBytes;
						// Example: for a 1000-byte file, a first 512-byte read gives 100*512/1000
						// = 51 and the next 488 bytes give 100; the product is computed in long
						// before the division.
						percent = (int) (100 * totalDowloadSize / fileTotalSize);
						// Only changed values are sent, so UpdateHandler gets at most one message
						// per percent.
						if (this.lastProgress != percent) {
							this.lastProgress = percent;
							// 每下载1%更新一次
							sendStatus(MSG_PROGRESS, percent);
						}
					}
					fos.write(buff, 0, readBytes);

					// The block just read is written before the flag is checked, so a cancel takes
					// effect after the current block.
					if (!isDownloading()) {
						break;
					}
				} while (true);
			} finally {
				// Both streams are closed even when reading or writing throws.
				fos.close();
			}
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * @param f
     * @return 获得文件类型
     */
    private String getMimeType(File f) {
        String type = "";
		String fileName = f.getName();
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();

        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
        } else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}

		if (end.equals("apk")) {
			// do nothing
        } else {
			type += "/*";
		}
		return type;
	}

	/**
	 * 
	 * @param file
	 *            打开一个指定文件
	 */
    private void openApk(File file) {
		// Opens the downloaded file with ACTION_VIEW in a new task, with the type from
		// getMimeType.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
        activity.startActivity(intent);
    }

	/**
	 * 检查更新
	 * 
	 * @param context
	 * @param silent 为true时不提示网络、存储卡及已是最新版本等信息
	 */
	public void checkUpdate(Context context, boolean silent) {
		// A null context ends the check without any message.
		if (context == null)
			return;

		// silent is stored before any status is sent, so UpdateHandler applies the new value for
		// this check.
		this.silent = silent;
		if (!StringUtils.isNetworkAvailable(context)) {
            sendStatus(MSG_NETWORK_INVALID, 0);
			return;
		}
        if (!StringUtils.isSdcardMounted()) {
            sendStatus(MSG_SDCARD_INVALID, 0);
			return;
		}

		// Reset so that an earlier check's result is not reused; updateInfo is not reset and keeps
		// any earlier value.
		hasNewVersion = false;

		String url = "http://" + ApiClient.baseUrl + ":" + ApiClient.httpPort + "/pages/check/updateini.aspx?licensekey=YOUR_LICENSE_KEY&orgkey="
				+ StringUtils.getAppKey(activity) + "&version=" + StringUtils.getVersionName(activity) + "&ip="
				+ "&osversion=android" + DeviceUtils.getDeviceInfo();

        // Request code 262 fetches the encrypted update info. It waits up to 60 seconds, runs at
        // high priority and forces a refresh, and its completion goes through NonEmptyFilter.
        BaseRequest requestConfig = new StringJsonRequest.StringJsonRequestFactory(activity)
                .setUrl(url)
                .setUseCache(true)
                .setTimeoutMillis(60000L)
                .setRequestCode(262)
                .setResponseListener(this)
                .setForceRefresh(true)
                .setShouldCache(true)
                .setPriority(BaseRequest.Priority.HIGH)
                .setCompletionListener(new NonEmptyFilter(this))
                .build();

        // configureEndpoints(false) is called while androidVersionUrl is null, before that field
        // is read to build the second URL.
        if (ApiClient.androidVersionUrl == null) {
            ApiClient.getInstance(context).configureEndpoints(false);
        }
        //新版本
        url = RequestManager.getInstance(activity).appendMapParams(ApiClient.androidVersionUrl, (Map) null);

        // Request code 263 fetches version details; handleResponse needs the updateInfo that the
        // answer to 262 sets.
        BaseRequest requestVersion = new StringJsonRequest.StringJsonRequestFactory(activity)
                .setUrl(url)
                .setRequestCode(263)
                .setResponseListener(this)
                .setShouldCache(true)
                .build();

        RequestManager.getInstance(activity).startRequests(requestConfig, requestVersion);
    }

    /**
     * 更新信息数据处理
     */
    public void handleResponse(String response, int statusCode, int errorCode, String msg, int event) {
        // Event 262 only stores the parsed info, and every status message comes from event 263. If
        // 263 is handled first on a first check, updateInfo is still null and MSG_SYSTEM_INVALID
        // is sent.
        if (262 == event) {
            if (!StringUtils.isEmpty(response)) {
                updateInfo = parseUpdateInfo(response);
            }
        } else if (263 == event) {
            if (null != updateInfo && !StringUtils.isEmpty(response)) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Version details are attached only when success is present and true;
                    // malformed JSON is printed and the check goes on with the info it already
                    // has.
                    if (!jobj.isNull("success")) {
                        if (jobj.getBoolean("success")) {
                            VersionBean vb = new com.a.a.k().a(jobj.getString("data"), VersionBean.class);
                            updateInfo.setUpgradeInfo(vb);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (null == updateInfo) {
                sendStatus(MSG_SYSTEM_INVALID, 0);
                return;
            }
            // An update is reported when either the update URL or the version is non-empty;
            // otherwise the app is treated as current.
            if (!StringUtils.isEmpty(updateInfo.getUpdateUrl()) || !StringUtils.isEmpty(updateInfo.getVersion())) {
                // Set before the message is sent so that UpdateHandler's case 2 sees true.
                hasNewVersion = true;
                sendStatus(MSG_NEW_VERSION, 0);
                if (StringUtils.isSdcardMounted()) {
                    File file = new File(StringUtils.getFilePath("update.txt", true));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                sendStatus(MSG_LATEST_VERSION, 0);
                hasNewVersion = false;
            }
        }
    }

    @Override
    public void onErrorResponse(BaseLogicException exception, int statusCode, int errorCode, String msg, int event) {
        // A null exception is ignored. MSG_SYSTEM_INVALID is sent only when no update info has
        // been parsed yet, whichever request failed.
        if (exception != null) {
            if (exception.getResponse() == null) {
                exception.printStackTrace();
            }
            if (null == updateInfo) {
                sendStatus(MSG_SYSTEM_INVALID, 0);
            }
        }
    }

	/**
	 * 解密并解析更新信息
	 * 
	 * @param xmlString 加密的更新信息
	 * @return 更新信息，解析失败时为null
	 */
	private VersionUpdateInfo parseUpdateInfo(String xmlString) {
		// Decrypts the text through JNIWrapper, writes it to a temporary update.txt and reads it
		// back line by line as key=value. The value is everything after the first '=', or the
		// whole line when there is no '='. Example: a line MD0=abc123 sets the MD value to abc123.
		VersionUpdateInfo result = null;

		if (!StringUtils.isEmpty(xmlString)) {
			try {
				String decryPtString = JNIWrapper.decryptString(xmlString, StringUtils.buildKey("YOUR_DECRYPT_KEY").toUpperCase(),
						4096);
				StringUtils.logDebug(TAG, "the decryPtString = " + decryPtString);

				BufferedReader bufferedReader = null;

				VersionUpdateInfo info = new VersionUpdateInfo();
				// Parsing happens only when the SD card is mounted; otherwise, and on any failure,
				// null is returned.
				if (StringUtils.isSdcardMounted()) {
					String path = StringUtils.getFilePath(StringUtils.FileType.TEMP, "update.txt");
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(path);
						fileOutputStream.write(decryPtString.getBytes());
						fileOutputStream.close();
                        if (!StringUtils.isEmpty(path)) {
                            FileInputStream fileInputStream = new FileInputStream(new File(path));
							try {
								bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
								String lineString = bufferedReader.readLine();

                                while (lineString != null) {
                                    String value;

                                    // Lines containing this marker get a null value.
                                    if (!lineString.contains("[SC-1001-AD]")) {
                                        value = lineString.substring(lineString.indexOf("=") + 1, lineString.length());
									} else {
										value = null;
									}

									// VersionLimit
									if (lineString.startsWith("VersionLimit")) {
										info.setVersionLimit(value);
									}
									// ExpiredDate
									else if (lineString.startsWith("ExpiredDate")) {
										info.setExpiredDate(value);
									}
									// Version
									else if (lineString.startsWith("Version0")) {
										info.setVersion(value);
									}
									// UpdateURL
									else if (lineString.startsWith("UpdateURL0")) {
										info.setUpdateUrl(value);
									}
									// MD0
									else if (lineString.startsWith("MD0")) {
										info.setMdValue(value);
									}
									lineString = bufferedReader.readLine();
								}

								StringUtils.logDebug(TAG, "THE update xml = " + info.toString());

								if (StringUtils.isEmpty(info.getUpdateUrl())) {
									// 服务器信息有误
								}
								// Returning inside the try still runs the finally that closes both
								// readers; an IOException while reading falls through to return
								// null.
								return info;
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								fileInputStream.close();
								if (bufferedReader != null) {
									bufferedReader.close();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				// A missing native library is logged and null is returned.
				StringUtils.logDebug(TAG, "decryptCipher UnsatisfiedLinkError");
			}
		}

		return result;
	}

	/**
	 * 发送状态
	 * 
	 * @param state
	 */
	private void sendStatus(int state, int progress) {
		// Messages are queued to the handler's looper, so the background download loop never
		// touches the UI directly; the progress travels in arg1.
		if (this.updateHandler != null) {
			Message msg = this.updateHandler.obtainMessage(state);
			msg.arg1 = progress;
			msg.sendToTarget();
		}
	}

    /**
     * 启动后台更新服务
     */
    final void startUpdateService() {
        Intent intent = new Intent(this.activity, GuardService.class);
        intent.setAction("version_udpate_action");
        activity.startService(intent);
    }

    public static boolean isDownloading() {
        return downloading;
    }

    @Override
    public void pollOnce(ResultDispatcher.ResultEntry<Object> eventdata) {
        // Only event code 12 is handled, and its value must be a Boolean connection state. Losing
        // the connection during a download deletes the package and cancels, so the loop stops
        // after its current block and the task reports failure without a toast.
        if (eventdata != null && eventdata.code == 12) {
            boolean isConnected = (Boolean) eventdata.value;
            if (!isConnected && isDownloading()) {
                StringUtils.logDebug(TAG, "下载升级包时网络出现问题，如果正在下载时将删除本地包");
                deleteApk();
                cancelDownload();
            }
        }
    }

}
