/*
 * Process-wide singleton that offers a key event to registered listeners in registration order
 * until one consumes it, and reports whether any did. The copy-on-write list lets listeners
 * register or unregister during a dispatch without disturbing that pass.
 */
package com.norlelor.video.app.player.controller;

import android.view.KeyEvent;

import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于分发key事件
 * <pre><code>{@link #getInstance()} 通过单例获取实例
 * {@link #register(KeyEventListener)} 注册事件监听者
 * {@link #unregister(KeyEventListener)} 取消注册事件监听者
 * {@link #dispatchKeyEvent(KeyEvent)} 分发key事件
 * </code></pre>
 *
 */
public class KeyDispatcher
{
	private static KeyDispatcher instance = null;

	private KeyDispatcher()
	{}

	public static synchronized KeyDispatcher getInstance()
	{
		if (instance == null) {
			instance = new KeyDispatcher();
		}
		return instance;
	}

	/**
	 * Duplicates are kept. A listener registered twice is offered the event twice, and unregister
	 * removes only one occurrence.
	 */
	private CopyOnWriteArrayList<KeyEventListener> mListeners = new CopyOnWriteArrayList<KeyEventListener>();

	public void register(KeyEventListener listener)
	{
		if (listener != null) {
			mListeners.add(listener);
		}
		LogRecordUtils.logd("Detail/Controller/KeyDispatcher", "<< register, mListeners=" + mListeners);
	}

	public void unregister(KeyEventListener listener)
	{
		if (listener != null) {
			mListeners.remove(listener);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		for (KeyEventListener listener : mListeners) {
			if (listener.onKeyEvent(event)) {
				return true;
			}
		}
		// Also returned when no listener is registered.
		return false;
	}
}
