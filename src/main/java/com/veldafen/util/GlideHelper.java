package com.veldafen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.c_2;
import com.veldafen.guardcloud.resources.R;

/**
 * @描述 第三方图片加载工具[支持Glide]
 */
public class GlideHelper {

    private static final String LOG_TAG = "GlideHelper";

    private static final int PLACEHOLDER_COLOR = R.color.white;

    private static final int ERROR_COLOR = R.color.white;

    private Context context;

    private Activity activity;

    private FragmentActivity fragmentActivity;

    private Fragment fragment;

    /**
     * Each with() overload fills exactly one source field, so buildRequestManager has one source
     * to pick from. The builder returned is never null, but its request manager can be.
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

    /**
     * The request manager is built once here. Options set later on the builder are read only when
     * an into* method runs.
     */
    private <A> RequestBuilder buildRequest() {
        RequestBuilder<A> builder = new RequestBuilder<>();
        builder.context = this.context;
        builder.activity = this.activity;
        builder.fragmentActivity = this.fragmentActivity;
        builder.fragment = this.fragment;
        builder.requestManager = builder.buildRequestManager();
        return builder;
    }

    /**
     * The fluent setters only record options. Every into* call builds a fresh request from them,
     * so one builder can be used for several views with the same settings.
     */
    public class RequestBuilder<A> {

        private Context context;

        private A model;

        private Activity activity;

        private FragmentActivity fragmentActivity;

        private Fragment fragment;

        private com.bumptech.glide.u requestManager;

        /**
         * The placeholder and the error image both default to the white colour resource.
         */
        int placeholderId = PLACEHOLDER_COLOR;

        private int errorId = ERROR_COLOR;

        private boolean animate = true;

        private boolean cacheAll = true;

        private int overrideWidth = 0;

        private int overrideHeight = 0;

        private boolean centerCrop = false;

        private boolean fitCenter = false;

        /**
         * This starts as true. Only centerInsideMode() and thumbnail() clear it, so in every other
         * case it is applied alongside centerCrop or fitCenter.
         */
        private boolean centerInside = true;

        private boolean asBitmap = false;

        /**
         * -1 means no thumbnail size was given. Any other value, including 0, is passed on.
         */
        private int thumbnailSize = -1;

        private com.bumptech.glide.g.f requestListener;

        public RequestBuilder load(A model) {
            this.model = model;
            return this;
        }

        public RequestBuilder loadUrl(String url) {
            // The URL is wrapped together with a "Cookie" header from StringUtils.getCookie. The
            // model is then neither a Uri nor an Integer, so in createRequest only cacheAll
            // decides its cache mode.
            this.model = (A) new com.bumptech.glide.load.c.e(url, new com.bumptech.glide.load.c.l.a_2().a("Cookie", StringUtils.getCookie(GlideHelper.this.context)).a());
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
            // Despite its name, this clears centerInside and switches the request to asBitmap.
            this.centerInside = false;
            this.asBitmap = true;
            return this;
        }

        public RequestBuilder thumbnail(int size) {
            this.centerInside = false;
            this.thumbnailSize = size;
            return this;
        }

        public RequestBuilder listener(com.bumptech.glide.g.f listener) {
            this.requestListener = listener;
            return this;
        }

        /**
         * Sources are checked in the order context, activity, fragmentActivity, fragment, and a
         * later non-null source overwrites both the manager and context. A fragment with no
         * activity yields null. Any exception is printed and also leaves null.
         */
        private com.bumptech.glide.u buildRequestManager() {
            com.bumptech.glide.u requestManager = null;
            try {
                if (context != null) {
                    requestManager = com.bumptech.glide.m.c(context);
                }
                if (activity != null) {
                    this.context = activity;
                    requestManager = com.bumptech.glide.m.a((Activity) activity);
                }
                if (fragmentActivity != null) {
                    this.context = fragmentActivity;
                    requestManager = com.bumptech.glide.m.a(fragmentActivity);
                }
                if (fragment != null && fragment.getActivity() != null) {
                    this.context = fragment.getActivity();
                    requestManager = com.bumptech.glide.m.a(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return requestManager;
        }

        private g_2<?> createRequest(com.bumptech.glide.u requestManager) {
            // model is null if neither load() nor loadUrl() was called.
            g_2 request = requestManager.a(model);
            request.d(placeholderId);
            request.j(errorId);
            // Passes true when disableAnimation() has been called.
            request.a(!animate);
            // Uri models always get c_2.RESULT and Integer models always get c_2.NONE.
            // disableCache() only affects other models.
            if (model instanceof Uri) {
                request.a(c_2.RESULT);
            } else if (model instanceof Integer) {
                request.a(c_2.NONE);
            } else {
                request.a(cacheAll ? c_2.ALL : c_2.NONE);
            }
            if (overrideWidth > 0 || overrideWidth > 0) {
                request.e(overrideWidth, overrideHeight);
            }
            // Every scale flag that is set gets applied, in this fixed order: centerCrop,
            // fitCenter, centerInside.
            if (centerCrop) {
                request.d();
            }
            if (fitCenter) {
                request.e();
            }
            if (centerInside) {
                request.g();
            }
            if (asBitmap) {
                request.f();
            }
            if (thumbnailSize != -1) {
                request.c(thumbnailSize);
            }
            if (requestListener != null) {
                request.a(requestListener);
            }
            return request;
        }

        public com.bumptech.glide.u getRequestManager() {
            return requestManager;
        }

        public void into(ImageView view) {
            // With a null request manager the call does nothing, and no listener is told.
            if (requestManager != null) {
                createRequest(requestManager).a(view);
            }
        }

        public void intoTarget(com.bumptech.glide.g.b.j<Bitmap> target) {
            if (requestManager != null) {
                createRequest(requestManager).j().b(target);
            }
        }

        public void intoBitmap(ImageView view) {
            if (requestManager != null) {
                createRequest(requestManager).p().a(view);
            }
        }
    }
}
