/*
 * Wraps Glide 3 in a fluent builder: a static with() stores one of four hosts, and buildRequest
 * copies it into a RequestBuilder whose request manager is resolved at once. The option setters
 * only record values. Nothing reaches Glide until an into* method builds a new request from the
 * recorded options and binds it to a view or target. If no request manager could be made, the
 * into* methods do nothing. asBitmap() returns a small wrapper whose into methods go through the
 * bitmap path.
 */
package com.veldafen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldafen.guardcloud.resources.R;

/**
 * @描述 第三方图片加载工具[支持Glide]
 */
public class GlideHelper {

    private static final String LOG_TAG = "GlideHelper";

    /**
     * Default placeholder resource id; ERROR_COLOR below is the default for error().
     */
    private static final int PLACEHOLDER_COLOR = R.color.white;

    private static final int ERROR_COLOR = R.color.white;

    /**
     * Only one of these four host fields is set per GlideHelper, by the matching with() overload.
     */
    private Context context;

    private Activity activity;

    private FragmentActivity fragmentActivity;

    private Fragment fragment;

    /**
     * Each with() overload builds a throwaway GlideHelper only to carry the host into
     * buildRequest.
     */
    public static RequestBuilder with(Context context) {
        GlideHelper target = new GlideHelper();
        target.context = context;
        return target.buildRequest();
    }

    public static RequestBuilder with(Activity activity) {
        GlideHelper target = new GlideHelper();
        target.activity = activity;
        return target.buildRequest();
    }

    public static RequestBuilder with(FragmentActivity fragmentActivity) {
        GlideHelper target = new GlideHelper();
        target.fragmentActivity = fragmentActivity;
        return target.buildRequest();
    }

    public static RequestBuilder with(Fragment fragment) {
        GlideHelper target = new GlideHelper();
        target.fragment = fragment;
        return target.buildRequest();
    }

    private <A> RequestBuilder buildRequest() {
        RequestBuilder<A> builder = new RequestBuilder<>();
        builder.context = this.context;
        builder.activity = this.activity;
        builder.fragmentActivity = this.fragmentActivity;
        builder.fragment = this.fragment;
        // Resolved here, after the host fields are copied, because buildRequestManager reads them.
        builder.requestManager = builder.buildRequestManager();
        return builder;
    }

    public class RequestBuilder<A> {

        private Context context;

        /**
         * Model handed to Glide's load(); null until load() or loadUrl() is called.
         */
        private A model;

        private Activity activity;

        private FragmentActivity fragmentActivity;

        private Fragment fragment;

        private com.bumptech.glide.RequestManager requestManager;

        int placeholderId = PLACEHOLDER_COLOR;

        private int errorId = ERROR_COLOR;

        private boolean animate = true;

        /**
         * Chooses DiskCacheStrategy.ALL when true and NONE when false.
         */
        private boolean cacheAll = true;

        private int overrideWidth = 0;

        private int overrideHeight = 0;

        private boolean centerCrop = false;

        private boolean fitCenter = false;

        /**
         * Starts true and makes createRequest call crossFade(); thumbnail() and centerInsideMode()
         * clear it.
         */
        private boolean centerInside = true;

        private boolean asBitmap = false;

        /**
         * -1 means no thumbnail; any other value is passed to Glide's thumbnail().
         */
        private int thumbnailSize = -1;

        private com.bumptech.glide.request.RequestListener requestListener;

        /**
         * Set by Glide 3's own names that callers chain: dontAnimate() and fallback(int).
         */
        private boolean dontAnimate = false;

        private int fallbackId = 0;

        /**
         * with() returns a raw builder, so any object can be passed here, and it goes straight to
         * Glide's load().
         */
        public RequestBuilder load(A model) {
            this.model = model;
            return this;
        }

        public RequestBuilder loadUrl(String url) {
            // The Cookie header comes from this.context. For Activity, FragmentActivity and
            // attached Fragment hosts, that context was set to the activity when the request
            // manager was resolved. The unchecked cast lets the GlideUrl stand in as the model
            // whatever A is.
            this.model = (A) new com.bumptech.glide.load.model.GlideUrl(url, new com.bumptech.glide.load.model.LazyHeaders.Builder().addHeader("Cookie", StringUtils.getCookie(this.context)).build());
            return this;
        }

        public RequestBuilder placeholder(int resId) {
            this.placeholderId = resId;
            return this;
        }

        public RequestBuilder error(int resId) {
            this.errorId = resId;
            return this;
        }

        public RequestBuilder disableAnimation() {
            this.animate = false;
            return this;
        }

        public RequestBuilder disableCache() {
            this.cacheAll = false;
            return this;
        }

        public RequestBuilder override(int width, int height) {
            this.overrideWidth = width;
            this.overrideHeight = height;
            return this;
        }

        public RequestBuilder centerCropped() {
            this.centerCrop = true;
            return this;
        }

