package com.polites.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the polites GestureImageView (as the app's copy of it was extended): an ImageView
 * that fits its picture to the view, zooms it by pinching (1x-5x), moves a zoomed picture by
 * dragging and resets on a double tap; it can also show a download's progress in a TextView
 * ({@code a(TextView)} names it, {@code a(boolean)} / {@link #showProgress(boolean)} show or hide
 * it, {@link #setProgress(int)} writes the percentage) and load a picture from a file path
 * ({@link #setImageResource(String)}).
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 5f;

    private final Matrix baseMatrix = new Matrix();

    private final Matrix drawMatrix = new Matrix();

    private float scale = 1f;

    private float transX;

    private float transY;

    private TextView progressView;

    private ScaleGestureDetector scaleDetector;

    private GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                // keep the point under the fingers in place
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * factor;
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * factor;
                scale = target;
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    transX -= distanceX;
                    transY -= distanceY;
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Names the TextView that shows the progress. */
    public void a(TextView progressView) {
        this.progressView = progressView;
    }

    /** Shows or hides the progress view (as {@link #showProgress(boolean)}). */
    public void a(boolean show) {
        showProgress(show);
    }

    public void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Writes the percentage (0-100) into the progress view. */
    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setText(Math.max(0, Math.min(100, progress)) + "%");
        }
    }

    /** Loads the picture from a file; a file that does not decode leaves the view empty. */
    public void setImageResource(String filePath) {
        Bitmap bitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath);
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist
        if (baseMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Back to the whole picture fitted and centred. */
    public void resetZoom() {
        scale = 1f;
        transX = 0;
        transY = 0;
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0
                && d.getIntrinsicHeight() > 0) {
            float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(),
                    (float) getHeight() / d.getIntrinsicHeight());
            baseMatrix.postScale(fit, fit);
            baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * fit) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(transX, transY);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
