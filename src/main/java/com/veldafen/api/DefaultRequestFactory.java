/*
 * Chooses the request implementation from a BaseRequest.Protocol ordinal. HTTP and HTTPS get an
 * HttpRequestClient, DOWNLOAD and UPLOAD get a Status, and each is built with the stored Context.
 */
package com.veldafen.api;

import android.content.Context;

import com.veldafen.logic.request2.BaseRequest;

public class DefaultRequestFactory implements RequestFactory {

	Context context;

	public DefaultRequestFactory(Context context) {
		this.context = context;
	}

	@Override
	public HttpRequestBase create(int requestType) {
		// 根据HTTP,HTTPS,UPLOAD,DOWNLOAD类型来实例化实际请求的对象
		if (requestType == BaseRequest.Protocol.HTTP.ordinal()
				|| requestType == BaseRequest.Protocol.HTTPS.ordinal()) {
			return new HttpRequestClient(context);
		} else if (requestType == BaseRequest.Protocol.DOWNLOAD.ordinal()
				|| requestType == BaseRequest.Protocol.UPLOAD.ordinal()) {
			return new Status(context);
		}
		// Unknown request types fall back to the plain HTTP client.
		return new HttpRequestClient(context);
	}
}
