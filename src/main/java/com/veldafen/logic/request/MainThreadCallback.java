package com.veldafen.logic.request;

import android.os.Handler;

import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;

import java.util.concurrent.Executor;

/**
 * Delivers each response on the handler's thread (the main thread for the default threads): a
 * success goes to the request's deliverResponse, a failure to its deliverError, with the
 * response's source, network code, message and status code (the request code), in the order
 * ReportManager's response task uses. A cancelled request gets nothing.
 */
public class MainThreadCallback implements ResponseCallback {

    final Executor executor;

    public MainThreadCallback(Handler handler) {
        executor = new HandlerExecutor(this, handler);
    }

    @Override
    public void deliver(BaseRequest request, Response<?> response) {
        deliverAndRun(request, response, null);
    }

    @Override
    public void deliverAndRun(BaseRequest request, Response<?> response, Runnable runnable) {
        executor.execute(new DeliveryTask(request, response, runnable));
    }

    static final class DeliveryTask implements Runnable {
        final BaseRequest request;
        final Response<?> response;
        final Runnable runnable;

        DeliveryTask(BaseRequest request, Response<?> response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            if (request != null && response != null && !request.isCancelled()) {
                if (response.isSuccess()) {
                    request.deliverResponse(response.result, response.source, response.networkCode,
                            response.statusMessage, response.statusCode);
                } else {
                    request.deliverError(response.error, response.source, response.networkCode,
                            response.statusMessage, response.statusCode);
                }
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
