/*
 * Talks to the upload server in three steps: uploadFile asks the server to create a file record
 * from the local file's name, type, size and duration; queryFileStatus asks how much of a file the
 * server already holds; uploadStream then POSTs the remaining bytes from a start offset. The first
 * two go through HttpRequestClient and turn its Response into a map with buildResult. uploadStream
 * runs its own HttpPost whose body is a ProgressInputStreamEntity, so each write reports to the
 * UploadTracker's listener. Result maps carry a Boolean "state" and, when there is one, a "result"
 * body. Endpoint URLs are static on ApiClient and are configured on first use while still null.
 */
package com.veldafen.upload;

import android.content.Context;

import com.veldafen.api.ApiClient;
import com.veldafen.api.HttpRequestClient;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.ErrorCallbacks;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CoreProtocol {

    private static final String TAG = "CoreProtocol";

    private Context context;
    /**
     * Chunk size for reading a file while hashing it: 100 * 1024 = 102400 bytes per read.
     */
    private final int BUFFER_SIZE = 100 * 1024; //100k
    public static HttpClient httpClient;

    String AUTHORIZATION = "OAuth2 <ACCESS_TOKEN>";
    /**
     * Files longer than 41943040 bytes take the branch in digestFile that also counts a
     * percentage.
     */
    public final static int LARGE_FILE_SIZE = 40 * 1024 * 1024; //40M

    public CoreProtocol(Context context) {
        this.context = context;
    }

    /**
     * Closes the entity's content stream so the connection can be reused. Any exception, including
     * one from a response without an entity, is logged and not thrown.
     */
    public void releaseResponse(HttpResponse res) {
        if (res != null) {
            try {
                InputStream is = res.getEntity().getContent();
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Utility.logException(TAG, e);
            }
        }
    }

    /**
     * 获取服务端返回的response内容
     */
    private String readBody(HttpResponse res) {
        // Returns null only for a null response. Lines are joined with no separators, so a body
        // "a\nb" comes back as "ab". On an IOException or OutOfMemoryError it returns whatever was
        // read so far.
        String responseBody = null;
        if (res != null) {
            StringBuilder sBuilder = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));
                String line = reader.readLine();
                while (line != null) {
                    sBuilder.append(line);
                    line = reader.readLine();
                }

            } catch (IllegalStateException e) {
                // 每个reponse响应只能调用getEntity的getContent方法一次
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                Utility.writeLog(TAG, "parseJsonString error");
            }
            responseBody = sBuilder.toString();
        }
        return responseBody;
    }

    /**
     * Builds a failure map: state is false, and the body goes under "result" only when it is
     * non-empty.
     */
    private Map<String, Object> buildErrorResult(HttpResponse res) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("state", false);
        if (res != null) {
            String result = readBody(res);
            Utility.writeLog(TAG, "the errorString = "
                    + result);
            if (!Utility.isEmpty(result)) {
                map.put("result", result);
            }
        }
        return map;
    }

    private boolean isValid(String text) {
        return StringUtils.checkLength(text, 0);
    }

    /**
     * 在服务端创建上传文件记录
     */
    public Map<String, Object> uploadFile(ErrorCallbacks.ErrorListener callback,
                                          String actionID, String filePath, String fileID, int timeLength) {

        //result存放上传文件操作返回结果信息，state表示操作是否成功
        Map<String, Object> result = new HashMap<String, Object>();
        // Stays false if the request throws or returns null, because only a non-null Response
        // replaces this map.
        result.put("state", false);

        File file = new File(filePath);
        // Takes the text after the last '/'. For a path with no '/', lastIndexOf gives -1, so the
        // whole path is used.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                filePath.length());
        //修改时间
        long updateTime = 0;
        if (updateTime == 0) {
            updateTime = file.lastModified();
        }

        // Looks up the MIME type by path first and guesses from the bare file name only when that
        // lookup is empty.
        String fileMimeType = StringUtils.getMimeType(filePath);
        if (StringUtils.isEmpty(fileMimeType)){
            fileMimeType = StringUtils.guessMimeType(fileName);
        }
        StringUtils.log("CoreProtocol", "THE MIME ABOUT FILE When upload ==== "
                + fileMimeType);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("file_content_type", fileMimeType));
        // Sends the text after the last '.' as the type, so "/a/clip.mp4" gives "mp4". A name with
        // no dot sends the whole path.
        params.add(new BasicNameValuePair("file_type", filePath.substring(
                filePath.lastIndexOf(".") + 1, filePath.length())));
        params.add(new BasicNameValuePair("time_length",String.valueOf
                (timeLength)));
        params.add(new BasicNameValuePair("file_name", fileName));
        // File.length() is 0 for a file that does not exist, so a missing file is reported as size
        // 0.
        params.add(new BasicNameValuePair("file_size", String.valueOf(new File(filePath).length())));

        if (ApiClient.createFileItemUrl == null) {
            ApiClient api = ApiClient.getInstance(context);
            api.configureEndpoints(false);
        }

        // The parameters are URL-encoded as UTF-8 and appended after "?" to the static create URL.
        String createUrl = ApiClient.createFileItemUrl + "?"
                + URLEncodedUtils.format(params, "utf-8");

        try {

            HttpRequestClient client = new HttpRequestClient(context);
            Response<?> res = client.request(createUrl, BaseRequest.HttpMethod.FORM.ordinal());
            if (res != null) {
                result = buildResult(context, res);
            }

        } catch (BaseLogicException e) {
            e.printStackTrace();
            StringUtils.logException(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On success, the map holds Response.result with state true. On failure, a non-empty error
     * payload is cast to String and parsed by ApiClient.parseErrorResult into "result", and state
     * stays false. A failure without an error or payload gives just state false.
     */
    public Map<String, Object> buildResult(Context context, Response<?> res) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("state", false);
        if (res != null) {

            if (!res.isSuccess()) {
                BaseLogicException e = res.error;
                if (e != null) {
                    TimedResult result = e.getResponse();
                    if (result != null) {
                        if (!StringUtils.isEmpty((String) result.payload)) {
                            map.put("result", ApiClient.getInstance(context).parseErrorResult((String) result.payload));
                            map.put("state", false);
                        }
                    }
                }

            } else {
                map.put("result", res.result);
                map.put("state", true);
            }
        }
        return map;
    }

    /**
     * Sets state true only for HTTP 200 with a JSON body whose "success" is true. With "success":
     * false the body is still kept under "result" but state stays false. A missing "success" key
     * or unparsable JSON leaves only state false. For a non-200 status the body is closed unread.
     */
    private Map<String, Object> parseUploadResponse(HttpResponse httpResponse) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("state", false);
        Utility.writeLog(TAG, "request respose = "
                + httpResponse);
        if (httpResponse != null) {
            int code = httpResponse.getStatusLine().getStatusCode();
            Utility.writeLog(TAG, "request statusCode = "
                    + code);

            if (code == 200) {
                String response = readBody(httpResponse);
                Utility.writeLog(TAG, "the request json String= "
                        + response);
                if (!Utility.isEmpty(response)) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // isNull is true both for an absent key and for a JSON null, so either
                        // leaves the map untouched.
                        if (!jobj.isNull("success")) {
                            if (jobj.getBoolean("success")) {

                                map.put("result", response);
                                map.put("state", true);
                            } else {
                                map.put("result", response);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                releaseResponse(httpResponse);
            }
        }
        return map;
    }

    /**
     * 判断断点续传文件已上传长度
     */
    public Map<String, Object> queryFileStatus(String fileID) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("file_id", fileID));

        if (ApiClient.tempLengthUrl == null) {
            ApiClient api = ApiClient.getInstance(context);
            api.configureEndpoints(false);
        }

        String getTempLengthUrl = ApiClient.tempLengthUrl + "?"
                + URLEncodedUtils.format(params, "utf-8");
        // Unlike the other request methods, this one returns null rather than a state-false map
        // when the request throws or yields no Response, so callers must check for null.
        Map<String, Object> result = null;
        try {
            HttpRequestClient client = new HttpRequestClient(context);
            Response<String> res = client.stripQuery(getTempLengthUrl);
            if (res != null) {
                result = buildResult(context, res);
            }

        } catch (BaseLogicException e) {
            e.printStackTrace();
            StringUtils.logException(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 得到文件的SHA值
     */
    public String getFileHash(String localPath, String fileID) {
        // "SHA" is the JCA name for SHA-1. A file that does not exist gives an empty string, and a
        // read or algorithm failure surfaces as the RuntimeException from digestFile.
        byte[] signature = digestFile(null, "SHA", localPath, fileID);
        if (signature != null) {
            return ByteUtil.toHex(signature);
        } else {
            return "";
        }
    }

    /**
     * Feeds the file through MessageDigest in BUFFER_SIZE chunks. It returns null when the file is
     * missing or on OutOfMemoryError, and wraps any other exception in a RuntimeException with the
     * message "<digest> hash fail".
     */
    private byte[] digestFile(ErrorCallbacks.ErrorListener callback, String digest,
                              String localPath, String fileID) {
        byte[] digestRetn = null;
        FileInputStream fis = null;
        try {
            File f = new File(localPath);
            if (f.exists()) {
                long fileLength = f.length();
                long currentLength = 0;
                fis = new FileInputStream(f);
                MessageDigest md = MessageDigest.getInstance(digest);
                byte[] chunk = new byte[BUFFER_SIZE];
                int length = 0;
                if (fileLength <= LARGE_FILE_SIZE) {
                    // read returns -1 only at end of file; a zero-length read keeps the loop
                    // going.
                    while ((length = fis.read(chunk, 0, BUFFER_SIZE)) > -1) {
                        md.update(chunk, 0, length);
                    }
                } else {
                    while ((length = fis.read(chunk, 0, BUFFER_SIZE)) > -1) {
                        md.update(chunk, 0, length);
                        currentLength += length;
                        // The product is computed in long before dividing. For example, 26214400
                        // of 52428800 bytes gives 50.
                        int progress = (int) (currentLength * 100 / fileLength);
                        if (progress <= 100) {
                            if (callback != null) {
                            }
                        }
                    }
                }
                fis.close();
                digestRetn = md.digest();
            }
        } catch (Exception e) {
            throw new RuntimeException(digest + " hash fail", e);
        } catch (OutOfMemoryError e) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return digestRetn;
    }

    /**
     * 字节流上传主方法
     *
     * @param fileID        文件ID
     * @param startPosition 上传起始位置
     * @param file          上传文件在手机端的路径
     */
    public Map<String, Object> uploadStream(String fileID,
                                            long startPosition, String file, String actionID,
                                            ErrorCallbacks.ErrorListener callback, UploadTracker tracker) {

        // Returned as-is when the path is empty, the file is missing, or any exception is thrown
        // below.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("state", false);

        if (Utility.isEmpty(file)) {
            return result;
        }

        File uploadFile = new File(file);
        if (!uploadFile.exists()) {
            return result;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("file_id", fileID));
        params.add(new BasicNameValuePair("start_pos", String
                .valueOf(startPosition)));

        HttpPost httpPost = new HttpPost();
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(uploadFile);

            // A negative start position is clamped to 0 for skipping, so the body begins at the
            // first byte the server does not hold yet.
            long fileLenth = startPosition >= 0 ? startPosition : 0;

            fis.skip(fileLenth);

            if (ApiClient.uploadFileItemUrl == null) {
                ApiClient api = ApiClient.getInstance(context);
                api.configureEndpoints(false);
            }

            String fullUrl = ApiClient.uploadFileItemUrl
                    + "?" + URLEncodedUtils.format(params, "utf-8");

            Utility.writeLog(TAG, "the upload stream url = " + fullUrl);


            httpPost.setURI(URI.create(fullUrl));
            httpPost.addHeader("Accept-Charset", "UTF-8");
            httpPost.addHeader("Accept", "application/json");
            httpPost.addHeader("Connection", "Keep-Alive");
            httpPost.addHeader("Accept-Language", "zh-CN,en,*");
            httpPost.addHeader("X-Requested-With", "true");
            httpPost.addHeader("User-Client", Utility.CLIENT_NAME);
            StringUtils.log(TAG, "add the session id cookie when post");
            // Sends the current session id as the "sid" cookie, since this POST bypasses
            // HttpRequestClient.
            httpPost.addHeader("Cookie", "sid=" + UserSession.getInstance(context).getSessionId());

            String version = "android/" + StringUtils.getVersionName(context);
            httpPost.addHeader("user-agent", version);

            // The POST is registered before it executes so that UploadTracker.cancelUpload(file)
            // can abort it from another thread while the body is streaming.
            tracker.putRequest(file, httpPost);

            long totalLength = uploadFile.length();
            // The body is the rest of the file; for example, total 1000 and start 400 give 600
            // bytes.
            long uploadLength = (totalLength - (startPosition < 0 ? 0 : startPosition));
            HttpEntity entity = new ProgressInputStreamEntity(fis, startPosition, uploadLength,
                    tracker.getListener(),
                    file, actionID, fileID, callback, totalLength);

            httpPost.setEntity(entity);
            // execute blocks until the server answers. While the body is written, the entity's
            // writeTo drives the progress listener.
            HttpResponse httpResponse = ApiClient.getInstance(context)
                    .createHttpClient(fullUrl, false).execute(httpPost);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Utility.writeLog(TAG, "uploadFileStream response code = "
                    + statusCode);
            // The outcome is written to the content database: flag 1 with the full length on
            // success, or flag 2 with the original start position otherwise.
            // updateCollectTotalSize(actionID) follows either way, then the callback gets 7001 or
            // 7005/7020.
            Map<String, Object> uploadResult = parseUploadResponse(httpResponse);

            if (uploadResult != null) {
                // parseUploadResponse always puts a Boolean under "state", so this cast and
                // unboxing never meet null.
                if ((Boolean) uploadResult.get("state")) {
                    ContentDbManager.getInstance(context).updateUploadFlagByRowKey(
                            fileID, totalLength, 1);
                    ContentDbManager.getInstance(context).updateCollectTotalSize(actionID);
                    if (callback != null) {
                        callback.onError(7001, file, actionID, null);
                    }
                } else {

                    ContentDbManager.getInstance(context).updateUploadFlagByRowKey(
                            fileID, startPosition, 2);
                    ContentDbManager.getInstance(context).updateCollectTotalSize(actionID);
                    if (callback != null) {

                        if (Boolean.TRUE.equals(uploadResult.get("FILE_MODIFIED"))) {
                            callback.onError(7005, file, actionID, null);
                        } else {
                            callback.onError(7020, file, actionID, null);
                        }
                    }
                }
            }
            return uploadResult;

        } catch (Exception e) {
            e.printStackTrace();
            Utility.writeLog(TAG, "may be network error------");
            if (callback != null) {
                callback.onError(7020, file, actionID, null);
            }
            UploadTracker.cancelUpload(file);


        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every path, so the POST is aborted and its connection released even after a
            // successful response.
            abortPost(httpPost);
        }
        return result;
    }

    /**
     * Does nothing for a null request or one that is already aborted, so repeated calls do no
     * harm.
     */
    private void abortPost(HttpPost request) {
        // release the current connection to the Server
        if (request != null && !request.isAborted()) {

            StringUtils.log(TAG, "abort http post");
            request.abort();
        }
    }

    /**
     * 上传文件的中间类，负责监控文件上传的进展情况
     */
    public static interface ProgressListener {
        /**
         * transferred counts only the bytes sent in this request. The listener adds startPosition
         * to get the absolute offset within the file of length total.
         */
        public void onProgress(long transferred, long total, long startPosition,
                               String file, String actionID, String fileID,
                               ErrorCallbacks.ErrorListener callback);
    }

    /**
     * Forwards every write to the wrapped stream and then reports the running byte count. How
     * often the listener fires depends on the chunk sizes used by whoever writes.
     */
    private static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;
        private long contentLength;
        private long totalLength;
        private long startPosition;
        private String file;
        private String actionID;
        private String fileID;
        ErrorCallbacks.ErrorListener callback;

        public ProgressOutputStream(OutputStream out,
                                    ProgressListener listener,
                                    long contentLength,
                                    long startPosition,
                                    String file, String actionID,
                                    String fileID,
                                    ErrorCallbacks.ErrorListener callback,
                                    long totalLength) {
            super(out);
            this.listener = listener;
            transferred = 0;
            this.contentLength = contentLength;
            this.totalLength = totalLength;
            this.startPosition = startPosition;
            this.file = file;
            this.actionID = actionID;
            this.fileID = fileID;
            this.callback = callback;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            // Counted from zero for each stream instance, so a resumed upload starts again at 0
            // and relies on startPosition for the offset.
            transferred += length;
            listener.onProgress(transferred, totalLength, startPosition, file, actionID, fileID, callback);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            transferred++;
            listener.onProgress(transferred, totalLength, startPosition, file, actionID, fileID, callback);
        }
    }

    /**
     * An inner class because uploadStream builds it from an instance. super(inputStream,
     * contentLength) declares the body length as the bytes remaining after startPosition.
     */
    public class ProgressInputStreamEntity extends InputStreamEntity {
        private final ProgressListener listener;
        private final long contentLength;
        private final long totalLength;
        private final long startPosition;
        private final String file;
        private final String actionID;
        private final String fileID;
        private final ErrorCallbacks.ErrorListener callback;

        public ProgressInputStreamEntity(InputStream inputStream,
                                         long startPosition,
                                         long contentLength,
                                         ProgressListener listener,
                                         String file, String actionID,
                                         String fileID,
                                         ErrorCallbacks.ErrorListener callback,
                                         long totalLength) {
            super(inputStream, contentLength);
            this.listener = listener;
            this.contentLength = contentLength;
            this.totalLength = totalLength;
            this.startPosition = startPosition;
            this.file = file;
            this.actionID = actionID;
            this.fileID = fileID;
            this.callback = callback;
        }

        @Override
        public void writeTo(final OutputStream out) throws IOException {
            // Each writeTo wraps the target in a fresh ProgressOutputStream, so
            // InputStreamEntity's copy loop sends every chunk through the progress counter.
            super.writeTo(new ProgressOutputStream(out, listener,
                    contentLength, startPosition, file, actionID, fileID, callback, totalLength));
        }
    }
}
