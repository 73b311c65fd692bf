/*
 * Hosts a TextureCameraPreview and a focus marker inflated from a layout, and turns touches into
 * camera actions. A one-finger tap asks the preview to focus at the touch point, and a two-finger
 * pinch changes its zoom. touchState and pinchDistance carry the gesture from one touch event to
 * the next. The preview calls back into showFocusAt, which moves the marker over the focus point
 * and animates it, while onFocusStateChanged does nothing. The focus-callback and camera-facing
 * setters pass straight through to the preview and are skipped if it was not found.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.veldafen.guardcloud.resources.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 相机预览视图，支持点击对焦和双指缩放
 */
public class CameraView extends FrameLayout implements View.OnTouchListener,TextureCameraPreview.OnCameraFocusListener {

    /**
     * Values kept in touchState: tapState from each ACTION_DOWN, and pinchState once a second
     * finger lands, until the next ACTION_DOWN.
     */
    final int tapState = 0;
    final int pinchState = 1;
    int touchState = tapState;
    /**
     * Finger span in pixels at which the last zoom step was applied, used as the baseline for the
     * next step.
     */
    double pinchDistance = 0d;
    private TextureCameraPreview cameraPreview;
    View focusFlagView ;
    private Context context;

    public CameraView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 加载相机视图
     */
    private void initView(){
        // Inflation must come first, because the lookups below search the inflated children.
        // Registering as the preview's focus listener is what lets showFocusAt be called.
        inflate(context, R.layout.custom_camera_view, this);
        cameraPreview = (TextureCameraPreview) findViewById(R.id.texture_view);
        focusFlagView = findViewById(R.id.focus_flag);
        setOnTouchListener(this);
        cameraPreview.setOnCameraFocusListener(this);
    }

    public void setFocusListener(TextureCameraPreview.CaptureCallback focusListener){
        if(cameraPreview != null){
            cameraPreview.setFocusCallback(focusListener);
        }
    }

    public void setCameraFacingIndex(int cameraFacing){
        if(cameraPreview != null){
            cameraPreview.setCameraFacingIndex(cameraFacing);
        }
    }

    /**
     * Source-only annotation that limits an annotated int to IDLE_STATE or ZOOM_STATE.
     */
    @IntDef({IDLE_STATE, ZOOM_STATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZoomState {}

    /**
     * 空闲状态
     */
    public static final int IDLE_STATE = 0;

    /**
     * 缩放状态
     */
    public static final int ZOOM_STATE = 1;

    @Override public boolean onTouch(View view , MotionEvent motionEvent) {
        // Masking removes the pointer index bits, so a second finger's down event matches
        // ACTION_POINTER_DOWN.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            touchState = tapState;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger means at least two pointers are present, so calculateFingerSpan can
            // read index 1.
            touchState = pinchState;
            pinchDistance = calculateFingerSpan(motionEvent);
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState != pinchState) {
                break;
            }
            if (motionEvent.getPointerCount() < 2) {
                break;
            }
            double currentPinchDistance = calculateFingerSpan(motionEvent);
            // One zoom unit per 10 px of span change, truncated toward zero. A span going from 200
            // to 235 gives 3. Going from 200 to 195 gives 0, so the baseline is kept and small
            // moves add up until they pass 10 px.
            int zoomStep = (int) ((currentPinchDistance - pinchDistance) / 10);
            if (zoomStep < 1 && zoomStep > -1) {
                break;
            }
            // The result is clamped to the range 0..getMaxZoom() before it is applied.
            int zoom = cameraPreview.getZoom() + zoomStep;
            if (zoom > cameraPreview.getMaxZoom()) {
                zoom = cameraPreview.getMaxZoom();
            }
            if (zoom < 0) {
                zoom = 0;
            }
            cameraPreview.setZoom(zoom);
            pinchDistance = currentPinchDistance;
            break;
        case MotionEvent.ACTION_UP:
            // Only a gesture that never had a second finger focuses. After a pinch, lifting the
            // last finger does nothing until the next ACTION_DOWN.
            if (touchState != pinchState) {
                Point point = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                cameraPreview.focusOnPoint(point);
            }
            break;
        }
        // Consuming every event keeps the rest of the gesture's MOVE and UP events coming to this
        // listener.
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the caller must ensure two pointers are
     * present. A null event gives 0.
     */
    private double calculateFingerSpan(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return 0;
        }
        double calculateFingerSpan;
        final float x = motionEvent.getX(0) - motionEvent.getX(1);
        final float y = motionEvent.getY(0) - motionEvent.getY(1);
        calculateFingerSpan = Math.sqrt(x * x + y * y);
        return calculateFingerSpan;
    }

    /**
     * 相机对焦
     * @param location 对焦位置
     */
    @Override
    public void showFocusAt(final Point location){
        if(focusFlagView != null ){
            // The margins put the marker's center on location using its measured size, so the
            // marker must have been measured. A 60 px marker at (300, 400) gets leftMargin 270 and
            // topMargin 370.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusFlagView.getLayoutParams();
            lp.topMargin = location.y - focusFlagView.getMeasuredHeight() / 2;
            lp.leftMargin = location.x - focusFlagView.getMeasuredWidth() / 2;
            focusFlagView.setLayoutParams(lp);
            focusFlagView.setVisibility(View.VISIBLE);
            focusFlagView.setBackgroundResource(R.drawable.focus_focusing);
            focusFlagView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.focusview_show));
            // Posts a HideViewRunnable built with this view to run 1000 ms later.
            focusFlagView.postDelayed(new HideViewRunnable(this), 1000);
        }
    }

    @Override public void onFocusStateChanged(boolean isSucceed) {

    }
}