        public RequestBuilder fitCentered() {
            this.fitCenter = true;
            return this;
        }

        @Deprecated
        public RequestBuilder centerInsideMode() {
            // Turns off the crossFade step and routes into() through intoBitmap.
            this.centerInside = false;
            this.asBitmap = true;
            return this;
        }

        /**
         * Also clears centerInside, so a thumbnail request gets no crossFade().
         */
        public RequestBuilder thumbnail(int size) {
            this.centerInside = false;
            this.thumbnailSize = size;
            return this;
        }

        public RequestBuilder listener(com.bumptech.glide.request.RequestListener listener) {
            this.requestListener = listener;
            return this;
        }

        /**
         * Hosts are checked in the order Context, Activity, FragmentActivity, Fragment, so a later
         * non-null host would win. A Fragment with no activity is skipped. An exception from
         * Glide.with is printed and leaves null, which turns every into* method into a no-op.
         */
        private com.bumptech.glide.RequestManager buildRequestManager() {
            com.bumptech.glide.RequestManager requestManager = null;
            try {
                if (context != null) {
                    requestManager = com.bumptech.glide.Glide.with(context);
                }
                if (activity != null) {
                    this.context = activity;
                    requestManager = com.bumptech.glide.Glide.with((Activity) activity);
                }
                if (fragmentActivity != null) {
                    this.context = fragmentActivity;
                    requestManager = com.bumptech.glide.Glide.with(fragmentActivity);
                }
                if (fragment != null && fragment.getActivity() != null) {
                    this.context = fragment.getActivity();
                    requestManager = com.bumptech.glide.Glide.with(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return requestManager;
        }

        /**
         * Builds a new request from requestManager.load(model) on every call and applies the
         * recorded options in a fixed order.
         */
        private DrawableTypeRequest<?> createRequest(com.bumptech.glide.RequestManager requestManager) {
            DrawableTypeRequest request = requestManager.load(model);
            request.placeholder(placeholderId);
            request.error(errorId);
            // Skips the animation when disableAnimation() has been called.
            if (!animate) {
                request.dontAnimate();
            }
            // Uri models always get DiskCacheStrategy.RESULT and Integer models always get DiskCacheStrategy.NONE.
            // disableCache() only affects other models.
            if (model instanceof Uri) {
                request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            } else if (model instanceof Integer) {
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else {
                request.diskCacheStrategy(cacheAll ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
            }
            if (overrideWidth > 0 || overrideWidth > 0) {
                request.override(overrideWidth, overrideHeight);
            }
            if (centerCrop) {
                request.centerCrop();
            }
            if (fitCenter) {
                request.fitCenter();
            }
            // crossFade() runs only while centerInside still holds its default of true.
            if (centerInside) {
                request.crossFade();
            }
            if (dontAnimate) {
                request.dontAnimate();
            }
            if (fallbackId != 0) {
                request.fallback(fallbackId);
            }
            if (asBitmap) {
                request.asBitmap();
            }
            if (thumbnailSize != -1) {
                request.thumbnail(thumbnailSize);
            }
            if (requestListener != null) {
                request.listener(requestListener);
            }
            return request;
        }

        public com.bumptech.glide.RequestManager getRequestManager() {
            return requestManager;
        }

        /**
         * When centerInsideMode() has set asBitmap, the view is loaded as a Bitmap instead of a
         * Drawable.
         */
        public void into(ImageView view) {
            if (asBitmap) {
                intoBitmap(view);
                return;
            }
            if (requestManager != null) {
                createRequest(requestManager).into(view);
            }
        }

        public void intoTarget(com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
            if (requestManager != null) {
                // asBitmap() here is Glide's own, called on the built request, so the target
                // receives a Bitmap.
                createRequest(requestManager).asBitmap().into(target);
            }
        }

        public void intoBitmap(ImageView view) {
            if (requestManager != null) {
                createRequest(requestManager).asBitmap().into(view);
            }
        }

        // Glide 3's request API, in the names that callers chain on what with() and load()
        // return. Each one sets the option above and the into* methods hand it on to the real
        // Glide request.

        public RequestBuilder centerCrop() {
            return centerCropped();
        }

        /**
         * Has the same effect as disableAnimation(): either flag makes createRequest call
         * dontAnimate().
         */
        public RequestBuilder dontAnimate() {
            this.dontAnimate = true;
            return this;
        }

        public RequestBuilder fallback(int resId) {
            this.fallbackId = resId;
            return this;
        }

        /**
         * Unlike centerInsideMode(), this leaves the asBitmap flag alone and returns a wrapper
         * that always loads through the bitmap path.
         */
        public BitmapRequest asBitmap() {
            return new BitmapRequest();
        }

        /** What asBitmap() returns: Glide's BitmapTypeRequest. */
        public class BitmapRequest {

            public void into(ImageView view) {
                intoBitmap(view);
            }

            public void into(com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
                intoTarget(target);
            }
        }
    }
}
