/*
 * Draws its image cropped to a circle, with an optional fill behind it and a border around it, and
 * can also save a bitmap and upload it as a head portrait. Every image setter turns its input into
 * sourceBitmap and calls updateShader. updateShader rebuilds the shader, paints and radii, and
 * updateMatrix center-crops the bitmap into drawRect. onDraw then paints the fill circle, the
 * bitmap circle and the border circle. For uploads, a saved file goes into a report request with
 * this view as the callback, and the answer arrives in onResponse or onErrorResponse. Those show
 * toasts through uploadContext, which is stored just before each request is sent.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.resources.ResourceIds;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.io.File;
import java.util.Map;

/**
 * 
 * 圆形头像
 */
public class CircleImageView extends ImageView implements Response.ErrorListener {
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private static final int DEFAULT_BORDER_WIDTH = 0;

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private static final int DEFAULT_FILL_COLOR = Color.TRANSPARENT;

    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    /**
     * Area the bitmap circle fits into: the view bounds, inset by borderWidth unless borderOverlay
     * is set.
     */
    private final RectF drawRect = new RectF();

    private final RectF viewRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();

    private final Paint bitmapPaint = new Paint();

    private final Paint borderPaint = new Paint();

    private final Paint fillPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;

    private int borderWidth = DEFAULT_BORDER_WIDTH;

    private int fillColor = DEFAULT_FILL_COLOR;

    private Bitmap sourceBitmap;

    private BitmapShader shader;

    private int bitmapWidth;

    private int bitmapHeight;

    private float circleRadius;

    private float borderRadius;

    private ColorFilter colorFilter;

    private boolean borderOverlay;

    /**
     * ImageView's constructor can call the image setters before this class's field initializers
     * run. updateShader therefore only records pendingLayout until init sets setupDone.
     */
    private boolean setupDone;

    private boolean pendingLayout;

    private static final int REQUEST_TYPE_HEAD = 2;

    Context uploadContext;

    @Override
    public void onResponse(Object response, int requestCode, int retcode, String extInfo, int netCardId) {
        onUploadSuccess((Map) response, requestCode, retcode, extInfo, netCardId);
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are read by position in this styleable array: border width, border color, overlay
        // flag, then fill color. The array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CircleImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(0, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(1, DEFAULT_BORDER_COLOR);
        borderOverlay = a.getBoolean(2, DEFAULT_BORDER_OVERLAY);

        fillColor = a.getColor(3, DEFAULT_FILL_COLOR);

        a.recycle();

        init();
    }

