/*
 * Decorates a delegate request of any type as a map-typed request: path, flags, report beans,
 * parsing and both delivery calls go straight through to the delegate, so results and errors reach
 * whatever listener the delegate holds. withDefaultId and withExtraInfo return this, so they can
 * be chained after the constructor, and isDebug reports true whatever the delegate says.
 */
package com.veldafen.logic.request2;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;

import java.util.Map;

/**
 * Wraps another request. Path, flags, report beans, parsing and delivery go to the delegate; the
 * default id and extra info are kept here.
 */
public class MapRequest2 extends BaseRequest<Map<String, Object>> {

    int defaultId;
    String extraInfoOverride;
    /**
     * Raw type, so the map-typed response and result pass to it unchecked; it must be set before
     * any forwarded call is made.
     */
    BaseRequest delegate;


    public MapRequest2(BaseRequest request) {
        delegate = request;
    }

    public MapRequest2 withDefaultId(int id) {
        defaultId = id;
        return this;
    }

    public MapRequest2 withExtraInfo(String extraInfo) {
        extraInfoOverride = extraInfo;
        return this;
    }

    @Override
    public String getExtra() {
        return delegate.getExtra();
    }

    @Override
    public int getDefaultId() {
        // Returns the value from withDefaultId, or 0 if it was never set.
        return defaultId;
    }

    @Override
    public String getExtraInfo() {
        // Returns the value given to withExtraInfo, not the delegate's.
        return extraInfoOverride;
    }

    @Override
    public String getPath() {
        return delegate.getPath();
    }

    @Override
    public void setPath(String path) {
        // Changes the delegate's path, so getPath on either object sees the new value.
        delegate.setPath(path);
    }

    @Override
    public int getFlags() {
        return delegate.getFlags();
    }

    @Override
    public CollectReportBean prepareReportBean() {
        return delegate.prepareReportBean();
    }

    @Override
    public CollectReportBean fetchReportBean() {
        // Reads the delegate's getReportBean, not its fetchReportBean.
        return delegate.getReportBean();
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public Response<Map<String, Object>> parseResponse(TimedResult<Map<String, Object>> response) throws BaseLogicException {
        return delegate.parseResponse(response);
    }

    @Override
    public void deliverResponse(Map<String, Object> response, int code, int flag, String msg, int id) {
        delegate.deliverResponse(response, code, flag, msg, id);
    }

    @Override
    public void deliverError(BaseLogicException exception, int code, int flag, String msg, int id) {
        delegate.deliverError(exception, code, flag, msg, id);
    }
}
