/*
 * Runs a batch of requests after sorting them by priority, and every later step acts only on the
 * first request of the sorted batch. When that request's extra field lists file paths that do not
 * start with "tempPath_", a CrazyUploader uploads them first and, through onSuccess, resumes
 * doRequest with the upload result; otherwise doRequest sends at once. sendRequest turns the
 * request JSON into the bean for its flag, calls the matching ApiClient method, updates or deletes
 * local upload records, and wraps the returned map in a TimedResult. On the upload path,
 * fillAttachFileIds first rewrites the JSON so it carries the uploaded file ids. Each parsed
 * Response goes to the callback together with a ReportManager task, and for requests where
 * isDebug() is true and the default id is set, a flag-133 task report request follows. The
 * requests and callback fields set in execute are the state shared by all of these steps.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachFileId;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionHiresTenantry;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.PublishNoticeBean;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.RentalCollectBean;
import com.veldafen.bean.RentalOwnerBean;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.bean.TempPublishTaskBean;
import com.veldafen.bean.UploadClueAssign;
import com.veldafen.bean.UploadClueFeedback;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.bean.UploadDisposeClueBean;
import com.veldafen.bean.UploadInfo;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.bean.UploadSignBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.guardcloud.qdn.illegalparking.EE110ReportBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.DumpUploader.DumpReport;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.CircleImageView;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the executor that starts a batch and the upload listener that continues it, so
 * the same instance must receive the uploader's callbacks for the batch it started.
 */
public class RequestDispatcher implements RequestExecutor, Response.ResponseStateListener {
	public static final String TAG = RequestDispatcher.class.getSimpleName();
	Context context;
	/**
	 * Sorted batch from execute; only index 0 is read, and sendRequest may replace that slot with
	 * a request whose JSON path has been rewritten.
	 */
	BaseRequest[] requests;
	/**
	 * Receives every parsed response; it is also handed to the uploader so both stages report to
	 * the same place.
	 */
	ResponseCallback callback;

	public RequestDispatcher(Context context) {
		this.context = context;
	}

	@Override
	public void execute(ResponseCallback callback, BaseRequest... request) throws BaseLogicException {
		this.callback = callback;
		this.requests = RequestManager.getInstance(context).sortByPriority(request);
		// 首先判断是否有文件上传 如果有文件上传 则需将文件上传成功之后 再进行接下来的请求发送
		boolean isFileUpload = !StringUtils.isEmpty(requests[0].getExtra()) && !requests[0].getExtra().startsWith("tempPath_");
		if (isFileUpload) {
			// 进行文件上传任务
			CrazyUploader uploader = new CrazyUploader(context, callback, this, requests[0].isEnabled());
			uploader.execute(callback, request);
		} else {
			// A null result tells doRequest that no upload happened.
			doRequest(null);
		}
	}

