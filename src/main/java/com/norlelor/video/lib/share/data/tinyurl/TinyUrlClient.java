/*
 * Shortens a URL through a thin front: fetchTinyUrl hands the callback, URL and expiry straight to
 * a TinyUrlServiceImpl that this class creates itself.
 */
package com.norlelor.video.lib.share.data.tinyurl;

import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Callback;

public class TinyUrlClient {
	
	private TinyUrlService service = new TinyUrlServiceImpl();
	
	public void fetchTinyUrl(Callback<TinyUrlResult, ApiException> callback,
	                         String url, String expire) {
		service.fetchTinyUrl(callback, url, expire);
	}
	
}
