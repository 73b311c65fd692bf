/*
 * Opens a full-screen camera for one of seven action types, which the static start methods place
 * in the launching intent together with an optional path. onCreate reads both extras.
 * showOverlayLayout then picks the guide overlay and, for the face type, switches to the front
 * camera. The capture button hands a callback to the CameraView focus listener, and
 * getOrCreateFilePath supplies the caller's path or a timestamped one under DCIM/Camera, keeping
 * it for later calls.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veldafen.ui.CameraView;
import com.veldafen.ui.VerticalTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomCameraActivity extends BaseActivity {

    /**
     * These values go into the action_type extra; 0 and 1 hide the overlay, and each other value
     * picks a guide layout.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_CAR = 2;
    public static final int TYPE_CARD = 3;
    public static final int TYPE_FACE = 4;
    public static final int TYPE_ID_CARD = 5;
    public static final int TYPE_PERSON = 6;
    //    保存路径
    private static final String EXTRA_SAVE_PATH = "save_path";
    private static final String EXTRA_ACTION_TYPE = "action_type";
    private static final String EXTRA_FILE_PATH = "file_path";
    private static final String VIDEO_EXTENSION = ".mp4";
    private static final String PHOTO_EXTENSION = ".jpg";
    /**
     * Built once when the class loads, from the external storage root plus "/DCIM/Camera/".
     */
    private static final String SAVE_DIRECTORY = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    String filePath;
    private CameraView cameraView;
    private int actionType;
    private FrameLayout floatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws
        // AndroidRuntimeException once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_camera);
        // A missing extra falls back to photo mode.
        actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, TYPE_PHOTO);
        // The starters put the caller's path under file_path; a null or empty value makes
        // getOrCreateFilePath generate one.
        filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        cameraView = (CameraView) findViewById(R.id.camera_view);
        findViewById(R.id.capture_ib).setOnClickListener(this);
        floatView = (FrameLayout) findViewById(R.id.float_view);
        showOverlayLayout();
    }

    private void showOverlayLayout() {
        if (actionType == TYPE_VIDEO || actionType == TYPE_PHOTO) {
            //            如果是拍摄模式的，隐藏悬浮层
            floatView.setVisibility(View.GONE);
        } else {
            // inflate with attachToRoot set to true returns the root, so overlayLayout is
            // floatView itself and the lookups below search the whole inflated layout.
            View overlayLayout = LayoutInflater.from(this).inflate(R.layout.gesture_view_layout, floatView, true);
            floatView.setVisibility(View.VISIBLE);

            if (actionType == TYPE_CAR) {
                overlayLayout.findViewById(R.id.car_layout).setVisibility(View.VISIBLE);
            } else if (actionType == TYPE_CARD) {
                overlayLayout.findViewById(R.id.card_layout).setVisibility(View.VISIBLE);
            } else if (actionType == TYPE_FACE) {
                overlayLayout.findViewById(R.id.person_layout).setVisibility(View.VISIBLE);
                // Only the face type switches to the front camera; TYPE_PERSON shows the same
                // layout with the default camera.
                cameraView.setCameraFacingIndex(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else if (actionType == TYPE_ID_CARD) {
                // The ID card type reuses the card layout and replaces its prompt text.
                final RelativeLayout card_layout = (RelativeLayout) overlayLayout.findViewById(R.id.card_layout);
                VerticalTextView verticalTextView = (VerticalTextView) card_layout.findViewById(R.id.card_toast);
                verticalTextView.setText(getString(R.string.please_focus_idcard));
                card_layout.setVisibility(View.VISIBLE);
            } else if (actionType == TYPE_PERSON) {
                overlayLayout.findViewById(R.id.person_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.capture_ib: {
                // Without camera hardware, a toast is shown instead; otherwise the capture work is
                // left to the callback set on the focus listener.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    cameraView.setFocusListener(new CameraCaptureCallback(this));
                } else {
                    showToast("该设备暂无摄像头");
                }
            }
            break;
        }
    }

    final String getOrCreateFilePath() {
        // Once set, the path is returned unchanged on every later call.
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        final StringBuffer sb = new StringBuffer();
        // Yields the storage root, then "/DCIM/Camera/", then the current time in milliseconds,
        // then ".mp4" for video or ".jpg" for every other type.
        sb.append(SAVE_DIRECTORY).append(System.currentTimeMillis()).append(actionType == TYPE_VIDEO ? VIDEO_EXTENSION : PHOTO_EXTENSION);
        filePath = sb.toString();
        return filePath;
    }

    /**
     * Activity类型注解定义
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {TYPE_PHOTO, TYPE_VIDEO, TYPE_CAR, TYPE_CARD, TYPE_FACE, TYPE_ID_CARD, TYPE_PERSON})
    public @interface ActionType {
    }

    /**
     * Each starter passes a fixed type to startFiles; savePath may be null to get a generated
     * path.
     */
    public static void startPhoto(Context context, String savePath, int requestCode) {
        startFiles(context, savePath, requestCode, TYPE_PHOTO);
    }

    public static void startCar(Context context, String savePath, int requestCode) {
        startFiles(context, savePath, requestCode, TYPE_CAR);
    }

    public static void startCard(Context context, String savePath, int requestCode) {
        startFiles(context, savePath, requestCode, TYPE_CARD);
    }

    public static void startIdCard(Context context, String savePath, int requestCode) {
        startFiles(context, savePath, requestCode, TYPE_ID_CARD);
    }

    public static void startFace(Context context, String savePath, int requestCode) {
        startFiles(context, savePath, requestCode, TYPE_FACE);
    }

    public static void startPerson(Context context, String savePath, int requestCode) {
        startFiles(context, savePath, requestCode, TYPE_PERSON);
    }

    /**
     * context must be an Activity, since the cast throws ClassCastException otherwise; requestCode
     * is handed back to that activity's onActivityResult.
     */
    private static void startFiles(Context context, String savePath, int requestCode, int type) {
        final Intent intent = new Intent(context, CustomCameraActivity.class);
        intent.putExtra(EXTRA_ACTION_TYPE, type);
        intent.putExtra(EXTRA_FILE_PATH, savePath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
