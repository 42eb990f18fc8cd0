/*
 * Callback for the host_update item on api/upgrade, with seven slots from opVer to apkVer, the
 * same list host_update_ota uses: URL values go through unchanged, and each request carries
 * Authorization from the register data cache and a Request-Id from ApiBase.buildRequestId.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class HostUpdateCallback extends JAPIItemCallback{
	@SuppressWarnings("unused")
	private TvApiGroup group;
	@SuppressWarnings("unused")
	private OtaApi otaApi;
	
	public HostUpdateCallback(){
	}

	@Override
	public final Vector<String> buildUrlParameters (
			Vector<String> urlParameters) {
		return urlParameters;
	}

	@Override
	public final Map<String, String> buildHeaderParameters (
			Vector<String> headerparamcollection, String itemid) {
		Map<String, String> headers = new HashMap<String, String>(2);
		headers.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
		headers.put("Request-Id", ApiBase.buildRequestId(itemid));
		return headers;
	}
	
}
