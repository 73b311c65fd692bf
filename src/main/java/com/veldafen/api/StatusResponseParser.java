/*
 * Response parser whose success test reads a JSON statusCode field and whose parsed body is the
 * request URL rather than the response text.
 */
package com.veldafen.api;

import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.util.StringUtils;

import org.json.JSONObject;

class StatusResponseParser implements BaseRequest.ResponseParser<String> {

	final ApiClient apiClient;

	StatusResponseParser(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	@Override
	public String parseBody(String source, BaseRequest request) {
		return extractBody(source, request);
	}

	@Override
	public boolean isSuccess(String resp) {
		return hasSuccessStatus(resp);
	}

	@Override
	public boolean isValid(String response) {
		// Never counts as valid, whatever the response.
		return false;
	}

	/**
	 * Empty text, a missing or null statusCode, or text that is not JSON gives false. Only a
	 * statusCode of 200 gives true.
	 */
	public boolean hasSuccessStatus(String response) {
		if (StringUtils.isEmpty(response)) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(response);
			if ((!json.isNull("statusCode")) && (json.getInt("statusCode") == 200)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String extractBody(String resp, BaseRequest request) {

		return request.getUrl();
	}
}
