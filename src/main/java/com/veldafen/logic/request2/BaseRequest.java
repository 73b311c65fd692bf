package com.veldafen.logic.request2;

import android.content.Context;

import com.veldafen.api.Status;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.net.FileDownloader;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class of requests whose parsed response is of type T.
 *
 * @param <T>
 */
public abstract class BaseRequest<T> {

    /**
     * Id returned by getDefaultId(); subclasses here do not override it.
     */
    public static final int DEFAULT_ID = 0;

    public enum LoadingMode {
        NONE,
        DIALOG,
        TOAST,
        PROGRESS
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    public interface CompletionListener {

        void onCompleted(boolean result, BaseRequest request);

    }

    public interface ResponseParser<T> {

        boolean isSuccess(T data);

        boolean isValid(T data);

        /**
         * @return the url to use for the request
         */
        String parseBody(T data, BaseRequest request);
    }

    public enum Protocol {
        HTTP,
        HTTPS,
        UPLOAD,
        DOWNLOAD,
        BITMAP,
    }

    public enum HttpMethod {
        GET,
        FORM,
        BODY,
    }

    /**
     * Cached response text with its own lifetime, counted from createTime.
     */
    public static final class CacheEntry {
        public long period;
        public long createTime;
        public String data;

        /**
         * Strictly greater, so an entry is still fresh at exactly period: createTime 1000 and
         * period 500 give not expired at 1500 and expired at 1501.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - createTime > period;
        }
    }


    public static final String TAG = BaseRequest.class.getSimpleName();


    private String url;
    private String sessionId;
    private CollectReportBean reportBean;
    private String filePaths;
    public String markerInfo;

    /**
     * Stored as an HttpMethod ordinal (GET = 0, FORM = 1, BODY = 2), so reordering that enum
     * changes what stored values mean.
     */
    private int method = HttpMethod.GET.ordinal();

    boolean enabled;
    boolean useCache;
    boolean keepAlive;
    long timeoutMillis = 1800000; // 30 min. by default
    private boolean shouldCache;
    private Priority priority = Priority.NORMAL;
    boolean persistent;
    int flags;
    int requestType;
    boolean forceRefresh;
    boolean debug;
    private boolean cancelled;
    public String cacheKey;
    public long requestTime;

    Map<String, String> headers;
    String contentType;
    /**
     * Raw type; subclasses may return a default parser when this is null.
     */
    ResponseParser parser;
    ResponseParser errorParser;

    private Response.ErrorListener<T> responseListener;
    public CompletionListener completionListener;

    /**
     * UI loading mode
     */
    public LoadingMode loadingMode = LoadingMode.NONE;

    public boolean silent;

    /**
     * Quiet request removes its files once completed
     */
    public boolean quiet;

    String extraInfo;

    public int protocol;

    public String attachData;

    public Status.StatusListener cacheConfig;

    String path;
    public String cacheDir;
    String extra;
    public FileDownloader.StatusListener progressListener;

    /**
     * Constructors without a type or path leave requestType 0 and path null; flags, extra and
     * debug keep their field defaults.
     */
    public BaseRequest(int requestType,String path){
        this.requestType = requestType;
        this.path = path;
    }

    public BaseRequest(int requestType,String path,int flags){
        this.requestType = requestType;
        this.path = path;
        this.flags = flags;
    }

    public BaseRequest(int requestType,String path,int flags,String extra){
        this.requestType = requestType;
        this.path = path;
        this.flags = flags;
        this.extra = extra;
    }

    public BaseRequest(int requestType,String path,int flags,boolean debug){
        this.requestType = requestType;
        this.path = path;
        this.flags = flags;
        this.debug = debug;
    }

    public BaseRequest(int requestType){
        this(requestType,null);
    }

    public BaseRequest(String path){
        this(0,path);
    }

    public BaseRequest(){
        this(0,null);
    }

