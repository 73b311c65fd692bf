/*
 * Treats a String response as successful and valid when StringUtils.isEmpty reports it is not
 * empty, and returns the request's URL as the parsed body instead of the data.
 */
package com.veldafen.util;

import com.veldafen.logic.request2.BaseRequest;

class NonEmptyFilter implements BaseRequest.ResponseParser {
    final VersionUpdater owner;

    NonEmptyFilter(VersionUpdater owner) {
        this.owner = owner;
    }

    @Override
    public String parseBody(Object parsedData, BaseRequest request) {
        // Any non-String parsedData fails the cast with ClassCastException.
        return formatItem((String) parsedData, request);
    }

    @Override
    public boolean isSuccess(Object parsedData) {
        return hasContent((String) parsedData);
    }

    @Override
    public boolean isValid(Object parsedData) {
        return hasText((String) parsedData);
    }

    public boolean hasText(String data) {
        return !StringUtils.isEmpty(data);
    }

    public boolean hasContent(String data) {
        return !StringUtils.isEmpty(data);
    }

    public String formatItem(String data, BaseRequest request) {
        // The response data is ignored.
        return request.getUrl();
    }
}
