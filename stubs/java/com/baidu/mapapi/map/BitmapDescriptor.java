// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, a bitmap or a drawable resource that
// is decoded when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** The image, or null when it cannot be loaded. */
    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0) {
            Context context = SDKInitializer.getContext();
            if (context != null) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                } catch (RuntimeException e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && resId != 0) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
