package com.veldafen.logic.request2;

import android.content.Context;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.RequestBuilderBase;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request whose response is a map of values.
 */
public class MapRequest extends BaseRequest<Map<String, Object>>{

	/**
	 * Mirror of the listener kept in the base class; both are assigned together in
	 * setResponseListener.
	 */
	Response.ErrorListener fallbackListener;

	Context context;

	/**
	 * Private; instances come only from MapRequestFactory.build().
	 */
	private MapRequest(Context context){
		super();
		this.context = context;
	}

	@Override
	public void setResponseListener(
			Response.ErrorListener<Map<String, Object>> responseListener) {
		super.setResponseListener(responseListener);
		fallbackListener = responseListener;
	}

	@Override
	public Response.ErrorListener<Map<String, Object>> getResponseListener() {
		Response.ErrorListener ret = super.getResponseListener();
		if (ret == null)
			ret = fallbackListener;
		return ret;
	}
	
	/**
	 * Falls back to a new MapResponseParser on each call, so the callers here never see a null
	 * parser.
	 */
	public ResponseParser getParser() {
		ResponseParser parser = super.getParser();
		if (parser == null){
			parser = new MapResponseParser();
		}
		return parser;
	};
	
	/**
	 * Ignores any error parser that was set and uses the same parser as successful responses.
	 */
	public ResponseParser getErrorParser() {
		return getParser();
	};
	
	/**
	 * Without an explicit listener, a new MapCompletionListener is returned on each call.
	 */
	public CompletionListener getCompletionListener() {
		CompletionListener listener = super.getCompletionListener();
		if (listener == null)
			listener = new MapCompletionListener();
		return listener;
	};

	/**
	 * Adds upload entries parsed from extra and sets the TAINSMIT record role. The same bean is
	 * then stored back, null included.
	 */
	public CollectReportBean prepareReportBean() {
		CollectReportBean bean = getReportBean();
		if (bean != null){
			bean.setUploadInfos(buildUploadInfos());
			bean.setRecordRole(ContentDbManager.DataState.TAINSMIT.ordinal());
		}
		setReportBean(bean);
		return bean;
	};

    /** Returns the url without its query string. */
    private String stripQuery(String path){
        return StringUtils.isEmpty(path) ? null : (path.lastIndexOf("?") < 0 ? path : path.substring(0,path.lastIndexOf("?")));
    }

	@SuppressWarnings("unchecked")
	@Override
	public Response<Map<String, Object>> parseResponse(
			TimedResult<Map<String, Object>> crazyResponse)
			throws BaseLogicException {
        Response<Map<String, Object>> response = null;
        // Returns null only when crazyResponse is null, because getParser() here has a default.
        if(crazyResponse != null && getParser() != null){
            Map<String, Object> payload = crazyResponse.payload;
            if(getParser().isSuccess(payload)){
                response = Response.successWithExpiry(payload,crazyResponse.timestamp);
            }else {
                response = Response.failure(new BaseLogicException(crazyResponse));
            }
            response.statusMessage =  crazyResponse.tag;
            response.statusCode =  crazyResponse.code;
            response.networkCode =  crazyResponse.flag;
            // Map responses are tagged with source 2; StringRequest uses 1.
            response.source = 2;
        }
        return response;
    }

	@Override
	public void deliverResponse(Map<String, Object> response, int status,
			int netStatus, String msg, int source) {
		Response.ErrorListener<Map<String, Object>> listener = getResponseListener();
		if (listener != null)
			listener.onResponse(response, status,netStatus,msg,source);
	}

	@Override
	public void deliverError(BaseLogicException error, int status, int netStatus,
			String msg, int source) {
		Response.ErrorListener<Map<String, Object>> listener = getResponseListener();
		if (listener != null)
			listener.onErrorResponse(error,status,netStatus,msg,source);
	}

	public static final class MapRequestFactory extends RequestBuilderBase {

		Context context;

		public MapRequestFactory(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public BaseRequest build() {
			MapRequest request = new MapRequest(context);
			params.apply(request);
			return request;
		}

	}

	/**
	 * Inner, not static: needs the enclosing request's context for database lookups.
	 */
	public final class MapResponseParser implements ResponseParser<Map<String, Object>>{


		@Override
		public boolean isSuccess(Map<String, Object> data) {
			// "state" must hold a Boolean; any other type throws ClassCastException on the cast.
			if (data != null && !data.isEmpty() && data.get("state") != null && (Boolean)data.get("state"))
				return true;
			else
				return false;
		}

		@Override
		public boolean isValid(Map<String, Object> data) {
			if (data != null && !data.isEmpty() && data.get("state") != null && (Boolean)data.get("state"))
				return true;
			else
				return false;
		}

		@Override
		public String parseBody(Map<String, Object> data, BaseRequest request) {
			if (data != null && Boolean.TRUE.equals(data.get("state"))){

				if (!StringUtils.isEmpty(request.getUrl())) {
					List<NameValuePair> params = URLEncodedUtils.parse(URI
							.create(request.getUrl()), "utf-8");
					if (params != null) {
						List<NameValuePair> newParams = new ArrayList<NameValuePair>();
						StringBuilder builder = new StringBuilder();
						for (NameValuePair pair : params) {
							if (!StringUtils.isEmpty(pair.getValue())) {
								List<String> files = StringUtils.split(pair.getValue(), ",");
								if (files != null && !files.isEmpty()) {
									for (String file : files) {
										if (!StringUtils.isEmpty(file)) {
											String rowKey = ContentDbManager
													.getInstance(context).getRowKeyMatchingFile(context,file);
											if (!StringUtils.isEmpty(rowKey)) {
												builder.append(rowKey).append("|");
											}
										}
									}
									// If no file in the value had a row key, the original value is
									// kept below.
									if (builder.length() > 0) {
										builder = builder
												.deleteCharAt(builder.length() - 1);
										newParams.add(new BasicNameValuePair(pair
												.getName(), builder.toString()));
										// Reset so the next parameter starts with an empty join
										// buffer.
										builder.setLength(0);
										continue;
									}
								}
							}	
							newParams.add(new BasicNameValuePair(pair
									.getName(), pair.getValue()));
						}
						params.clear();
						return stripQuery(request.getUrl()) + "?" + URLEncodedUtils.format(newParams,
								"utf-8");
					}
				}

			}
			// Any other case returns the request url unchanged.
			return request.getUrl();

		}

	}

	/**
	 * Writes upload state 4 for success or 5 for failure to the listed paths. Quiet requests also
	 * delete those files and their database records.
	 */
	public final class MapCompletionListener implements CompletionListener{


		@Override
		public void onCompleted(boolean result,BaseRequest request) {

			if (!StringUtils.isEmpty(request.getFilePaths())){
				if (result)
					ContentDbManager.getInstance(context).updateUploadStateByPath(request.getFilePaths(), 4);
				else
					ContentDbManager.getInstance(context).updateUploadStateByPath(request.getFilePaths(), 5);
			}

			if (request.isQuiet()){
				List<String> files = StringUtils.split(request.getFilePaths(), ",");
				if (!files.isEmpty()){
					for (String path : files){
						new File(path).delete();
						ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context,path);
					}
				}
				// Runs after the per-file deletes and removes the report stored under the whole
				// path string.
				ContentDbManager.getInstance(context).deleteCollectReportByPath(request.getFilePaths());
			}

		}
	}


}
