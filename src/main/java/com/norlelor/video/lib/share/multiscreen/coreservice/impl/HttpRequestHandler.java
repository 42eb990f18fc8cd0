/*
 * Turns an HTTP path and its parameters into multiscreen actions and answers with the plain text
 * "ok" or "failed". dispatch strips slashes from the path. It sends control to a key event
 * dispatch, push to a message sent over the channel given at construction, and heart straight to
 * "ok".
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.impl;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.utils.MultiScreenUtils;

import java.util.Map;

class HttpRequestHandler
{
	private Context context;
	private Object channel = null;
	
	public HttpRequestHandler(Context context, Object channel)
	{
		this.context = context;
		this.channel = channel;
	}
	
	public String dispatch(String uri, Map<String, String> para)
	{
		if (null == uri || "".equals(uri))
		{
			return "failed";
		}
		
		// Every slash is removed, not only the leading one, so "/control" and "con/trol" both
		// route to control.
		uri = uri.replace("/", "");
		
		if ("control".equals(uri))
		{
			return handleControl(para);
		}
		else if ("push".equals(uri))
		{
			return handlePush(para);
		}
		else if ("heart".equals(uri))
		{
			return handleHeartbeat();
		}
		else
		{
			return "failed";
		}
	}
	
	private String handleControl(Map<String, String> para)
	{
		MSMessage.KeyKind kind = null;
		// para must be non-null here and in handlePush; an absent or unrecognised type leaves kind
		// null, so the reply is "failed".
		String type = para.get("type");
		
		if ("up".equals(type))
		{
			kind = MSMessage.KeyKind.UP;
		}
		else if ("down".equals(type))
		{
			kind = MSMessage.KeyKind.DOWN;
		}
		else if ("left".equals(type))
		{
			kind = MSMessage.KeyKind.LEFT;
		}
		else if ("right".equals(type))
		{
			kind = MSMessage.KeyKind.RIGHT;
		}
		else if ("back".equals(type))
		{
			kind = MSMessage.KeyKind.BACK;
		}
		else if ("menu".equals(type))
		{
			kind = MSMessage.KeyKind.MENU;
		}
		else if ("home".equals(type))
		{
			kind = MSMessage.KeyKind.HOME;
		}
		else if ("click".equals(type))
		{
			kind = MSMessage.KeyKind.CLICK;
		}
		
		if (null != kind)
		{
			new KeyEventDispatcher();
			KeyEventDispatcher.dispatch(kind);
			
			return "ok";
		}
		else
		{
			return "failed";
		}
	}
	
	private String handlePush(Map<String, String> para)
	{
		String tvId = para.get("tvId");
		String albumId = para.get("albumId");
		int history = 0;
		// A missing or non-numeric history makes parseInt throw, so history becomes -1; for
		// example history=abc is pushed as "-1".
		try {
			history = Integer.parseInt(para.get("history"));
		} catch (Exception e) {
			e.printStackTrace();
			history = -1;
		}
		
		String strHistory = String.valueOf(history);
		// Both ids must be non-empty before any message is built, whatever history parsed to.
		if (StringUtils.isEmpty(tvId) || StringUtils.isEmpty(albumId))
		{
			return "failed";
		}
		else
		{
			LogUtils.i("", "http server handlePush");
			Object message = MultiScreenUtils.createPushVideo(tvId, albumId, strHistory);
			// With no channel or no message built, nothing is sent, yet the reply is still "ok".
			if (null != this.channel && null != message)
			{
				MultiScreenUtils.sendMessage(this.channel, message);
			}
			return "ok";
		}
	}
	
	private String handleHeartbeat()
	{
		return "ok";
	}
}
