/*
 * Opens one Android camera, front or rear as chosen at construction, and turns each NV21 preview
 * frame into a half-size ARGB bitmap. The bitmap is rotated by the camera's mounting angle and
 * mirrored for the front camera, and the same instance goes to every listener in registration
 * order. open() and surfaceCreated can come in either order; whichever runs second starts the
 * preview. surfaceDestroyed only stops the preview, and the camera stays open until release().
 */
package com.dravelin.CTID.facelivedetection.support;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头预览帧来源：打开前置或后置摄像头，把每一帧预览（NV21）转成竖屏方向的位图（宽高各取一半）交给监听者
 */
public class FrameProvider implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface FrameListener {
        void onFrameRefresh(Bitmap bitmap);
    }

    /**
     * Each listener is added at most once; release() empties the list, so listeners must be added
     * again after reopening.
     */
    private final List<FrameListener> listeners = new ArrayList<FrameListener>();
    private final boolean front;
    private Camera camera;
    private int orientation;
    private int previewWidth;
    private int previewHeight;
    private SurfaceHolder holder;

    public FrameProvider(boolean front) {
        this.front = front;
    }

    public void addFrameListener(FrameListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 打开摄像头
     *
     * @return 打开失败时为false
     */
    public boolean open() {
        if (camera != null) {
            return true;
        }
        int id = 0;
        // These fallback angles apply when no camera has the wanted facing; in that case id stays
        // 0.
        orientation = front ? 270 : 90;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int c = 0; c < count; c++) {
            Camera.getCameraInfo(c, info);
            // Takes the first camera whose facing matches and copies its mounting orientation.
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                id = c;
                orientation = info.orientation;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            if (camera == null) {
                return false;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            // Forces 640x480 when the camera reports no usable preview size.
            if (previewWidth <= 0 || previewHeight <= 0) {
                previewWidth = 640;
                previewHeight = 480;
                parameters.setPreviewSize(previewWidth, previewHeight);
                camera.setParameters(parameters);
            }
            camera.setPreviewCallback(this);
            // Starts the preview now only if the surface already exists; otherwise surfaceCreated
            // starts it.
            if (holder != null) {
                startPreview();
            }
            return true;
        } catch (RuntimeException e) {
            LogUtil.log("error", "open camera fail: " + e);
            // On a runtime failure, the half-opened camera is released, which also clears the
            // listeners.
            release();
            return false;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            // The front preview is mirrored, so it uses the complementary rotation: mounting 270
            // gives 90, and 0 stays 0.
            camera.setDisplayOrientation(front ? (360 - orientation) % 360 : orientation);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.log("error", "start preview fail: " + e);
        }
    }

    public void release() {
        if (camera != null) {
            try {
                // The callback is cleared first, so no frame is delivered while the camera stops
                // and releases.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                LogUtil.log("error", "release camera fail: " + e);
            }
            camera = null;
        }
        listeners.clear();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || listeners.isEmpty()) {
            return;
        }
        Bitmap bitmap = toBitmap(data, previewWidth, previewHeight);
        if (bitmap == null) {
            return;
        }
        // Iterates over a copy, so a listener that calls release(), which clears the list, cannot
        // disturb the loop.
        for (FrameListener listener : new ArrayList<FrameListener>(listeners)) {
            listener.onFrameRefresh(bitmap);
        }
    }

    /**
     * NV21 转 ARGB，宽高各取一半，并按摄像头安装方向转成竖屏
     */
    Bitmap toBitmap(byte[] nv21, int width, int height) {
        // NV21 needs a full Y plane plus an interleaved VU plane at quarter resolution: 640x480
        // needs 640*480*3/2 = 460800 bytes.
        if (width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        // Samples every other pixel in both directions, so 640x480 yields 320x240; rotations of 90
        // and 270 swap the output width and height.
        int w = width / 2;
        int h = height / 2;
        boolean rotate = orientation == 90 || orientation == 270;
        int outW = rotate ? h : w;
        int outH = rotate ? w : h;
        int[] pixels = new int[w * h];
        int frame = width * height;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = x * 2;
                int sy = y * 2;
                int yy = (nv21[sy * width + sx] & 0xff) - 16;
                // One VU pair per 2x2 block follows the Y plane, V first. For width 640, x=5 and
                // y=3 (sx=10, sy=6), the pair starts at 307200 + 3*640 + 10 = 309130.
                int uv = frame + (sy >> 1) * width + (sx & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                if (yy < 0) {
                    yy = 0;
                }
                // Fixed-point math with 10 fractional bits: each channel is clamped to 18 bits,
                // and its top 8 bits are shifted into place in the ARGB word.
                int y1192 = 1192 * yy;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                int color = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                int ox, oy;
                // Maps the source pixel to portrait coordinates. For 90 with w=320 and h=240, the
                // top-left source pixel lands at ox=239, oy=0 in a 240-wide output.
                if (orientation == 90) {
                    ox = h - 1 - y;
                    oy = x;
                } else if (orientation == 270) {
                    ox = y;
                    oy = w - 1 - x;
                } else if (orientation == 180) {
                    ox = w - 1 - x;
                    oy = h - 1 - y;
                } else {
                    ox = x;
                    oy = y;
                }
                // Front frames are also flipped horizontally, so the picture acts like a mirror.
                if (front) {
                    ox = outW - 1 - ox;
                }
                pixels[oy * outW + ox] = color;
            }
        }
        return Bitmap.createBitmap(pixels, outW, outH, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // 262143 is 2^18 - 1, the largest 18-bit value, which matches the bit ranges toBitmap
        // extracts.
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the preview stops; the camera stays open so that surfaceCreated can restart it on a
        // new surface.
        holder = null;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogUtil.log("error", "stop preview fail: " + e);
            }
        }
    }
}
