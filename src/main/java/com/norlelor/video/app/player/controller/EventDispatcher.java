/*
 * Singleton that routes events to at most one listener per Context. Both the Context key and the
 * listener are held weakly, so registering them here does not keep either alive.
 */
package com.norlelor.video.app.player.controller;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 事件分发器，通过此类可以把事件通知给按Context注册的事件监听者
 * <pre><code>{@link #getInstance()} 通过单例的方式获取实例
 * {@link #register(android.content.Context, EventListener)} 注册事件监听者
 * {@link #unregister(android.content.Context)} 取消注册事件监听者
 * {@link #dispatch(android.content.Context, int, Object)} 执行事件分发
 * </code></pre>
 * 
 */
public class EventDispatcher
{
	private static EventDispatcher instance = null;

	private EventDispatcher()
	{

	}

	public static synchronized EventDispatcher getInstance()
	{
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	private WeakHashMap<Context, WeakReference<EventListener>> listeners = new WeakHashMap<Context, WeakReference<EventListener>>();

	public void register(Context context, EventListener listener)
	{
		if (listener != null) {
			// Registering again for the same Context replaces the earlier listener. A null
			// listener is ignored and leaves any existing one in place.
			listeners.put(context, new WeakReference<EventListener>(listener));
		}
	}

	public void unregister(Context context)
	{
		if (context != null) {
			listeners.remove(context);
		}
	}

	public void dispatch(Context context, int type, Object eventInfo)
	{
		for (Map.Entry<Context, WeakReference<EventListener>> entry : listeners.entrySet()) {
			// Keys are matched by identity and the loop stops at the first match, so only that
			// Context's listener is called. A listener that has been garbage-collected is skipped
			// silently.
			if (context == entry.getKey()) {
				EventListener listener = entry.getValue().get();
				if (listener != null) {
					listener.onEvent(type, eventInfo);
				}
				break;
			}
		}
	}
}