    /**
     * Turns the raw timed result into a Response, or throws when it cannot.
     */
    public abstract Response<T> parseResponse(TimedResult<T> crazyResponse) throws BaseLogicException;

    public abstract void deliverResponse(T response, int status, int netStatus, String msg, int source);

    public abstract void deliverError(final BaseLogicException error,int status,int netStatus,String msg,int source);

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public ResponseParser getParser() {
        return parser;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public ResponseParser getErrorParser() {
        return errorParser;
    }

    public void setErrorParser(ResponseParser errorParser) {
        this.errorParser = errorParser;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * The text a BODY request sends; it is kept in contentType, the field HttpRequestBase writes
     * as the body.
     */
    public String getBody() {
        return contentType;
    }

    public void setBody(String body) {
        this.contentType = body;
    }

    /** The headers set with setHeaders go out with the request (HttpRequestBase adds them). */
    boolean useCustomHeaders;
    /** A service beside the app's own API; its url still comes from ApiClient's server setting. */
    boolean externalService;
    /** The BODY text is JSON: HttpRequestBase sends it as application/json. */
    boolean rawJsonBody;

    public void setUseCustomHeaders(boolean useCustomHeaders) {
        this.useCustomHeaders = useCustomHeaders;
    }

    public void setExternalService(boolean externalService) {
        this.externalService = externalService;
    }

    public void setRawJsonBody(boolean rawJsonBody) {
        this.rawJsonBody = rawJsonBody;
    }

    public boolean isRawJsonBody() {
        return rawJsonBody;
    }

    public Response.ErrorListener<T> getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(Response.ErrorListener<T> responseListener) {
        this.responseListener = responseListener;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public CompletionListener getCompletionListener() {
        return completionListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public LoadingMode getLoadingMode() {
        return loadingMode;
    }

    public void setLoadingMode(LoadingMode loadingMode) {
        this.loadingMode = loadingMode;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public Status.StatusListener getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(Status.StatusListener cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Also logs the marker text on every call.
     */
    public void setMarkerInfo(String markerInfo) {
        this.markerInfo = markerInfo;
        StringUtils.log(TAG, "Crazy Request Marker Info = " + markerInfo);
    }

    public void setFlags(int flags){
        this.flags = flags;
    }

    private int loadFlags(){
        return flags;
    }

    private boolean loadDebug(){
        return debug;
    }

    private int loadRequestType(){
        return requestType;
    }

    private String loadPath(){return path;}

    private void storePath(String path){
        this.path = path;
    }

    private String loadExtra(){ return extra;}

    public void setExtra(String extra){
        this.extra = extra;
    }

    public String getPath(){
        return loadPath();
    }

    public void setPath(String path){
        storePath(path);
    };

    public String getExtraInfo(){
        return extraInfo;
    }

    /**
     * Same value as getExtraInfo().
     */
    public String getExtraInfoText(){
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo){
        this.extraInfo = extraInfo;
    }

    public int getRequestType(){
        return loadRequestType();
    }

    public int getFlags(){
        return loadFlags();
    }

    public boolean isDebug(){
        return loadDebug();
    }

    public String getExtra(){
        return loadExtra();
    }

    public int getDefaultId(){
        return DEFAULT_ID;
    }

    /**
     * Base version only returns the bean; subclasses fill in upload details before returning it.
     */
    public CollectReportBean prepareReportBean (){
        return getReportBean();
    }

    public CollectReportBean fetchReportBean(){
        return  getReportBean();
    }

    public CollectReportBean getReportBean(){
        return reportBean;
    }

    public void setReportBean(CollectReportBean reportBean){
        this.reportBean = reportBean;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    public String getSessionId(){
        return sessionId;
    }

    /**
     * Parses extra as a comma-separated list of file paths, one FileUploadInfo each. Empty entries
     * are skipped. Returns null when extra is empty.
     */
    protected List<FileUploadInfo> buildUploadInfos(){
        List<FileUploadInfo> fileUploadInfos = null;
        if (!StringUtils.isEmpty(getExtra())) {
            try {
                // If split throws, the result stays null. If a later step throws, the entries
                // added so far are returned.
                List<String> paths = StringUtils.split(getExtra(), ",");
                fileUploadInfos = new ArrayList<FileUploadInfo>();
                for (String path : paths) {
                    if (!StringUtils.isEmpty(path)) {
                        FileUploadInfo uploadInfo = new FileUploadInfo();
                        // The name is the text after the last '/', so "/sdcard/a/b.jpg" gives
                        // "b.jpg". With no '/', lastIndexOf gives -1 and the whole path is used.
                        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                        uploadInfo.setFileName(fileName);
                        uploadInfo.setFilePath(path);
                        fileUploadInfos.add(uploadInfo);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileUploadInfos;
    }

    /**
     * Holds request settings and copies them onto a request through apply(). Fields never set keep
     * Java defaults, except method GET, priority NORMAL, loadingMode NONE and a 30 min. timeout.
     */
    public static class Builder {

        public long timeoutMillis = 1800000;

        public Map<String, String> headers;
        public String contentType;
        public String url;
        public String sessionId;
        public boolean enabled;
        public boolean keepAlive;
        public boolean noCache;
        public Context context;
        public ResponseParser parser;
        public ResponseParser errorParser;
        public boolean forceRefresh;
        public int method;
        public Priority priority;
        public boolean persistent;
        public boolean quiet;
        public int flags;
        public String path;
        public Response.ErrorListener<?> responseListener;
        public String filePaths;
        public String cacheKey;
        public String extraInfo;
        public CollectReportBean reportBean;
        public CompletionListener completionListener;
        public LoadingMode loadingMode = LoadingMode.NONE;
        public boolean silent;
        public int retryCount;
        public String attachData;
        public Status.StatusListener cacheConfig;
        public long requestTime;
        public String extra;
        public String markerInfo;
        public FileDownloader.StatusListener progressListener;

        /**
         * Stored as a Protocol ordinal; HTTP = 0.
         */
        public int protocol = Protocol.HTTP.ordinal();

        public Builder(Context ctx) {
            context = ctx;
            method = HttpMethod.GET.ordinal();
            priority = Priority.NORMAL;
        }

        /**
         * Every listed field is written, nulls included, so values set on the request before this
         * call are overwritten.
         */
        public void apply(BaseRequest request) {

            request.setUrl(url);
            request.setSessionId(sessionId);
            request.setEnabled(enabled);
            request.setKeepAlive(keepAlive);
            request.setTimeoutMillis(timeoutMillis);
            request.setPriority(priority);
            request.setParser(parser);
            request.setErrorParser(errorParser);
            request.setForceRefresh(forceRefresh);
            request.setHeaders(headers);
            request.setContentType(contentType);
            request.setMethod(method);
            request.setPersistent(persistent);
            request.setFlags(flags);
            request.setResponseListener(responseListener);
            request.setFilePaths(filePaths);
            // extra receives the same comma-separated paths as filePaths; buildUploadInfos() reads
            // them from extra.
            request.setExtra(filePaths);
            request.setCacheKey(cacheKey);
            request.setPath(path);
            request.setExtraInfo(extraInfo);
            request.setReportBean(reportBean);
            request.setCompletionListener(completionListener);
            request.setQuiet(quiet);
            request.setLoadingMode(loadingMode);
            request.setSilent(silent);
            request.setProtocol(protocol);
            request.setAttachData(attachData);
            request.setCacheConfig(cacheConfig);
            request.setRequestTime(requestTime);
            request.progressListener = progressListener;
            // Set only by setExtra and setMarkerInfo; otherwise extra keeps the file paths.
            if (extra != null)
                request.setExtra(extra);
            if (markerInfo != null)
                request.setMarkerInfo(markerInfo);
        }

    }

}
