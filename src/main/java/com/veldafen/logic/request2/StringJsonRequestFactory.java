package com.veldafen.logic.request2;

import android.content.Context;

import com.veldafen.logic.request.RequestBuilderBase;
import com.veldafen.logic.upload.http.Response;

/**
 * Builds {@link StringJsonRequest}s (JSON body judged by its "success" field) from the settings
 * gathered by RequestBuilderBase. {@link Builder} is the variant with the request id, listener,
 * loading mode, cache and keep-alive setters.
 */
public class StringJsonRequestFactory extends RequestBuilderBase {

    public StringJsonRequestFactory(Context context) {
        super(context);
    }

    @Override
    public BaseRequest build() {
        StringJsonRequest request = new StringJsonRequest();
        params.apply(request);
        return request;
    }

    public static class Builder extends RequestBuilderBase {

        private boolean useCache;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        /** The request id comes back to the listener as the request type. */
        public Builder setRequestId(int requestId) {
            params.flags = requestId;
            return this;
        }

        public Builder setResponseListener(Response.ErrorListener<?> listener) {
            params.responseListener = listener;
            return this;
        }

        public Builder setLoadingMode(BaseRequest.LoadingMode mode) {
            params.loadingMode = mode;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            params.keepAlive = keepAlive;
            return this;
        }

        @Override
        public BaseRequest build() {
            StringJsonRequest request = new StringJsonRequest();
            params.apply(request);
            request.setUseCache(useCache);
            return request;
        }
    }
}