    private void init() {
        // Calls super because this class's setScaleType only validates and never forwards.
        super.setScaleType(SCALE_TYPE);
        setupDone = true;

        // Replays an updateShader that was deferred while the superclass constructor set an image.
        if (pendingLayout) {
            updateShader();
            pendingLayout = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any type other than CENTER_CROP throws, and CENTER_CROP itself is accepted without
        // change.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap nothing is drawn, not even the fill.
        if (sourceBitmap == null) {
            return;
        }

        // All three circles share the view center. The fill and bitmap use circleRadius, and the
        // border uses borderRadius.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circleRadius, fillPaint);
        }
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circleRadius, bitmapPaint);

        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and the matrix depend on the view size, so they are rebuilt whenever the size
        // changes.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Color changes only touch the paint and redraw, while width and overlay change the
        // geometry and go through updateShader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = getBitmapFromDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap instead of converting whatever drawable remains.
        sourceBitmap = uri != null ? getBitmapFromDrawable(getDrawable()) : null;
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compared by reference. The filter is set only on bitmapPaint, so the fill and border
        // keep their colors.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        bitmapPaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (drawable == null) {
                return null;
            }

            // A BitmapDrawable gives back its own bitmap. Any other drawable is drawn into a new
            // bitmap: 2x2 for a ColorDrawable, or its intrinsic size when both sides are positive.
            // Otherwise the result is null.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            }
            else if (drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

        }
        catch (Exception e) {
            // Any failure is printed, and the bitmap built so far, possibly null, is returned.
            e.printStackTrace();
        }

        return bitmap;
    }

    private void updateShader() {
        if (!setupDone) {
            pendingLayout = true;
            return;
        }
        // Skips only when both sides are zero, so it waits for onSizeChanged.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (sourceBitmap == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        fillPaint.setColor(fillColor);

        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        viewRect.set(0.0f, 0.0f, getWidth(), getHeight());
        // The stroke is centered on its radius, so half of borderWidth is taken off each side to
        // keep the stroke inside the view. For a 100x80 view with a 4 px border, borderRadius is
        // min(38, 48) = 38.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        drawRect.set(viewRect);
        if (!borderOverlay) {
            // For the same view without overlay, drawRect becomes 92x72 and circleRadius 36. With
            // overlay it stays 100x80 and gives 40, so the border covers the image edge.
            drawRect.inset(borderWidth, borderWidth);
        }

        circleRadius = Math.min(drawRect.height() / 2.0f, drawRect.width() / 2.0f);
        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0.0f;
        float dy = 0.0f;

        shaderMatrix.set(null);

        // Cross-multiplying compares aspect ratios without dividing. A bitmap wider than drawRect
        // is scaled to its height and centered horizontally, and otherwise to its width and
        // centered vertically. For a 200x100 bitmap in a 92x72 rect at (4, 4), the scale is 0.72
        // and dx is -26.
        if (bitmapWidth * drawRect.height() > drawRect.width() * bitmapHeight) {
            scale = drawRect.height() / bitmapHeight;
            dx = (drawRect.width() - bitmapWidth * scale) * 0.5f;
        }
        else {
            scale = drawRect.width() / bitmapWidth;
            dy = (drawRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and shifted to drawRect's origin. In the example,
        // (int)(-26 + 0.5) = -25, giving a translation of (-21, 4).
        shaderMatrix.postTranslate((int) (dx + 0.5f) + drawRect.left, (int) (dy + 0.5f) + drawRect.top);

        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 保存头像并上传
     */
    public void saveBitmapAndUpload(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            // The file is named from the current time in milliseconds and placed in the image
            // directory. The upload is sent only if the save succeeds.
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, fileName);

            boolean saveSuccess = StringUtils.saveBitmap(bitmap, filePath);
            if (saveSuccess) {
                // Toasts and the broadcast in the callbacks use this context.
                uploadContext = context;
                reportUpload(context, filePath);
            }

        }
    }

    /**
     * 上传人像图片
     */
    public void uploadImageFile(Context context, Bitmap bitmap, String filePath) {
        if (bitmap != null) {
            // An empty target path skips both the save and the upload.
            if (!StringUtils.isEmpty(filePath)) {
                boolean saveSuccess = StringUtils.saveBitmap(bitmap, filePath);
                if (saveSuccess) {
                    uploadContext = context;
                    reportUpload(context, filePath);
                }
            }
        }
    }

    /**
     * 头像上传
     */
    private void reportUpload(Context context, String filePath) {
        if (!StringUtils.isEmpty(filePath)) {
            // Any report stored for the same path is deleted before a new one is built.
            ContentDbManager.getInstance(context).deleteCollectReportByPath(filePath);

            CollectReportBean data = new CollectReportBean();
            AppConstants.OperationType localType = AppConstants.OperationType.OTHER;
            data.setCollect_type(localType.ordinal());
            data.setUpload_report_state(0);
            data.setUser(StringUtils.getUser(context));
            data.setSave_time(System.currentTimeMillis());
            data.setFilepaths(filePath);
            // The record is marked with operation type OTHER, upload state 0, the current user and
            // time, and the single file path.
            data.setActionConstant(187);

            PathHolder holder = new PathHolder();
            Gson gson = new Gson();
            String attachData = gson.toJson(holder, PathHolder.class);
            data.setAttachData(attachData);

            // Passing this as the callback routes the result to onResponse or onErrorResponse. The
            // request runs in a RequestThread handed to LoadDataManager.
            BaseRequest request = ReportManager.getInstance(context).buildRequestWithCallback(data, this);
            RequestDispatcher dispatcher = new RequestDispatcher(context);
            RequestThread thread = new RequestThread(context, dispatcher, request);

            LoadDataManager.getInstance(context).execute(thread);
        }
    }

    @Override public void onErrorResponse(BaseLogicException exception , int requestCode , int retcode , String extInfo , int netCardId) {
        if (exception == null) {
            // A missing exception, response or payload all lead to the generic head-upload failure
            // toast.
            ToastUtils.showShortRes(uploadContext, R.string.upload_head_fail);
        } else {
            TimedResult response = exception.getResponse();
            if(null == response){
                ToastUtils.showShortRes(uploadContext, R.string.upload_head_fail);
            }else {
                Map retMap = (Map) response.payload;
                if (null != retMap) {
                    Boolean state = (Boolean) retMap.get("state");
                    // Toasts are shown only when the payload's state is false.
                    if (!state) {
                        int type = requestCode;
                        switch (type) {// 依据请求类型提供不同提示
                            // For REQUEST_TYPE_HEAD the toast is chosen by status, and any status
                            // not listed here shows nothing.
                            case REQUEST_TYPE_HEAD:
                                int status = (Integer) retMap.get("status");
                                if (status == 7020) {
                                    ToastUtils.showShortRes(uploadContext, R.string.upload_head_fail);
                                } else if (status == 7008) {
                                    ErrorResult error = (ErrorResult) retMap.get("result");
                                    if (null != error) {
                                        ToastUtils.showShort(uploadContext, error.getMsg());
                                    } else {
                                        ToastUtils.showShortRes(uploadContext, R.string.upload_head_fail);
                                    }
                                } else if (status == 7005) {// 照片被修改
                                    ToastUtils.showShortRes(uploadContext, R.string.file_modified);
                                } else if (status == 7014) { // 网络异常
                                    ToastUtils.showShortRes(uploadContext, R.string.network_invalid);
                                } else if (status == 7007) {// 文件不存在
                                    ToastUtils.showShortRes(uploadContext, R.string.filepath_unexist);
                                }
                                break;
                            default:
                                // Other request types show the server's ErrorResult message if one
                                // is present.
                                if (retMap.get("result") != null) {
                                    ErrorResult error = (ErrorResult) retMap.get("result");
                                    if (null != error) {
                                        ToastUtils.showShort(uploadContext, error.getMsg());
                                    } else {
                                        ToastUtils.showShortRes(uploadContext, R.string.upload_head_fail);
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    // 头像上传失败
                    ToastUtils.showShortRes(uploadContext, R.string.upload_head_fail);
                }
            }
        }
    }

    public void onUploadSuccess(Map<String, Object> retMap , int requestCode , int retcode , String extInfo , int netCardId){
        if (null == retMap) {
            return;
        }
        Boolean stateSu = (Boolean) retMap.get("state");
        // A null map or a missing or false state ends here without any toast.
        if (null == stateSu || !stateSu) {
            return;
        }

        int type = requestCode;
        switch (type) {
            case REQUEST_TYPE_HEAD:

                // Success for REQUEST_TYPE_HEAD has no follow-up.
                break;
            default:
                Boolean flag = (Boolean) retMap.get("result");
                if (flag) {
                    // 头像上传成功
                    ToastUtils.showShortRes(uploadContext, R.string.upload_head_success);
                    // 修改本地头像名称
                    String filePath = (String) retMap.get("file_path");
                    // The uploaded file at file_path, if it still exists, is renamed to head.jpg
                    // in the image directory, and "modify_head_action" is then broadcast locally.
                    File file = new File(filePath);
                    if (file.exists()) {
                        String newPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "head.jpg");
                        file.renameTo(new File(newPath));
                    }
                    // 发送本地广播
                    Intent intent = new Intent("modify_head_action");
                    LocalBroadcastManager.getInstance(uploadContext).sendBroadcast(intent);
                }
                break;
        }
    }

    /**
     * Serialized with Gson into the report's attachData string.
     */
    public final class PathHolder
    {
        public String filePath;

    }
}
