package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.veldafen.util.CameraSizeChooser;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview drawn on a TextureView. The camera of the chosen facing opens when the surface is
 * ready and is released when it goes; a tap focuses on a point, a pinch zooms, and
 * {@link #setFocusCallback} takes a picture and hands it over as a bitmap, turned upright.
 */
public class TextureCameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureCameraPreview";

    /** Side of the square focus area, in the camera's -1000..1000 area coordinates. */
    private static final int FOCUS_AREA_SIZE = 200;

    /** Told where a focus starts (to show a mark there) and how it ended. */
    public interface OnCameraFocusListener {
        void showFocusAt(Point location);

        void onFocusStateChanged(boolean isSucceed);
    }

    /** Receives the picture taken, or why none could be taken. */
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);

        void onError(String errMsg);
    }

    OnCameraFocusListener focusListener;

    private Camera camera;

    private int cameraId = -1;

    private int cameraFacingIndex = Camera.CameraInfo.CAMERA_FACING_BACK;

    private SurfaceTexture surfaceTexture;

    private boolean capturing = false;

    public TextureCameraPreview(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public TextureCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnCameraFocusListener(OnCameraFocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Takes a picture now; the callback gets it, or an error when no camera is open or the shot
     * fails. A call while a shot is under way is ignored.
     */
    public void setFocusCallback(final CaptureCallback callback) {
        if (callback == null || capturing) {
            return;
        }
        if (camera == null) {
            callback.onError("相机未打开");
            return;
        }
        capturing = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera shot) {
                    capturing = false;
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The preview stops after a shot; it goes on for the next one.
                    try {
                        shot.startPreview();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "restart preview failed: " + e.getMessage());
                    }
                    if (bitmap == null) {
                        callback.onError("拍照失败");
                        return;
                    }
                    callback.onCaptured(upright(bitmap));
                }
            });
        } catch (RuntimeException e) {
            capturing = false;
            callback.onError("拍照失败");
        }
    }

    /**
     * Chooses the front or back camera (Camera.CameraInfo.CAMERA_FACING_*). An open camera of the
     * other facing is closed and the chosen one opened.
     */
    public void setCameraFacingIndex(int cameraFacing) {
        if (cameraFacing == cameraFacingIndex) {
            return;
        }
        cameraFacingIndex = cameraFacing;
        if (camera != null) {
            releaseCamera();
            openCamera();
        }
    }

    public int getZoom() {
        if (camera == null) {
            return 0;
        }
        return camera.getParameters().getZoom();
    }

    /** 0 when no camera is open or it can't zoom. */
    public int getMaxZoom() {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters parameters = camera.getParameters();
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    /**
     * Focuses on the given point of this view: the listener shows the mark there, the camera
     * focuses on the area around it, and the listener hears how it went.
     */
    public void focusOnPoint(Point point) {
        if (camera == null || point == null) {
            return;
        }
        if (focusListener != null) {
            focusListener.showFocusAt(point);
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(new Camera.Area(focusArea(point), 1000));
                parameters.setFocusAreas(areas);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.cancelAutoFocus();
            camera.autoFocus(new CameraAutoFocusCallback(this));
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed: " + e.getMessage());
            if (focusListener != null) {
                focusListener.onFocusStateChanged(false);
            }
        }
    }

    /** The square around the point, in the camera's area coordinates (-1000..1000 each way). */
    private Rect focusArea(Point point) {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        int x = point.x * 2000 / width - 1000;
        int y = point.y * 2000 / height - 1000;
        int half = FOCUS_AREA_SIZE / 2;
        int left = Math.max(-1000, Math.min(1000 - FOCUS_AREA_SIZE, x - half));
        int top = Math.max(-1000, Math.min(1000 - FOCUS_AREA_SIZE, y - half));
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseCamera();
        super.onDetachedFromWindow();
    }

    private void openCamera() {
        if (camera != null || surfaceTexture == null) {
            return;
        }
        cameraId = findCamera(cameraFacingIndex);
        if (cameraId < 0) {
            Log.e(TAG, "no camera facing " + cameraFacingIndex);
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Sizes are chosen for the preview's shape, long side over short side.
            int longSide = Math.max(getWidth(), getHeight());
            int shortSide = Math.min(getWidth(), getHeight());
            float aspect = shortSide > 0 ? (float) longSide / shortSide : 4f / 3f;
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            if (previewSizes != null && !previewSizes.isEmpty()) {
                Camera.Size size = CameraSizeChooser.getInstance().pickBestPreviewSize(previewSizes, aspect, 800);
                parameters.setPreviewSize(size.width, size.height);
            }
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            if (pictureSizes != null && !pictureSizes.isEmpty()) {
                Camera.Size size = CameraSizeChooser.getInstance().pickBestSize(pictureSizes, aspect, 1280);
                parameters.setPictureSize(size.width, size.height);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "open camera failed: " + e.getMessage());
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop preview failed: " + e.getMessage());
            }
            camera.release();
            camera = null;
        }
        capturing = false;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /** Degrees the screen is turned from its natural orientation. */
    private int screenRotation() {
        if (getContext() instanceof Activity) {
            switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                break;
            }
        }
        return 0;
    }

    /** Degrees the preview turns to look upright on this screen (the front one is mirrored). */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = screenRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The picture turned upright as the screen stands. */
    private Bitmap upright(Bitmap bitmap) {
        if (cameraId < 0) {
            return bitmap;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = screenRotation();
        int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360;
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }
}