	/**
	 * Sends the main request, parses it and delivers it with source 1, then may send a follow-up
	 * task request and deliver that with source 3; the two branches differ in whether an upload
	 * result must first be turned into the main request.
	 */
	private void doRequest(TimedResult result) {
		// result 为空表示没有文件上传 直接进行普通请求
		if (result == null) {
			TimedResult res = null;// 第一次主请求
			try {
				// isTrim is true, so no file ids are filled in, and the timestamp base is 0, so
				// the recorded time covers only this call; attachPaths(null) adds just the
				// "action" key.
				res = attachPaths(null, sendRequest(requests[0].getExtra(), requests[0].getFlags(), 0, requests[0].getPath(), true));
				// 解析网络请求返回的结果
				Response response = requests[0].parseResponse(res);
				// A null parse result ends the chain here: nothing is delivered and no task
				// request is tried.
				if (response != null) {
					// 1 为普通请求的响应
					response.source = 1;
					requests[0].setMarkerInfo(" network request parse compelete, start delivery response");
					Runnable run = ReportManager.getInstance(context).createResponseTask(response, requests[0]);
					callback.deliverAndRun(requests[0], response, run);
					// The follow-up runs only for requests whose isDebug() is true and whose
					// default id is positive; that id becomes the sub-task id inside
					// buildTaskRequest.
					if (requests[0].isDebug()) {
						if (requests[0].getDefaultId() > 0) {
							requests[0].setMarkerInfo("start task request after normal request!");
							// When buildTaskRequest sends nothing (state false or no extra info),
							// it returns res itself, so the same main result is parsed again and
							// delivered marked 3.
							res = attachPaths(null, buildTaskRequest(res));
							response = requests[0].parseResponse(res);
							if (response != null) {
								// 3 为任务请求的响应
								response.source = 3;
								requests[0].setMarkerInfo(" task request parse compelete, start delivery response");
								run = ReportManager.getInstance(context).createResponseTask(response, requests[0]);
								callback.deliverAndRun(requests[0], response, run);
							}
						} else {
							requests[0].setMarkerInfo("we stop before execute task request after normal request.because the task id is 0");
						}
					}
				}
			} catch (BaseLogicException e) {
				e.printStackTrace();
			}
		} else {
			// Turns the upload result into the main request; null means the upload state was
			// false, no paths came back, or the request JSON was empty.
			TimedResult tempRes = checkNormalResponse(result);
			// Processing continues even when null: attachPaths passes null through and
			// parseResponse then receives null.
			if (tempRes == null) {
				requests[0].setMarkerInfo("stop delivery because Normal Request Fail");
			}
			try {
				// Passing the extra string makes attachPaths add it as "paths" to the payload, so
				// the parsed response can see which files were sent.
				tempRes = attachPaths(requests[0].getExtra(), tempRes);
				// 解析网络请求返回的结果
				Response response = requests[0].parseResponse(tempRes);
				if (response == null) {
					requests[0].setMarkerInfo("request stop,exception happen after parse network request response!");
				} else {
					response.source = 1;
					requests[0].setMarkerInfo(" network request parse compelete, start delivery response");
					Runnable run = ReportManager.getInstance(context).createResponseTask(response, requests[0]);
					callback.deliverAndRun(requests[0], response, run);
					// Unlike the no-upload branch, this tests for a non-zero id, so a negative
					// default id also reaches buildTaskRequest, which then leaves the sub-task id
					// unset.
					if (requests[0].isDebug() && !(requests[0].getDefaultId() == 0)) {
						requests[0].setMarkerInfo("start task request after normal request!");
						tempRes = buildTaskRequest(tempRes);
						// Paths and action are attached again because the task request returns a
						// new payload map.
						tempRes = attachPaths(requests[0].getExtra(), tempRes);
						response = requests[0].parseResponse(tempRes);
						if (response != null) {
							response.source = 3;
							requests[0].setMarkerInfo(" task request parse compelete, start delivery task response");
							run = ReportManager.getInstance(context).createResponseTask(response, requests[0]);
							callback.deliverAndRun(requests[0], response, run);
						}
					} else {
						requests[0].setMarkerInfo("request stop,no task request to perform!");
					}
				}
			} catch (BaseLogicException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Changes a Map payload in place, always setting "action" to the request flag and setting
	 * "paths" only for non-empty fileIds; for example, fileIds "a.jpg" and flag 133 add
	 * paths="a.jpg" and action=133. A null result or a non-map payload passes through unchanged.
	 */
	private TimedResult attachPaths(String fileIds, TimedResult src) {
		if (src != null && src.payload != null && (src.payload instanceof Map)) {
			Map<String, Object> baseMap = (Map<String, Object>) src.payload;
			if (baseMap != null && !StringUtils.isEmpty(fileIds)) {
				baseMap.put("paths", fileIds);
			}
			baseMap.put("action", requests[0].getFlags());
			src.payload = baseMap;
		}

		return src;
	}

	/**
	 * Checks the upload map and, when it is usable, sends the main request with the uploaded
	 * paths; a result whose payload is not a Map is returned as it is, without sending anything.
	 */
	private TimedResult checkNormalResponse(TimedResult src) {
		TimedResult result = src;
		if (src == null) {
			result = null;
		} else if (src.payload instanceof Map<?, ?>) {
			Map<String, Object> uploadMap = (Map<String, Object>) src.payload;
			if (uploadMap == null) {
				result = null;
			} else {
				// The "state" entry is cast to Boolean, so the upload result must carry it as a
				// boolean.
				if (!(Boolean) uploadMap.get("state")) {
					result = null;
					requests[0].setMarkerInfo("fileUpload exception before perform normal network request!");
				} else {
					// These paths become sendRequest's fileIds with isTrim false, which makes
					// sendRequest fill the uploaded file ids into the request JSON before sending.
					String paths = (String) uploadMap.get("paths");
					if (paths == null) {
						result = null;
						requests[0].setMarkerInfo("fileUpload exception before do normal request!");
					} else {
						// The request's path holds the JSON body; without it there is nothing to
						// send, so the result becomes null.
						if (!StringUtils.isEmpty(requests[0].getPath())) {
							// 进行普通网络请求
							result = sendRequest(paths, requests[0].getFlags(), src.timestamp, requests[0].getPath(), false);
						} else {
							result = null;
							requests[0].setMarkerInfo("attach json is empty before do normal request!");
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds and sends a flag-133 task report after a successful main request, using the request's
	 * extra info JSON as the report; in every other case it returns src unchanged.
	 */
	private TimedResult buildTaskRequest(TimedResult src) {
		if (src != null && src.payload != null && (src.payload instanceof Map<?, ?>)) {
			Map<String, Object> result = (Map<String, Object>) src.payload;
			if (result.get("state") != null && (Boolean) result.get("state")) {
				String attachJson = requests[0].getExtraInfo();
				// Without a sub-task id or report JSON, the main result is handed back as it is.
				if ((requests[0].getDefaultId() == 0) || StringUtils.isEmpty(attachJson)) {
					return src;
				}
				// Only this local report is changed; requests[0] keeps its original path and extra
				// info.
				CommitTaskReportBean report = new Gson().fromJson(attachJson, CommitTaskReportBean.class);
				if (report != null) {
					if (requests[0].getDefaultId() > 0) {
						report.setSubTaskId(requests[0].getDefaultId());
					}
					// directSubmit true makes sendRequest's flag-133 case call submitSubTaskJson
					// rather than submitTask.
					report.setDirectSubmit(true);
					TaskReportContent content = report.getAchievement();
					// An empty achievement text is filled from the main result; for example,
					// result 42 becomes the content "42".
					if (content != null && StringUtils.isEmpty(content.getContent())) {
						try {
							if (result.get("result") != null) {
								// A "result" that is not an Integer throws ClassCastException,
								// which is caught below, and the content stays empty.
								content.setContent(String.valueOf((Integer) result.get("result")));
								report.setAchievement(content);
							}
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					// Sent with isTrim true so no file ids are filled in again, and with
					// src.timestamp so the recorded time adds to the main request's time.
					String json = new Gson().toJson(report, CommitTaskReportBean.class);
					// 进行任务上报请求
					src = sendRequest(requests[0].getExtra(), 133, src.timestamp, json, true);
				}

			}
		}

		return src;
	}

	@Override
	public void onSuccess(TimedResult result) {
		requests[0].setMarkerInfo("file upload success,then we goon to do normal network request");
		StringUtils.logD(TAG, "onSuccess Crazy Upload ----------");
		doRequest(result);
	}


	@Override
	public void onFailure(TimedResult result) {
		requests[0].setMarkerInfo("file upload fail,then stop next request");
	}

	@Override
	public void onProgress(TimedResult result) {
		requests[0].setMarkerInfo("file upload ongoing,then we goon to do normal network request");
	}

	// prepare upload file id,you should do some verification
	private List<CrazyUploader.UploadArgs> loadUploadedFiles(Context context, String files) {
		// Returns null unless the collect report stored under the whole comma list has currentSize
		// equal to totalSize; for example, 2 of 2 proceeds and 1 of 2 yields null. In each
		// UploadArgs, fileName holds the record's row key (written into beans as a file id),
		// rowKey holds the local path, and paths holds the stored file name.
		List<CrazyUploader.UploadArgs> resultFiles = null;
		if (!StringUtils.isEmpty(files)) {
			// The lookup key is the full comma-separated string, not the single paths.
			CollectReportBean bean = ContentDbManager.getInstance(context).getCollectReportByPath(files);
			// 如果只有全部文件都上传成功 再进行第二步操作
			if (bean != null && bean.getCurrentSize() == bean.getTotalSize()) {
				// 此时已经保证所有文件全部上传成功 然后再进行接下来的操作
				ArrayList<String> filesId = StringUtils.split(files, ",");
				if (filesId != null) {
					resultFiles = new ArrayList<CrazyUploader.UploadArgs>();

					for (String path : filesId) {
						UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(path);
						// Paths with no upload record are skipped, so the list can be shorter than
						// the input or empty.
						if (uploadInfo != null) {
							CrazyUploader.UploadArgs arg = new CrazyUploader.UploadArgs();
							arg.paths = uploadInfo.getFileName();
							arg.fileName = uploadInfo.getRowKey();
							arg.rowKey = path;
							resultFiles.add(arg);
						}
					}
				}

			}
		}
		return resultFiles;
	}

	/**
	 * 用已经上传成功的文件 id 填充请求的附件 json
	 */
	private BaseRequest fillAttachFileIds(Context context, BaseRequest req, String paths) {
		// Loads the finished uploads for these paths and writes their ids into the request's JSON
		// as required by its flag, then stores the new JSON back with setPath; req itself is
		// returned.
		if (!StringUtils.isEmpty(paths) || !StringUtils.isEmpty(req.getPath())) {
			List<CrazyUploader.UploadArgs> uploadedFiles = loadUploadedFiles(context, paths);
			// With no resolved uploads the request is returned unchanged, so its JSON keeps
			// whatever file fields it already had.
			if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
				Gson mapper = new Gson();
				// Each case parses the JSON as the bean for its flag, sets the file fields and
				// serializes it back; flags without a case leave the JSON as it is.
				switch (req.getFlags()) {
				case 102:
				case 180:
					// Uploads are matched to ID card images by local path; a file matching none of
					// the three paths is ignored, and a later match overwrites an earlier one.
					RegisterBean publishBean = mapper.fromJson(req.getPath(), RegisterBean.class);
					if (publishBean != null) {
						if (!uploadedFiles.isEmpty()) {
							CrazyUploader.UploadArgs arg;
							for (int i = 0; i < uploadedFiles.size(); i++) {
								arg = uploadedFiles.get(i);
								if (arg != null) {
									// 进行 图片的匹配工作
									if (arg.rowKey.equals(publishBean.getFrontIccardPath())) {
										publishBean.setCardFront(arg.fileName);
									} else if (arg.rowKey.equals(publishBean.getBackIccardPath())) {
										publishBean.setCardBack(arg.fileName);
									} else if (arg.rowKey.equals(publishBean.getFaceIccardPath())) {
										publishBean.setCardPhoto(arg.fileName);
									}
								}
							}
						}

						req.setPath(mapper.toJson(publishBean, RegisterBean.class));
					}
					break;
				case 133:
					// Every uploaded id is collected as an int, so each row key must be a numeric
					// string.
					CommitTaskReportBean commitBean = mapper.fromJson(req.getPath(), CommitTaskReportBean.class);
					if (commitBean != null) {
						TaskReportContent content = commitBean.getAchievement();
						List<Integer> files = null;
						if (uploadedFiles != null) {
							files = new ArrayList<Integer>();
							if (!uploadedFiles.isEmpty()) {
								CrazyUploader.UploadArgs arg;
								for (int i = 0; i < uploadedFiles.size(); i++) {
									arg = uploadedFiles.get(i);
									if (arg != null) {
										// 进行 图片的匹配工作
										files.add(Integer.parseInt(arg.fileName));
									}
								}
							}
							if (content != null) {
								content.setFiles(files);
							}
						}
						commitBean.setAchievement(content);
						// The patrol mileage stored for this sub-task is read at submit time and
						// written into the report.
						long mileage = ContentDbManager.getInstance(context).getPatrolMileage(commitBean.getSubTaskId());
						StringUtils.logW(TAG, "the current patrol distance when commit task report === " + String.valueOf(mileage));
						commitBean.setMileage(mileage);
						req.setPath(mapper.toJson(commitBean, CommitTaskReportBean.class));
					}
					break;
				case 112:
					// A file whose stored name starts with "carPhoto" becomes the drawing file
					// (the last such file wins); all others go into the attachment list, which is
					// stored as a JSON string.
					UploadCollectBean collectBean = mapper.fromJson(req.getPath(), UploadCollectBean.class);
					if (collectBean != null) {
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							List<AttachFileId> ides = new ArrayList<AttachFileId>();
							CrazyUploader.UploadArgs arg;
							for (int i = 0; i < uploadedFiles.size(); i++) {
								arg = uploadedFiles.get(i);
								if (arg != null) {
									if (arg.paths.startsWith("carPhoto")) {
										collectBean.setDrawingFile(arg.fileName);;
									} else {
										AttachFileId ide = new AttachFileId();
										ide.setFile_id(arg.fileName);
										ides.add(ide);
									}
								}
							}
							// The token supplies the generic list Type, so Gson writes the
							// AttachFileId elements with their fields.
							collectBean.setAttachFileIds(mapper.toJson(ides, new AttachFileListTokenA(this).getType()));
						}

						req.setPath(mapper.toJson(collectBean, UploadCollectBean.class));
					}
					break;
				case 172:
					// Same split as flag 112, with names starting with "personnelPhoto" becoming
					// the card photo.
					UploadPersonnelBean personnelBean = mapper.fromJson(req.getPath(), UploadPersonnelBean.class);
					if (personnelBean != null) {
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							List<AttachFileId> ides = new ArrayList<AttachFileId>();
							CrazyUploader.UploadArgs arg;
							for (int i = 0; i < uploadedFiles.size(); i++) {
								arg = uploadedFiles.get(i);
								if (arg != null) {
									if (arg.paths.startsWith("personnelPhoto")) {
										personnelBean.setCardPhoto(arg.fileName);;
									} else {
										AttachFileId ide = new AttachFileId();
										ide.setFile_id(arg.fileName);
										ides.add(ide);
									}
								}
							}
							personnelBean.setAttachFileIds(mapper.toJson(ides, new AttachFileListTokenB(this).getType()));
						}

						req.setPath(mapper.toJson(personnelBean, UploadPersonnelBean.class));
					}
					break;
				case 186:
					// This case ignores uploadedFiles and looks up each stored local path in the
					// database, writing that record's row key; empty paths are skipped.
					RentalCollectBean rentalCollectBean2 = mapper.fromJson(req.getPath(), RentalCollectBean.class);
					if (rentalCollectBean2 != null) {
						String idcardFilePath = rentalCollectBean2.getIdcardFilePath();
						if (!StringUtils.isEmpty(idcardFilePath)) {
							UploadInfo idCardInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(idcardFilePath);
							if (idCardInfo != null) {
								rentalCollectBean2.setFiles(idCardInfo.getRowKey());
							}
						}

						String surfaceFilePath = rentalCollectBean2.getSurfaceFilePath();
						if (!StringUtils.isEmpty(surfaceFilePath)) {
							UploadInfo surfaceInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(surfaceFilePath);
							if (surfaceInfo != null) {
								rentalCollectBean2.setSurface(surfaceInfo.getRowKey());
							}
						}

						String doorplateFilePath = rentalCollectBean2.getDoorplateFilePath();
						if (!StringUtils.isEmpty(doorplateFilePath)) {
							UploadInfo doorplateInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(doorplateFilePath);
							if (doorplateInfo != null) {
								rentalCollectBean2.setDoorplate(doorplateInfo.getRowKey());
							}
						}

						RentalOwnerBean owner = null;
						if (!StringUtils.isEmpty(rentalCollectBean2.getOwnerJson())) {
							owner = new Gson().fromJson(rentalCollectBean2.getOwnerJson(), RentalOwnerBean.class);
							if (!StringUtils.isEmpty(owner.getFilePath())) {
								UploadInfo ownerInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(owner.getFilePath());
								if (ownerInfo != null) {
									owner.setFiles(ownerInfo.getRowKey());
								}
							}
						}
						if (owner != null) {
							rentalCollectBean2.setOwnerJson(mapper.toJson(owner, RentalOwnerBean.class));
						}
						req.setPath(mapper.toJson(rentalCollectBean2, RentalCollectBean.class));
					}
					break;
				case 118:
					// Like flag 186, but the three main paths are looked up without an emptiness
					// check, and tenant photos are resolved too.
					RentalCollectBean rentalCollectBean = mapper.fromJson(req.getPath(), RentalCollectBean.class);
					if (rentalCollectBean != null) {
						String idcardsFilePath = rentalCollectBean.getIdcardFilePath();// 所有的路径
						UploadInfo idCardInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(idcardsFilePath);
						if (idCardInfo != null) {
							rentalCollectBean.setFiles(idCardInfo.getRowKey());
						}

						String surfacesFilePaht = rentalCollectBean.getSurfaceFilePath();
						UploadInfo surfacesInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(surfacesFilePaht);
						if (surfacesInfo != null) {
							rentalCollectBean.setSurface(surfacesInfo.getRowKey());
						}

						String doorplatesFilePaht = rentalCollectBean.getDoorplateFilePath();
						UploadInfo doorplateInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(doorplatesFilePaht);
						if (doorplateInfo != null) {
							rentalCollectBean.setDoorplate(doorplateInfo.getRowKey());
						}

						RentalOwnerBean owner = null;
						if (!StringUtils.isEmpty(rentalCollectBean.getOwnerJson())) {
							owner = mapper.fromJson(rentalCollectBean.getOwnerJson(), RentalOwnerBean.class);
							if (!StringUtils.isEmpty(owner.getFilePath())) {
								UploadInfo onwerInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(owner.getFilePath());
								if (onwerInfo != null) {
									owner.setFiles(onwerInfo.getRowKey());
								}
							}
						}
						if (owner != null) {
							rentalCollectBean.setOwnerJson(mapper.toJson(owner, RentalOwnerBean.class));
						}

						List<CollectionHiresTenantry> tenantries = null;
						if (!StringUtils.isEmpty(rentalCollectBean.getTenantries())) {
							// Tenants are held as a JSON list string; each is parsed, its photo
							// path looked up, and the list is written back as a string.
							Type tentmapToken = new TenantryListTokenA(this).getType();
							tenantries = mapper.fromJson(rentalCollectBean.getTenantries(), tentmapToken);
							if (tenantries != null) {
								for (CollectionHiresTenantry tenantry : tenantries) {
									UploadInfo tenantryInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(tenantry.getPhotoPath());
									if (tenantryInfo != null) {
										tenantry.setFiles(tenantryInfo.getRowKey());
									}
								}
							}
						}

						if (tenantries != null) {
							rentalCollectBean.setTenantries(mapper.toJson(tenantries, new TenantryListTokenB(this).getType()));
						}
						req.setPath(mapper.toJson(rentalCollectBean, RentalCollectBean.class));
					}
					break;
				case 182:
					// Ids are joined with "|" and the trailing bar is removed; for example, ids 7
					// and 9 give "7|9". With no ids the builder stays empty and asb is left unset.
					CollectionHiresTenantry tenantry = mapper.fromJson(req.getPath(), CollectionHiresTenantry.class);
					if (tenantry != null) {
						StringBuilder sb = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							for (int i = 0; i < uploadedFiles.size(); i++) {
								sb.append(uploadedFiles.get(i).fileName).append("|");
							}
						}
						if (sb.lastIndexOf("|") > 0) {
							tenantry.setAsb(sb.deleteCharAt(sb.length() - 1).toString().trim());
						}
						req.setPath(mapper.toJson(tenantry, CollectionHiresTenantry.class));
					}
					break;
				case 226:
					// The last non-null upload's id becomes the file id.
					CheckBackBean checkBackBean = new Gson().fromJson(req.getPath(), CheckBackBean.class);
					if (checkBackBean != null) {
						String fileId = null;
						if (uploadedFiles != null) {
							if (!uploadedFiles.isEmpty()) {
								CrazyUploader.UploadArgs mArg;
								for (int i = 0; i < uploadedFiles.size(); i++) {
									mArg = uploadedFiles.get(i);
									if (mArg != null) {
										fileId = mArg.fileName;
									}
								}
							}
						} else {
							fileId = checkBackBean.getFileId();
						}
						checkBackBean.setFileId(fileId);
					}
					req.setPath(mapper.toJson(checkBackBean, CheckBackBean.class));
					break;
				case 220:
					// Ids are joined into one "|" string; "7|9|" is trimmed to "7|9" and stored as
					// the report's extra.
					DumpReport report = mapper.fromJson(req.getPath(), DumpReport.class);
					if (report != null) {
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							String value = "";

							CrazyUploader.UploadArgs arg;
							for (Iterator<CrazyUploader.UploadArgs> iter = uploadedFiles.iterator(); iter.hasNext();) {
								arg = iter.next();
								value += arg.fileName;
								value += "|";
							}

							if(value.length()>0){
								value = value.substring(0,value.length() - 1);
								report.setExtra(value);
							}

						}

						req.setPath(mapper.toJson(report, DumpReport.class));
					}

					break;
				case 164:
					// Same "|" join as flag 182, but fileIds is always set, even to an empty
					// string.
					PublishNoticeBean noticeBean = mapper.fromJson(req.getPath(), PublishNoticeBean.class);
					if (noticeBean != null) {
						StringBuilder builder = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							CrazyUploader.UploadArgs arg;
							for (int i = 0, s = uploadedFiles.size(); i < s; i++) {
								arg = uploadedFiles.get(i);
								builder.append(arg.fileName).append("|");
							}
						}
						if (builder.lastIndexOf("|") > 0) {
							builder.deleteCharAt(builder.length() - 1);
						}
						noticeBean.setFileIds(builder.toString());
						req.setPath(mapper.toJson(noticeBean, PublishNoticeBean.class));
					}
					break;
				case 117:
					// Same "|" join stored as the report's file ids.
					IllegalReportBean illegalReportBean = mapper.fromJson(req.getPath(), IllegalReportBean.class);
					if (illegalReportBean != null) {
						StringBuilder builder = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								builder.append(uploadedFiles.get(i).fileName).append("|");
							}
						}
						if (builder.lastIndexOf("|") > 0) {
							builder.deleteCharAt(builder.length() - 1);
						}
						illegalReportBean.setFileIds(builder.toString());
						req.setPath(mapper.toJson(illegalReportBean, IllegalReportBean.class));
					}
					break;
				case 192:
					// Stored file names are tested for "front_close", then "front_all", then
					// "back_all"; a name matching more than one gets only the first.
					EE110ReportBean e110ReportBean = mapper.fromJson(req.getPath(), EE110ReportBean.class);
					if (e110ReportBean != null) {
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							CrazyUploader.UploadArgs arg;
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								arg = uploadedFiles.get(i);
								if (arg != null) {
									if (arg.paths.contains("front_close")) {
										e110ReportBean.setPositiveCloseFileid(arg.fileName);
									} else if (arg.paths.contains("front_all")) {
										e110ReportBean.setPositiveAllFileid(arg.fileName);
									} else if (arg.paths.contains("back_all")) {
										e110ReportBean.setBackAllFileid(arg.fileName);
									}
								}
							}
						}
						req.setPath(mapper.toJson(e110ReportBean, EE110ReportBean.class));
					}
					break;
				case 187:
					// The last upload's id becomes the holder's file path.
					CircleImageView.PathHolder holder = mapper.fromJson(req.getPath(), CircleImageView.PathHolder.class);
					if (holder != null) {
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							CrazyUploader.UploadArgs arg;
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								arg = uploadedFiles.get(i);
								if (arg != null) {
									holder.filePath = arg.fileName;
								}
							}
						}
						req.setPath(mapper.toJson(holder, CircleImageView.PathHolder.class));
					}
					break;
				case 298:
					// Same "|" join for the dispose clue attachments; flags 300, 302, 249 and 283
					// below repeat this pattern with their own beans.
					UploadDisposeClueBean disposeClueBean = mapper.fromJson(req.getPath(), UploadDisposeClueBean.class);
					if (disposeClueBean != null) {
						StringBuilder sb = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							CrazyUploader.UploadArgs arg;
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								arg = uploadedFiles.get(i);
								sb.append(arg.fileName).append("|");
							}
						}
						if (sb.lastIndexOf("|") > 0) {
							sb.deleteCharAt(sb.length() - 1);
						}
						disposeClueBean.setAttachFileIds(sb.toString());
						req.setPath(mapper.toJson(disposeClueBean, UploadDisposeClueBean.class));
					}
					break;
				case 300:
					// Same "|" join written as the feedback's attachment ids.
					UploadClueFeedback feedback = mapper.fromJson(req.getPath(), UploadClueFeedback.class);
					if (feedback != null) {
						StringBuffer sb = new StringBuffer();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								sb.append(uploadedFiles.get(i).fileName).append("|");
							}
						}
						if (sb.lastIndexOf("|") > 0) {
							sb.deleteCharAt(sb.length() - 1);
						}
						feedback.setAttachFileIds(sb.toString());
						req.setPath(mapper.toJson(feedback, UploadClueFeedback.class));
					}
					break;
				case 302:
					// Same "|" join written as the assignment's attachment ids.
					UploadClueAssign assign = mapper.fromJson(req.getPath(), UploadClueAssign.class);
					if (assign != null) {
						StringBuffer sb = new StringBuffer();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								sb.append(uploadedFiles.get(i).fileName).append("|");
							}
						}
						if (sb.lastIndexOf("|") > 0) {
							sb.deleteCharAt(sb.length() - 1);
						}
						assign.setAttachFileIds(sb.toString());
						req.setPath(mapper.toJson(assign, UploadClueAssign.class));
					}
					break;
				case 249:
					// Same "|" join written as the case's file ids.
					CaseInputBean inputBean = mapper.fromJson(req.getPath(), CaseInputBean.class);
					if (inputBean != null) {
						StringBuilder builder = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								builder.append(uploadedFiles.get(i).fileName).append("|");
							}
						}
						if (builder.lastIndexOf("|") > 0) {
							builder.deleteCharAt(builder.length() - 1);
						}
						inputBean.setFileIds(builder.toString());
						req.setPath(mapper.toJson(inputBean, CaseInputBean.class));
					}
					break;
				case 283:
					// Same "|" join written as the sign record's attachment ids.
					UploadSignBean signBean = mapper.fromJson(req.getPath(), UploadSignBean.class);
					if (signBean != null) {
						StringBuilder builder = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							for (int i = 0,s = uploadedFiles.size(); i < s; i++){
								builder.append(uploadedFiles.get(i).fileName).append("|");
							}
						}
						if (builder.lastIndexOf("|") > 0) {
							builder.deleteCharAt(builder.length() - 1);
						}
						signBean.setAttachFileIds(builder.toString());
						req.setPath(mapper.toJson(signBean, UploadSignBean.class));
					}
					break;
				case 209:
					// Unlike the other joins, this one uses commas and skips null entries; for
					// example, ids 7 and 9 give "7,9".
					TempPublishTaskBean taskBean = mapper.fromJson(req.getPath(), TempPublishTaskBean.class);
					if (taskBean != null) {
						StringBuilder sb = new StringBuilder();
						if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
							CrazyUploader.UploadArgs arg ;
							for (int i = 0,s= uploadedFiles.size(); i < s; i++){
								arg = uploadedFiles.get(i);
								if (arg != null) {
									sb.append(arg.fileName).append(",");
								}
							}
						}
						if (sb.length() > 0) {
							sb.deleteCharAt(sb.length() - 1);
							String fileIds = sb.toString().trim();
							taskBean.setFileIdsStr(fileIds);
						}
						req.setPath(mapper.toJson(taskBean, TempPublishTaskBean.class));
					}
					break;
				case 225:
					// Same path matching as flags 102 and 180, but the bean is serialized back
					// even when nothing matched.
					RegisterBean backBean = mapper.fromJson(req.getPath(), RegisterBean.class);
					if (backBean != null && uploadedFiles != null && !uploadedFiles.isEmpty()) {
						CrazyUploader.UploadArgs arg;
						for (int i = 0; i < uploadedFiles.size(); i++) {
							arg = uploadedFiles.get(i);
							if (arg != null) {
								// 进行 图片的匹配工作
								if (arg.rowKey.equals(backBean.getFrontIccardPath())) {
									backBean.setCardFront(arg.fileName);
								} else if (arg.rowKey.equals(backBean.getBackIccardPath())) {
									backBean.setCardBack(arg.fileName);
								} else if (arg.rowKey.equals(backBean.getFaceIccardPath())) {
									backBean.setCardPhoto(arg.fileName);
								}
							}
						}
					}

					req.setPath(mapper.toJson(backBean, RegisterBean.class));// reset path

					break;
				}
			}
		}
		return req;
	}

	/***
	 * @param fileIds
	 *            文件路径 用,分隔
	 * @param flag
	 *            请求类型 int
	 * @param timestamp
	 *            时间戳
	 * @param json
	 *            json信息
	 * @param isTrim
	 *            是否跳过附件文件 id 的填充
	 */
	private TimedResult sendRequest(String fileIds, int flag, long timestamp, String json, boolean isTrim) {
		// An empty body means nothing is sent and the caller gets null.
		if (StringUtils.isEmpty(json)) {
			return null;
		}

		// The returned time is timestamp plus this call's elapsed time; for example, a timestamp
		// of 1200 and a 300 ms call give 1500, so time carries over from earlier steps.
		long start = SystemClock.elapsedRealtime();
		// File ids are filled in only on the upload path (isTrim false) and never for "tempPath_"
		// placeholders; requests[0] and json are then replaced by the rewritten request.
		if (!StringUtils.isEmpty(fileIds) && !StringUtils.isEmpty(json) && !requests[0].getExtra().startsWith("tempPath_")
				&& !isTrim) {// 需要拼接了
			// 如果任务站位符的时候 不需要去拼接文件
			requests[0] = fillAttachFileIds(context, requests[0], fileIds);
			json = requests[0].getPath();
			StringUtils.logD(TAG, "attach json after fill fileids ==== " + json);
		}

		// Any exception from parsing, the API calls or the casts is printed, and the method
		// returns null.
		try {
			// Most cases mark every path in fileIds with upload state 4 on success and 5 on
			// failure, then return the API map together with the request URL and the elapsed time.
			switch (flag) {
			// directSubmit picks the endpoint; on success the stored patrol record for the
			// sub-task is also deleted.
			case 133:
				if (!StringUtils.isEmpty(json)) {
					CommitTaskReportBean taskReport = new Gson().fromJson(json, CommitTaskReportBean.class);
					boolean isTask = taskReport.isDirectSubmit();
					Map<String, Object> result = null;
					if (isTask) {
						result = ApiClient.getInstance(context).submitSubTaskJson(json);
					} else {
						result = ApiClient.getInstance(context).submitTask(json);
					}
					if ((Boolean) result.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
						ContentDbManager.getInstance(context).deletePatrolRecord(taskReport.getSubTaskId());// 删除此时本次的巡逻记录
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}

				break;
			case 226:
				// The collect report for these paths is deleted on success and on failure alike.
				CheckBackBean checkBackBean = new Gson().fromJson(json, CheckBackBean.class);
				if (checkBackBean != null) {
					String name = checkBackBean.getName();
					String identify = checkBackBean.getCard();
					String id = checkBackBean.getFileId();
					Map<String, Object> result = ApiClient.getInstance(context).checkCardIdentity(identify, name, id);
					if ((Boolean) result.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			// When isDebug() is true the success mark is skipped here; it is left to the follow-up
			// task request, whose flag-133 case marks the state using requests[0].getExtra().
			case 112:
				UploadCollectBean collectBean = new Gson().fromJson(json, UploadCollectBean.class);
				if (collectBean != null) {
					Map<String, Object> result = ApiClient.getInstance(context).uploadCarCollect(collectBean);
					if ((Boolean) result.get("state")) {// 即认为所有信息上传完毕
						if (!requests[0].isDebug()) {
							ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
						}
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			// Same state handling as flag 112, including the skipped success mark when isDebug()
			// is true.
			case 172:
				UploadPersonnelBean personnelBean = new Gson().fromJson(json, UploadPersonnelBean.class);
				if (personnelBean != null) {
					Map<String, Object> result = ApiClient.getInstance(context).uploadPersonnel(personnelBean);
					if ((Boolean) result.get("state")) {// 即认为所有信息上传完毕
						if (!requests[0].isDebug()) {
							ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
						}
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			// Same state handling as flag 112.
			case 118:
				RentalCollectBean rentalBean = new Gson().fromJson(json, RentalCollectBean.class);
				if (rentalBean != null) {
					Map<String, Object> result = ApiClient.getInstance(context).uploadRentalCollect(rentalBean);
					if ((Boolean) result.get("state")) {// 即认为所有信息上传完毕
						if (!requests[0].isDebug()) {
							ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
						}
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			// Unlike flag 118, the success state is marked even when isDebug() is true.
			case 186:
				RentalCollectBean rentalBean2 = new Gson().fromJson(json, RentalCollectBean.class);
				if (rentalBean2 != null) {
					Map<String, Object> result = ApiClient.getInstance(context).uploadRentalCollect2(rentalBean2);
					if ((Boolean) result.get("state")) {// 即认为所有信息上传完毕
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 182:
				// On success the submitted tenant is added to the result map under "json", so the
				// parsed response can read back what was sent.
				CollectionHiresTenantry hiresTenantry = new Gson().fromJson(json, CollectionHiresTenantry.class);
				if (hiresTenantry != null) {
					Map<String, Object> result = ApiClient.getInstance(context).uploadTenantry(hiresTenantry);
					if ((Boolean) result.get("state")) {// 即认为所有信息上传完毕
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
						result.put("json", new Gson().toJson(hiresTenantry, CollectionHiresTenantry.class));
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 220:
				// On success the listed local files are deleted; the collect report is removed on
				// either outcome, and no upload state is set.
				DumpReport dumpReport = new Gson().fromJson(json, DumpReport.class);
				if (dumpReport != null) {
					Map<String, Object> result = ApiClient.getInstance(context).reportCrashDump(dumpReport);
					if ((Boolean) result.get("state")) {// 即认为所有信息上传完毕
						StringUtils.logD(TAG, "commit dump log file success -------->");
						if (!StringUtils.isEmpty(fileIds)) {
							ArrayList<String> filesId = StringUtils.split(fileIds, ",");
							if (!filesId.isEmpty()) {
								for (String path : filesId) {
									new File(path).delete();
								}
							}
						}
					}
					ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}

				break;
			case 164:
				// Marks upload state 4 or 5 according to the API result.
				PublishNoticeBean noticeBean = new Gson().fromJson(json, PublishNoticeBean.class);
				if (noticeBean != null) {
					Map<String, Object> result = ApiClient.getInstance(context).publishNotice(noticeBean);
					if ((Boolean) result.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 117://单独上报违章
				// Same state handling as flag 112.
				IllegalReportBean illegalReportBean = new Gson().fromJson(json, IllegalReportBean.class);
				if (illegalReportBean != null) {
					Map<String, Object> result = ApiClient.getInstance(context).reportIllegalClue(illegalReportBean);
					if ((Boolean) result.get("state")) {
						// 即认为所有信息上传完毕
						if (!requests[0].isDebug()) {
							ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
						}
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 192:
				// For the manager role, the three file ids become URLs for
				// sendIllegalBehaviorReport. For other roles, each photo is uploaded as proof
				// (index 0, 1, 2), and only when all three ids are positive is the report sent
				// with ids such as "11,12,13"; otherwise no report is sent and result stays null.
				EE110ReportBean e110ReportBean = new Gson().fromJson(json, EE110ReportBean.class);
				Map<String, Object> result = null;
				if (e110ReportBean != null) {
					if (UserSession.getInstance(context).getRole() == AppConstants.PersonnelRole.MANAGER.ordinal()) {
						String positiveCloseUrl = ApiClient.getInstance(context).buildVideoUrl(e110ReportBean.getPositiveCloseFileid(), 0, 0, 0, false, false);
						String positiveAllUrl = ApiClient.getInstance(context).buildVideoUrl(e110ReportBean.getPositiveAllFileid(), 0, 0, 0, false, false);
						String backAllUrl = ApiClient.getInstance(context).buildVideoUrl(e110ReportBean.getBackAllFileid(), 0, 0, 0, false, false);
						e110ReportBean.setPicUrl1(positiveCloseUrl);
						e110ReportBean.setPicUrl2(positiveAllUrl);
						e110ReportBean.setPicUrl3(backAllUrl);
						result = ApiClient.getInstance(context).sendIllegalBehaviorReport(e110ReportBean);
					} else {
						int frontCloseId = ApiClient.getInstance(context).uploadProof(
								StringUtils.buildPhotoPayload(context, e110ReportBean.getFrontClosePath(), e110ReportBean.getPositiveCloseFileid(), 0, e110ReportBean));
						int frontAllId = ApiClient.getInstance(context).uploadProof(
								StringUtils.buildPhotoPayload(context, e110ReportBean.getFrontAllPath(), e110ReportBean.getPositiveAllFileid(), 1, e110ReportBean));
						int backAllId = ApiClient.getInstance(context).uploadProof(
								StringUtils.buildPhotoPayload(context, e110ReportBean.getBackAllPath(), e110ReportBean.getBackAllFileid(), 2, e110ReportBean));
						if (frontCloseId > 0 && frontAllId > 0 && backAllId > 0) {
							StringUtils.logD(TAG, "证据文件id完备,开始进行违章举报----------");
							e110ReportBean.setIds(frontCloseId + "," + frontAllId + "," + backAllId);
							result = ApiClient.getInstance(context).sendEe110Report(e110ReportBean);
						}
					}

					if ((Boolean) result.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), result, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 102:
			case 180:
				// registerAgain chooses register2 over registerUser; on success every listed local
				// file, its upload record and the collect report are deleted, and no upload state
				// is set.
				RegisterBean publishBean = new Gson().fromJson(json, RegisterBean.class);
				if (publishBean != null) {
					Map<String, Object> res;
					if (!publishBean.isRegisterAgain()) {
						res = ApiClient.getInstance(context).registerUser(publishBean);
					} else {
						res = ApiClient.getInstance(context).register2(publishBean);// 重新注冊
					}

					if ((Boolean) res.get("state")) {
						// 注册成功之后 删除已上传的文件及其记录
						ArrayList<String> filesId = StringUtils.split(fileIds, ",");
						if (!filesId.isEmpty()) {
							for (String path : filesId) {
								new File(path).delete();
								ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, path);
							}
						}

						// 并在数据库中将保存的文件的记录删除掉
						ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 225:
				// Same flow as flags 102 and 180, but a first registration goes through
				// registerPersonnel.
				RegisterBean registerBean = new Gson().fromJson(json, RegisterBean.class);
				if (registerBean != null) {
					Map<String, Object> res;
					if (!registerBean.isRegisterAgain()) {
						res = ApiClient.getInstance(context).registerPersonnel(registerBean);
					} else {
						res = ApiClient.getInstance(context).register2(registerBean);
					}

					if ((Boolean) res.get("state")) {
						// 注册成功之后 删除已上传的文件及其记录
						ArrayList<String> filesId = StringUtils.split(fileIds, ",");
						if (!filesId.isEmpty()) {
							for (String path : filesId) {
								new File(path).delete();
								ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, path);
							}
						}

						// 并在数据库中将保存的文件的记录删除掉
						ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 209:
				// The JSON, which may already carry the comma-joined file ids, is sent as is
				// through submitReport.
				TempPublishTaskBean taskBean = new Gson().fromJson(json, TempPublishTaskBean.class);
				if (taskBean != null && !StringUtils.isEmpty(json)) {
					StringUtils.logD(TAG, "the publish task json with attach file ids ===== " + json);
					taskBean.getAttachFilePaths();
					Map<String, Object> res = ApiClient.getInstance(context).submitReport(json);
					if ((Boolean) res.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 187:

				// checkLogo returns only a boolean, so a map with "state", "result" and
				// "file_path" is built here for parsing; the collect report is deleted either way.
				CircleImageView.PathHolder pathHolder = new Gson().fromJson(json, CircleImageView.PathHolder.class);
				if (pathHolder != null) {
					boolean resu = ApiClient.getInstance(context).checkLogo(pathHolder.filePath);
					StringUtils.logD(TAG, "modify head status =========== " + resu);
					Map res = new HashMap();
					res.put("state", resu);// 状态码
					res.put("result", resu);
					res.put("file_path", fileIds);
					ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 298:
				// On success only the upload records and the collect report are deleted; the local
				// files stay on disk.
				UploadDisposeClueBean disposeClueBean = new Gson().fromJson(json, UploadDisposeClueBean.class);
				if (disposeClueBean != null) {
					Map<String, Object> res = ApiClient.getInstance(context).submitDisposeClue(disposeClueBean);
					if ((Boolean) res.get("state")) {
						ArrayList<String> filesId = StringUtils.split(fileIds, ",");
						if (!filesId.isEmpty()) {
							for (String path : filesId) {
								ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, path);
							}
						}
						// 并在数据库中将保存的文件的记录删除掉
						ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 300:
				// Same cleanup on success as flag 298.
				UploadClueFeedback feedback = new Gson().fromJson(json, UploadClueFeedback.class);
				if (feedback != null) {
					Map<String, Object> res = ApiClient.getInstance(context).submitClueFeedback(feedback);
					if ((Boolean) res.get("state")) {
						ArrayList<String> filesId = StringUtils.split(fileIds, ",");
						if (!filesId.isEmpty()) {
							for (String path : filesId) {
								ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, path);
							}
						}
						// 并在数据库中将保存的文件的记录删除掉
						ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 302:
				// Same cleanup on success as flag 298.
				UploadClueAssign assign = new Gson().fromJson(json, UploadClueAssign.class);
				if (assign != null) {
					Map<String, Object> res = ApiClient.getInstance(context).submitClueAssign(assign);
					if ((Boolean) res.get("state")) {
						ArrayList<String> filesId = StringUtils.split(fileIds, ",");
						if (!filesId.isEmpty()) {
							for (String path : filesId) {
								ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, path);
							}
						}
						// 并在数据库中将保存的文件的记录删除掉
						ContentDbManager.getInstance(context).deleteCollectReportByPath(fileIds);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 249:
				// Marks upload state 4 or 5 according to the submit result.
				CaseInputBean caseBean = new Gson().fromJson(json, CaseInputBean.class);
				if (caseBean != null) {
					Map<String, Object> res = ApiClient.getInstance(context).submitCase(caseBean);
					if ((Boolean) res.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			case 283:
				// Marks upload state 4 or 5 according to the submit result.
				UploadSignBean signBean = new Gson().fromJson(json, UploadSignBean.class);
				if (signBean != null) {
					Map<String, Object> res = ApiClient.getInstance(context).submitSign(signBean);
					if ((Boolean) res.get("state")) {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 4);
					} else {
						ContentDbManager.getInstance(context).updateUploadStateByPath(fileIds, 5);
					}
					return new TimedResult<Map>(requests[0].getUrl(), res, timestamp + SystemClock.elapsedRealtime() - start);
				}
				break;
			// Unknown flags send nothing and fall through to return null.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached when a case's bean parses to null, so callers treat null as "no response".
		return null;
	}
}
