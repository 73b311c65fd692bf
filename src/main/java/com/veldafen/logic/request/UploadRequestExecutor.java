/*
 * Runs a request that may need a file upload before its API call, then optionally sends a task
 * report. execute sorts the requests and either calls dispatchRequests(null) at once or starts a
 * FileUploadExecutor with this object as listener; onSuccess then resumes dispatchRequests with
 * the upload result. dispatchRequests runs the action named by the first request's flags (226 or
 * 133) and stamps paths and action into the map payload. It then parses the result through the
 * request and delivers it with a ReportManager task. The callback and requests fields are set by
 * execute and read by every later step, so execute must come first.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.bean.UploadInfo;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadRequestExecutor implements RequestExecutor,Response.ResponseStateListener{
    ResponseCallback callback;
    Context context;
    /**
     * Holds the result of sortByPriority, set by execute. Only element 0 is read or replaced by
     * the steps below.
     */
    BaseRequest[] requests;
    public final static String TAG = UploadRequestExecutor.class.getSimpleName();

    public UploadRequestExecutor(Context context) {
        this.context = context;
    }


    @Override
    public void execute(ResponseCallback callback, BaseRequest... requests) throws BaseLogicException {
        this.callback = callback;
        this.requests = RequestManager.getInstance(context).sortByPriority(requests);
        // An empty extra, or one starting with "tempPath_", means there is nothing to upload, so
        // the API call runs directly with no upload result.
        if(StringUtils.isEmpty(this.requests[0].getExtra()) || this.requests[0].getExtra().startsWith("tempPath_")){
            dispatchRequests(null);
        } else{
            // The API call continues only if the upload reports onSuccess to this listener. The
            // first request's isEnabled value is passed to the uploader.
            new FileUploadExecutor(context,callback,this,this.requests[0].isEnabled()).execute(callback,requests);
        }
    }

    private void dispatchRequests(TimedResult result){
        if(result == null){// do normal post request
            try {
                // This is the direct path: base timestamp 0 and defaultRequest true. File ids are
                // not filled in, and the stamped payload gets only action, with no paths.
                TimedResult normalResult = putPathsAndAction(null,performNetworkRequest(requests[0].getExtra(),requests[0].getFlags(),0,requests[0].getPath(),true));
                Response response = requests[0].parseResponse(normalResult);
                if(response != null){
                    // source marks which path made a response: 4 for a direct call, 1 after an
                    // upload, 3 for the task report.
                    response.source = 4;
                    requests[0].setMarkerInfo(" network request parse compelete, start delivery response");
                    Runnable runnable = ReportManager.getInstance(context).createResponseTask(response, requests[0]);
                    callback.deliverAndRun(requests[0], response,runnable);

                    if(requests[0].isDebug()){
                        // The direct path needs a positive default id, while the upload path below
                        // accepts any non-zero one.
                        if(requests[0].getDefaultId() > 0){//post task report request
                            requests[0].setMarkerInfo("start task request after normal request!");
                            TimedResult task = buildTaskReport(normalResult);
                            TimedResult tResult = putPathsAndAction(null,task);
                            Response  taskResponse = requests[0].parseResponse(tResult);
                            if(taskResponse != null){
                            taskResponse.source = 3;
                            requests[0].setMarkerInfo(" task request parse compelete, start delivery response");
                            Runnable taskRunnable = ReportManager.getInstance(context).createResponseTask(taskResponse,requests[0]);
                            callback.deliverAndRun(requests[0], taskResponse,taskRunnable);
                            }
                        }else{
                            requests[0].setMarkerInfo("we stop before execute task request after normal request.because the task id is 0");
                        }
                    }
                }
            } catch (BaseLogicException e) {
                e.printStackTrace();
            }
        }else{
            // Repeats the API call with the uploaded paths. The result is null when the upload
            // payload reports failure or lacks paths, or when the request's attach JSON is empty.
            TimedResult normalResult = checkUploadResult(result);
            if(normalResult == null){
                requests[0].setMarkerInfo("stop delivery because Normal Request Fail");
            }
            try {
                // The paths stamped into the payload here are the request's extra, not the paths
                // the upload returned.
                TimedResult normalResult2 = putPathsAndAction(requests[0].getExtra(),normalResult);
                Response response = requests[0].parseResponse(normalResult2);
                if(response != null){
                    response.source = 1;
                    requests[0].setMarkerInfo(" network request parse compelete, start delivery response");
                    Runnable runnable = ReportManager.getInstance(context).createResponseTask(response, requests[0]);
                    callback.deliverAndRun(requests[0],response,runnable);

                    if(requests[0].isDebug() && requests[0].getDefaultId() != 0){//post task report request
                        requests[0].setMarkerInfo("start task request after normal request!");
                        TimedResult task = buildTaskReport(normalResult2);
                        TimedResult tResult = putPathsAndAction(requests[0].getExtra(),task);
                        Response  taskResponse = requests[0].parseResponse(tResult);
                        if(taskResponse != null){
                        taskResponse.source = 3;
                        requests[0].setMarkerInfo(" task request parse compelete, start delivery task response");
                        Runnable taskRunnable = ReportManager.getInstance(context).createResponseTask(taskResponse,requests[0]);
                        callback.deliverAndRun(requests[0], taskResponse,taskRunnable);
                        }
                    }else{
                        requests[0].setMarkerInfo("request stop,no task request to perform!");
                    }
                }else{
                    requests[0].setMarkerInfo("request stop,exception happen after parse network request response!");
                }
            } catch (BaseLogicException e) {
                e.printStackTrace();
            }
        }
    }

    private TimedResult putPathsAndAction(String filePath,TimedResult result){
        // Only Map payloads are changed, in place; any other result, including null, is returned
        // untouched. Action is stamped even without a filePath. For example, {state=true} with
        // filePath "a,b" and flags 226 becomes {state=true, paths=a,b, action=226}.
        if(result != null && result.payload != null && result.payload instanceof Map){
            Map payload = (Map)result.payload;
            if(payload != null && !StringUtils.isEmpty(filePath)){
                payload.put("paths",filePath);
            }
            payload.put("action", requests[0].getFlags());
            result.payload = payload;
        }
        return result;
    }

    private TimedResult checkUploadResult(TimedResult result){
        TimedResult task = result;
        if(result == null){
            task = null;
        }else if(result.payload instanceof Map){
            Map payload = (Map)result.payload;
            if(payload == null){
                task = null;
            }else if(!(Boolean)payload.get("state")){
                requests[0].setMarkerInfo("fileUpload exception before perform normal network request!");
                task = null;
            }else{
                String paths  = (String)payload.get("paths");
                if(paths == null){
                    requests[0].setMarkerInfo("fileUpload exception before do normal request!");
                    task = null;
                }else if(StringUtils.isEmpty(requests[0].getPath())){
                    requests[0].setMarkerInfo("attach json is empty before do normal request!");
                    task = null;
                }else{
                    // defaultRequest false lets performNetworkRequest write the uploaded file ids
                    // into the attach JSON. The upload's timestamp becomes the base time.
                    task = performNetworkRequest(paths,requests[0].getFlags(),result.timestamp,requests[0].getPath(),false);
                }
            }
        }
        return task;
    }

    private TimedResult buildTaskReport(TimedResult result){
        TimedResult task = result;
        if(result != null && result.payload != null && result.payload instanceof Map){
            Map payload = (Map)result.payload;
            // Without a true state the normal call did not succeed, so its result is returned as
            // is and no report is sent.
            if(payload.get("state") == null ||  !(Boolean)payload.get("state")){
                return task;
            }

            CommitTaskReportBean bean = null;
            String attachments = requests[0].getExtraInfo();
            // With no sub-task id or no attachment JSON, the input result is returned unchanged.
            if(requests[0].getDefaultId() == 0 || StringUtils.isEmpty(attachments)){

            }else if((bean = new Gson().fromJson(attachments,CommitTaskReportBean.class)) != null){
                if(requests[0].getDefaultId() > 0){
                    bean.setSubTaskId(requests[0].getDefaultId());
                }
                bean.setDirectSubmit(true);
                TaskReportContent t = bean.getAchievement();
                // An empty achievement content is filled from an Integer "result" in the payload,
                // so 42 becomes "42". A non-Integer value raises ClassCastException, which is
                // caught and leaves the content empty.
                if(t != null && StringUtils.isEmpty(t.getContent())){
                    try{
                        if(payload.get("result") != null){
                            t.setContent(String.valueOf((Integer)payload.get("result")));
                            bean.setAchievement(t);
                        }
                    }catch (ClassCastException e){
                        e.printStackTrace();
                    }
                }
                String attach = new Gson().toJson(bean,CommitTaskReportBean.class);
                // Submitted as action 133 with defaultRequest true, so no file ids are filled in.
                // The new result replaces the input.
                TimedResult timedResult = performNetworkRequest(requests[0].getExtra(),133,result.timestamp,attach,true);
                task = timedResult;
            }
        }

        return task;
    }

    @Override
    public void onSuccess(TimedResult result) {
        requests[0].setMarkerInfo("file upload success,then we goon to do normal network request");
        StringUtils.logInfo(TAG,"onSuccess Crazy Upload ----------");
        // Resumes the chain with the upload result, which takes the checkUploadResult branch.
        dispatchRequests(result);
    }

    @Override
    public void onFailure(TimedResult result) {
        // Failure and progress only record a marker; neither one goes on to the API call.
        requests[0].setMarkerInfo("file upload fail,then stop next request");
    }

    @Override
    public void onProgress(TimedResult result) {
        requests[0].setMarkerInfo("file upload ongoing,then we goon to do normal network request");
    }

    /**
     * Looks up each comma-separated path in ContentDbManager and skips paths with no stored
     * UploadInfo. Returns null for empty ids or a null split, and otherwise a list that may be
     * empty.
     */
    private List<CrazyUploader.UploadArgs> parseUploadInfos(Context context,String ids){
        List<CrazyUploader.UploadArgs> result =  null;
        if(!StringUtils.isEmpty(ids)){
            ArrayList<String> uploads = StringUtils.split(ids,",");
            if(uploads != null && result == null){
                result = new ArrayList<CrazyUploader.UploadArgs>();
            }
            if(uploads != null){
                for(String up : uploads){
                    UploadInfo info = ContentDbManager.getInstance(context).findUploadInfoByFilePath(up);
                    if(info != null){
                        CrazyUploader.UploadArgs arg = new CrazyUploader.UploadArgs();
                        arg.paths = info.getFileName();
                        arg.fileName = info.getRowKey();
                        // rowKey keeps the looked-up path, while fileName takes the record's row
                        // key and paths takes its file name.
                        arg.rowKey = up;
                        result.add(arg);
                    }
                }
            }
        }
        return result;
    }

    private BaseRequest fillCheckBackFileIds(Context ctx,BaseRequest request,String ids){
        // There is nothing to fill when both ids and the path JSON are empty, or when no upload
        // record is found below.
        if(StringUtils.isEmpty(ids) && StringUtils.isEmpty(request.getPath())){
            return request;
        }
        List<CrazyUploader.UploadArgs> uploads = parseUploadInfos(ctx,ids);
        if(uploads == null || uploads.isEmpty()){
            return request;
        }
        Gson jsonMapper = new Gson();

        switch(request.getFlags()){
            case 226:
                CheckBackBean bean = new Gson().fromJson(request.getPath(), CheckBackBean.class);
                if(bean != null) {
                    String fileName = null;
                    if (uploads == null) {
                        fileName = bean.getFileId();
                    } else{
                        if (!uploads.isEmpty()) {
                            // Each non-null entry overwrites fileName, so the last one wins. For
                            // example, ids "p1,p2" with row keys r1 and r2 give fileId r2.
                            for (int i = 0; i < uploads.size(); i++) {
                                CrazyUploader.UploadArgs args = uploads.get(i);
                                if (args != null) {
                                    fileName = args.fileName;
                                }
                            }
                        }
                    }
                    bean.setFileId(fileName);
                }
                // The updated JSON is written back into the request's path, which
                // performNetworkRequest then re-reads. Other flags leave the request as it was.
                request.setPath(jsonMapper.toJson(bean,CheckBackBean.class));
            break;
        }

        return request;
    }

    /**
     * Returns null when attachJson is empty, when the action is neither 226 nor 133, or when the
     * check throws.
     */
    private TimedResult performNetworkRequest(String filePaths, int action, long timestamp, String attachJson, boolean defaultRequest) {
        TimedResult result = null;
        if(StringUtils.isEmpty(attachJson)){
            return result;
        }
        // Starts the elapsed-time measurement that is added to the base timestamp.
        long realtime = SystemClock.elapsedRealtime();

        // File ids are filled in only for upload follow-ups: paths are given, the extra is not a
        // "tempPath_" value, and defaultRequest is false.
        if(!StringUtils.isEmpty(filePaths)&& !StringUtils.isEmpty(attachJson) && !requests[0].getExtra().startsWith("tempPath_") && !defaultRequest){
                requests[0] = fillCheckBackFileIds(context,requests[0],filePaths);
                attachJson = requests[0].getPath();
            StringUtils.logInfo(TAG,"attach json after fill fileids ==== "+attachJson);
        }

        switch(action){
            case 226:
                try{
                    CheckBackBean bean = new Gson().fromJson(attachJson,CheckBackBean.class);
                    if(bean != null){
                        String name = bean.getName();
                        String card = bean.getCard();
                        Map res = ApiClient.getInstance(context).checkCardIdentity(card,name,bean.getFileId());
                        // The timestamp is the base plus the call's duration, so base 1000 and a
                        // 250 ms call give 1250. The request URL is the tag.
                        result = new TimedResult<Map>(requests[0].getUrl(),res,timestamp + (SystemClock.elapsedRealtime() - realtime));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case 133:
                // The task report from buildTaskReport (directSubmit set) goes to the sub-task submit.
                result = new TimedResult<Map>(requests[0].getUrl(),ApiClient.getInstance(context).submitSubTaskJson(attachJson),timestamp + (SystemClock.elapsedRealtime() - realtime));
                break;
            default:
                break;
        }
      return result;
    }
}
