/*
 * Encodes portrait bitmaps as JPEG bytes: the full image at quality 90, and a thumbnail at most
 * 120 pixels wide at quality 80. A null, recycled or uncompressible bitmap gives null.
 */
package com.dravelin.CTID.utilty;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 活体检测结果数据：检测所得人像的图片字节
 */
public class ResultUtil {

    private static final int THUMBNAIL_WIDTH = 120;

    /**
     * 检测结果人像（JPEG），调用方将其作为人像照片保存和上传
     */
    public static byte[] getEncryptionBytes(Bitmap source) {
        return toJpeg(source, 90);
    }

    /**
     * 人像缩略图（JPEG，宽120像素）
     */
    public static byte[] getThumbnailBytes(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap thumb = source;
        if (source.getWidth() > THUMBNAIL_WIDTH) {
            // Keeps the aspect ratio, so 640x480 becomes 120x90, and Math.max keeps at least one
            // row. Images 120 pixels wide or narrower are encoded unscaled.
            int h = Math.max(1, source.getHeight() * THUMBNAIL_WIDTH / source.getWidth());
            thumb = Bitmap.createScaledBitmap(source, THUMBNAIL_WIDTH, h, true);
        }
        return toJpeg(thumb, 80);
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
