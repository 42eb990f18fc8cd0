/*
 * Serves web page parameters as JSON strings and a shared score through the WebViewData interface,
 * using several of its setters and getters as plain slots. Two string fields hold the user and
 * dynamic JSON, while the full-screen flag, the extra value and the referer all read or write the
 * score kept in WebScoreStore. getWebViewData builds one WebViewDataImpl lazily and rebuilds its
 * data on every call.
 */
package com.norlelor.video.lib.share.ifimpl.web.parms;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.web.score.WebScoreStore;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebViewData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebViewData.WebViewDataAdapter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifimpl.dynamic.JsonUtils;

public class WebJsonParmsProvider extends WebViewDataAdapter implements WebViewData
{
	private WebViewDataImpl webViewData;
	private String dynamicJson;
	private String userJson;

	/**
	 * Creates and initialises the data object once, then on every call resets its API state and
	 * clears and reloads the user and dynamic JSON, so each getTitle call reads freshly rebuilt
	 * data.
	 */
	@Override
	public WebViewDataImpl getWebViewData()
	{
		if (this.webViewData == null) {
			LogUtils.e("EPG/web/WebJsonParmsProvider", "getDefaultDataImpl() ->  mWebViewDataImpl == null");
			this.webViewData = new WebViewDataImpl();
			this.webViewData.init();
		}
		this.webViewData.resetTVApi();
		this.webViewData.clearData();
		this.webViewData.initUserJsonData();
		this.webViewData.initDynamicJsonData();
		return this.webViewData;
	}

	@Override
	public String getTitle()
	{
		return getWebViewData().getJson();
	}

	/**
	 * setPageUrl stores the user JSON that getCurrentUrl returns, and setTitle and getSource do
	 * the same for the dynamic JSON.
	 */
	@Override
	public void setPageUrl(String userJson)
	{
		this.userJson = userJson;
	}

	@Override
	public void setTitle(String dynamicJson)
	{
		this.dynamicJson = dynamicJson;
	}

	@Override
	public String getCurrentUrl()
	{
		return this.userJson;
	}

	@Override
	public String getSource()
	{
		return this.dynamicJson;
	}

	/**
	 * The flag is stored as score 1 or 0, and getExtra returns the stored score as a decimal
	 * string, such as "1".
	 */
	@Override
	public void setFullScreen(boolean isFullScreen)
	{
		WebScoreStore.setScore(isFullScreen ? 1 : 0);
	}

	@Override
	public String getExtra()
	{
		return Integer.toString(WebScoreStore.getScore());
	}

	/**
	 * Reads scoreTransfer from the given JSON and stores it as the score; an empty string or JSON
	 * that parses to null leaves the score as it was.
	 */
	@Override
	public void setReferer(String scoreJson)
	{
		if (!TextUtils.isEmpty(scoreJson))
		{
			JSONObject jsonObject = JsonUtils.parseJsonObject(scoreJson);
			if (jsonObject != null)
			{
				// A missing scoreTransfer key gives a null Integer, and the stored score is kept.
				Integer i = jsonObject.getInteger("scoreTransfer");
				LogUtils.i("EPG/web/WebJsonParmsProvider", "updateScoreTransfer score: " + i);
				if (i != null)
				{
					WebScoreStore.setScore(i);
				}
			}
			else
			{
				LogUtils.i("EPG/web/WebJsonParmsProvider", "updateScoreTransfer jsonObject is null ");
			}
		}
	}
}
