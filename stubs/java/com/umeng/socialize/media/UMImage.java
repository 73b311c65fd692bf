package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the UMeng share SDK's UMImage: holds the image bytes to share.
 */
public class UMImage {

    private final byte[] data;

    public UMImage(Context context, byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
