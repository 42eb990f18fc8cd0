/*
 * Request hooks for the tinyurl POST: the path has no slots, so buildUrlParameters returns null,
 * the body is a JSON object built from the post parameters, and the only header is a Request-Id,
 * with no Authorization read from the cache.
 */
package com.norlelor.tvapi.tv3.api2;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class TinyurlCallback extends JAPIItemCallback{
	@SuppressWarnings("unused")
	private TvApiGroup group;
	public TinyurlCallback(){
	}

	@Override
	public final Vector<String> buildUrlParameters (
			Vector<String> urlParameters) {
		return null;
	}

	@Override
	public final String buildPostParameters(Vector<String> postparamcollection){
		String jsonBody = "";
		// Exactly two values are required, first the url and then expire, both stored as strings;
		// a null vector or any other count yields an empty body.
		if(postparamcollection!=null&&postparamcollection.size()==2){
			JSONObject object = new JSONObject();
			object.put("url",postparamcollection.get(0));

			object.put("expire",postparamcollection.get(1));

			jsonBody = object.toJSONString();

			TvApiLog.log("TinyUrlApi","body-"+jsonBody);
		}

		return jsonBody;
	}

	@Override
	public final Map<String, String> buildHeaderParameters (
			Vector<String> headerparamcollection, String itemid) {
		Map<String, String> headers = new HashMap<String, String>(1);
		headers.put("Request-Id", ApiBase.buildRequestId(itemid));
		return headers;
	}
	
}
