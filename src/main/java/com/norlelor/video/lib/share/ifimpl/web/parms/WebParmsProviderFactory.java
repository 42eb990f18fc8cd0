/*
 * Creates a new WebJsonParmsProvider as the WebViewData implementation on each call.
 */
package com.norlelor.video.lib.share.ifimpl.web.parms;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebViewData;

public class WebParmsProviderFactory
{
	public static WebViewData createParmsProvider()
	{
		return new WebJsonParmsProvider();
	}
}
