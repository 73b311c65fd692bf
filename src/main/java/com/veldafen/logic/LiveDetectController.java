/*
 * Runs a face-verification flow for the host Activity. startLiveDetect launches CTIDMainActivity
 * for capture, and extractResultBytes or cacheFaceImage stores the image in pngBytes.
 * startVerification checks and stores the ID number and name, then sends a first request to
 * ApiClient.randomNumberUrl. submitVerification sends the 3DES-encrypted ID number and name with
 * the Base64 image to ApiClient.authenticateUrl, so it relies on both earlier steps. The
 * controller registers itself with RequestManager as the callback, which shows and dismisses a
 * shared progress dialog around each request. isPassed turns the server's authenResult code into a
 * pass flag and a toast.
 */
package com.veldafen.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.LiveDetectResult;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.guardcloud.resources.CTIDMainActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.DesEncryptor;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 人机交互模块
 */
public class LiveDetectController implements RequestManager.RequestCallback {

    /**
     * 请求不同结果处理
     */
    Response.ErrorListener<String> requestCallback = new LiveDetectResponseHandler(this);

    /**
     * Null whenever no dialog is held: showProgressDialog only creates one while this is null, and
     * dismissDialog sets it back to null.
     */
    ConfirmDialogBuilder progressDialog;

    public static final String STATE_ON = "1";

    public static final String STATE_OFF = "0";

    /**
     * Key that submitVerification uses to 3DES-encrypt the ID number and the user name.
     */
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    /**
     * 身份证号
     */
    String idCardNumber;
    /**
     * 用户姓名
     */
    String userName;

    /**
     * 当前Activity
     */
    Activity activity;

    /**
     * 人像信息
     */
    byte[] pngBytes;

    /**
     * 结果
     */
    ResultListener resultListener;

    /**
     * Binds to the context only when it implements ResultListener. Otherwise activity stays null,
     * and every method that uses it directly (toasts, dialogs, requests) needs a bound Activity.
     */
    public LiveDetectController(Context context) {
        if (context instanceof ResultListener) {
            this.activity = (Activity) context;
            setResultListener((ResultListener) context);
        }
    }

    /**
     * 开始检测
     */
    public void startLiveDetect(int resultCode, boolean isFont) {
        // Also works as a null check: with an unbound controller, nothing is launched.
        if (activity instanceof Activity) {
            Intent it = new Intent();
            it.setClass(activity, CTIDMainActivity.class);
            it.putExtra("isFront", isFont);
            // resultCode is passed as the request code, so the capture result comes back to the
            // host Activity's onActivityResult under that code.
            activity.startActivityForResult(it, resultCode);
        }
    }

    /**
     * 缓存照片信息
     *
     * @param mBitmap
     */
    public void cacheFaceImage(Bitmap mBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the stored bytes, which
        // replace any earlier image.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        pngBytes = stream.toByteArray();
    }


    /**
     * 提取检测结果
     *
     * @param data
     * @return
     */
    public byte[] extractResultBytes(Intent data) {
        byte[] barray = null;
        if (data != null) {
            // 获取结果
            Bundle b = data.getBundleExtra("result");
            // Needs a "result" bundle in the Intent; without one, b is null and this line throws.
            boolean isRealPerson = b.getBoolean("check_pass");
            b.getString("mBadReason");
            if (isRealPerson) {
                byte[] mThumPNG = b.getByteArray("pic_thumbnail");
                // pngBytes is overwritten here even when the thumbnail turns out to be missing, so
                // the field can change while this method still returns null.
                pngBytes = b.getByteArray("encryption");
                if ((mThumPNG != null) && (pngBytes != null)) {
                    barray = pngBytes;
                } else {
                    showMessage("抱歉！您的动作不符合");
                }
            }
        }
        // Null when data is null, when check_pass is false (no toast), or when either byte array
        // is missing (toast shown). Otherwise the same array now held in pngBytes.
        return barray;
    }


    /**
     * 显示提示(多语言)
     *
     * @param msg 多语言ID
     */
    void showMessageRes(int msg) {
        ToastUtils.showLongRes(activity, msg);
    }

    /**
     * 显示提示
     *
     * @param msg 文本
     */
    private void showMessage(String msg) {
        ToastUtils.showLong(activity, msg);
    }


