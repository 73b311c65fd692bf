package com.veldafen.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts the capture and pick screens; each result comes back to the calling activity's
 * onActivityResult with the request code. Captures go through the app's own camera screen
 * (CustomCameraActivity), which saves to the given path; picks and video recording use the
 * system apps and return the chosen item's Uri in the result's data.
 */
public class MediaPicker {

    private static final String CAMERA_ACTIVITY = "com.veldafen.guardcloud.resources.CustomCameraActivity";
    // Action types of CustomCameraActivity.
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_CARD = 3;
    private static final int TYPE_FACE = 4;
    private static final int TYPE_ID_CARD = 5;

    private static void startCamera(Context context, String savePath, int requestCode, int type) {
        Intent intent = new Intent();
        intent.setClassName(context, CAMERA_ACTIVITY);
        intent.putExtra("action_type", type);
        intent.putExtra("file_path", savePath);
        start((Activity) context, intent, requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity, "没有可用的应用");
        }
    }

    /** A plain photo saved to the path. */
    public static void capturePhoto(Context context, String savePath, int requestCode) {
        startCamera(context, savePath, requestCode, TYPE_PHOTO);
    }

    public static void takePhoto(Context context, String savePath, int requestCode) {
        capturePhoto(context, savePath, requestCode);
    }

    /** A photo of an ID card, with the ID card guide. */
    public static void capturePhotoAlt(Context context, String savePath, int requestCode) {
        startCamera(context, savePath, requestCode, TYPE_ID_CARD);
    }

    /** A photo of another certificate, with the card guide. */
    public static void capturePhotoPortrait(Context context, String savePath, int requestCode) {
        startCamera(context, savePath, requestCode, TYPE_CARD);
    }

    /** A face photo with the front camera and the person guide. */
    public static void captureVideoFile(Context context, String savePath, int requestCode) {
        startCamera(context, savePath, requestCode, TYPE_FACE);
    }

    public static void captureVideoLandscape(Context context, String savePath, int requestCode) {
        startCamera(context, savePath, requestCode, TYPE_FACE);
    }

    /** Records a video with the system camera. */
    public static void recordVideo(Context context, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        start((Activity) context, intent, requestCode);
    }

    public static void pickImage(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start((Activity) context, intent, requestCode);
    }

    public static void pickVideo(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        start((Activity) context, intent, requestCode);
    }

    /** An image or a video. */
    public static void pickMedia(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start((Activity) context, intent, requestCode);
    }
}
