/*
 * Declares one operation that turns a URL and an expiry string into a short URL, with the outcome
 * reported through a Callback.
 */
package com.norlelor.video.lib.share.data.tinyurl;

import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Callback;

public interface TinyUrlService {
	
	void fetchTinyUrl(Callback<TinyUrlResult, ApiException> callback,
	                  String url, String expire);
	
}