    /*开始http请求验证*/
    public void startVerification(String city_number, String real_name) {
        // The ID number is checked before the name, so at most one hint is shown per call.
        if (StringUtils.isEmpty(city_number)) {
            showMessageRes(R.string.before_live_detect_iccard_need);
            return;
        }
        if (StringUtils.isEmpty(real_name)) {
            showMessageRes(R.string.before_live_detect_realname_need);
            return;
        }
        this.idCardNumber = city_number;
        this.userName = real_name;
        RequestManager requestManager = RequestManager.getInstance(activity);
        requestManager.setListener(this);
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        // A fresh session ID per call, so each verification attempt starts its own server session.
        qparams.add(new BasicNameValuePair("sessionID", UUID.randomUUID().toString()));
        qparams.add(new BasicNameValuePair("picCtlVersion", "1.1.1.1"));
        qparams.add(new BasicNameValuePair("cardReaderVersion", "1.1.1.1"));
        // The parameters are URL-encoded as UTF-8 into the query string; ResponseChecker then
        // judges the reply.
        String url = ApiClient.randomNumberUrl + "?" + URLEncodedUtils.format(qparams, "utf-8");
        requestManager.startRequests(new StringJsonRequest.StringJsonRequestFactory(activity)
                        .setUrl(url)
                        .setLoadingMessage(activity.getString(R.string.live_detect_ongoing))
                        .setRequestId(278)//这里只是标记,用于区分请求
                        .setCallback(requestCallback)
                        .setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                        .setLoadingMode(BaseRequest.LoadingMode.DIALOG)
                        .setResponseParser(new ResponseChecker(this))
                        .build()
        );
    }

    final void submitVerification(String business, String session) {
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        // Upper-cased before encryption, e.g. an ID ending in "x" is sent with "X". Needs
        // startVerification to have stored idCardNumber first, or toUpperCase throws.
        String idnumber = idCardNumber.toUpperCase();
        String name = userName;
        try {
            idnumber = DesEncryptor.encrypt3DES(idnumber, ENCRYPT_KEY);
            name = DesEncryptor.encrypt3DES(name, ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        qparams.add(new BasicNameValuePair("idcard", idnumber));
        qparams.add(new BasicNameValuePair("username", name));
        qparams.add(new BasicNameValuePair("authenMode", "8"));
        try {
            // Sends whatever pngBytes holds at this point, from cacheFaceImage or from
            // extractResultBytes, whichever ran last.
            String mData = Base64.encodeToString(pngBytes, Base64.DEFAULT);
            qparams.add(new BasicNameValuePair("picData", mData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        qparams.add(new BasicNameValuePair("businessSerial", business));
        qparams.add(new BasicNameValuePair("sessionID", session));
        qparams.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        RequestManager requestManager = RequestManager.getInstance(activity);
        requestManager.setListener(this);
        // Unlike the first request, this reply is parsed by JsonResponseHandler, and its request
        // ID 234 gets extra dialog handling in handleWorkResult.
        String url = requestManager.appendListParams(ApiClient.authenticateUrl, qparams);
        requestManager
                .startRequests(new StringJsonRequest.StringJsonRequestFactory(activity)
                                .setUrl(url)
                                .setLoadingMessage(activity.getString(R.string.live_detect_ongoing))
                                .setRequestId(234)//这里只是标记,用于区分请求
                                .setCallback(requestCallback)
                                .setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                                .setLoadingMode(BaseRequest.LoadingMode.DIALOG)
                                .setResponseParser(new JsonResponseHandler(this))
                                .build()
                );
    }


    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * A null bean fails silently. An empty authenResult fails with the generic toast. Otherwise
     * only a code starting with "00" passes. The code needs at least two characters, since
     * substring(0, 2) throws on shorter text.
     */
    boolean isPassed(LiveDetectResult bean) {
        boolean result = true;
        if (bean == null) {
            result = false;
        } else {
            if (bean == null) {
                showMessageRes(R.string.live_detect_unpass);
                result = false;
            } else {
                if (StringUtils.isEmpty(bean.getAuthenResult())) {
                    showMessageRes(R.string.live_detect_unpass);
                    result = false;
                } else {
                    // The first character is the data-check digit and the second the
                    // portrait-check digit, and their messages join. Example: "1E" gives
                    // "保留数据匹配失败,人像匹配失败".
                    String err = bean.getAuthenResult().substring(0, 2);
                    if (!err.equals("00")) {
                        String error = err.substring(0, 1);
                        String picError = err.substring(1, 2);
                        StringBuilder stringBuilder = new StringBuilder();
                        if (error.equals("1")) {
                            stringBuilder.append("保留数据匹配失败,");
                        } else if (error.equalsIgnoreCase("2")) {
                            stringBuilder.append("该序列已失效");
                        } else if (error.equalsIgnoreCase("3")) {
                            stringBuilder.append("查找不到该认证");
                        } else if (error.equalsIgnoreCase("4")) {
                            stringBuilder.append("该序列已失效");
                        } else if (error.equalsIgnoreCase("5")) {
                            stringBuilder.append("保留数据匹配失败");
                        } else if (error.equalsIgnoreCase("6")) {
                            stringBuilder.append("保留数据匹配失败");
                        } else if (error.equalsIgnoreCase("7")) {
                            stringBuilder.append("系统错误");
                        } else if (error.equalsIgnoreCase("X")) {
                            stringBuilder.append("程序未执行");
                        }
                        if (picError.equalsIgnoreCase("1")) {
                            stringBuilder.append("人像匹配失败,");
                        } else if (picError.equalsIgnoreCase("2")) {
                            stringBuilder.append("人像匹配失败");
                        } else if (picError.equalsIgnoreCase("3")) {
                            stringBuilder.append("人像匹配失败");
                        } else if (picError.equalsIgnoreCase("4")) {
                            stringBuilder.append("人像匹配失败");
                        } else if (picError.equalsIgnoreCase("5")) {
                            stringBuilder.append("人像匹配失败");
                        } else if (picError.equalsIgnoreCase("A")) {
                            stringBuilder.append("对比数据操作异常");
                        } else if (picError.equalsIgnoreCase("B")) {
                            stringBuilder.append("对比系统异常");
                        } else if (picError.equalsIgnoreCase("C")) {
                            stringBuilder.append("业务流水号出错");
                        } else if (picError.equalsIgnoreCase("D")) {
                            stringBuilder.append("找不到流水号");
                        } else if (picError.equalsIgnoreCase("E")) {
                            stringBuilder.append("人像匹配失败");
                        } else if (picError.equalsIgnoreCase("F")) {
                            stringBuilder.append("人像匹配失败");
                        } else if (picError.equalsIgnoreCase("G")) {
                            stringBuilder.append("对比系统异常");
                        }
                        // Falls back to the generic unpassed text when neither character matched a
                        // known value, e.g. "99".
                        showMessage(!StringUtils.isEmpty(stringBuilder.toString()) ? stringBuilder.toString() : activity.getString(R.string.live_detect_unpass));
                        result = false;
                    }
                }
            }
        }
        return result;
    }


    @Override
    public void beforeCrazyWork(String progressMessage, int modle) {
        // Compares modle against LoadingMode ordinals. NONE and any unknown value show nothing,
        // and an empty message is replaced by R.string.loading.
        if (modle != BaseRequest.LoadingMode.NONE.ordinal()) {
            if (StringUtils.isEmpty(progressMessage)) {
                progressMessage = activity.getString(R.string.loading);
            }
            if (modle == BaseRequest.LoadingMode.DIALOG.ordinal()) {
                showProgressDialog(progressMessage);
            } else if (modle == BaseRequest.LoadingMode.TOAST.ordinal()) {
                showMessage(progressMessage);
            }
        }
    }

    @Override
    public void afterCrazyWork(Object data, int state, String message, int request_id, boolean fromCache) {
        // data must be a String, since both requests here use StringJsonRequest; any other type
        // throws ClassCastException.
        handleWorkResult((String) data, state, message, request_id, fromCache);
    }

    /**
     * 设备验证结果信息处理
     *
     * @param result
     * @param state
     * @param message
     * @param request_id
     * @param fromCache
     */
    public void handleWorkResult(String result, int state, String message, int request_id, boolean fromCache) {
        StringUtils.log("a", "the results = " + result);
        if (!fromCache) {
            dismissDialog();
        }
        // Cached replies skip the dismissal above, so this is what closes the dialog for request
        // 234 when state is 0 or 2. When both checks run, the second does nothing because
        // progressDialog was already cleared.
        if ((state == 2 || state == 0) && request_id == 234) {
            dismissDialog();
        }
    }

    /**
     * 显示进度条
     *
     * @param msg 提示信息
     */
    private void showProgressDialog(String msg) {
        // Only one dialog is kept. While one is held, a new message is not applied, and nothing is
        // created once the Activity is finishing.
        if (progressDialog == null && !activity.isFinishing()) {
            progressDialog = new ConfirmDialogBuilder(activity, false);
            progressDialog.setFirstListener(new com.veldafen.dialog.DialogListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            progressDialog.setMessage(msg);
            progressDialog.createDialog();
        }
    }

    /**
     * 取消进度对话框
     */
    private void dismissDialog() {
        // When the Activity is finishing, the reference is kept and not cleared, so
        // showProgressDialog will not create another dialog on this controller.
        if (!activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * The Context given to the constructor must implement this, because that is the only way the
     * controller binds to its Activity.
     */
    public interface ResultListener {
        /**
         * 结束检测
         *
         * @param isPassed true=通过，false=失败
         */
        void onDetectFinished(boolean isPassed);
    }
}
