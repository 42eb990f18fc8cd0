/*
 * Singleton that forwards status queries to whichever PlayerStatusProvider is set, and answers
 * with fallback values when none is set.
 */
package com.norlelor.video.app.player.controller;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;

/**
 * 当前播放信息的提供者注册器，通过设置实现了PlayerStatusProvider接口的实例来提供当前播放信息
 * <pre><code>{@link #getInstance()} 通过单例方法获取实例
 * {@link #setProvider(PlayerStatusProvider)} 设置当前播放信息的提供者
 * {@link #clearProvider()} 清除当前播放信息的提供者
 * {@link #getNotify()} 获取当前的Notify
 * {@link #getPosition()} 获取当前的播放位置
 * {@link #isSupported(String)} 查询功能是否支持
 * {@link #isSupported(long)} 查询功能是否支持
 * </code></pre>
 *
 */
public class PlayerStatusHolder
{
	private static PlayerStatusHolder instance = null;

	private PlayerStatusHolder()
	{
	}

	public static synchronized PlayerStatusHolder getInstance()
	{
		if (instance == null) {
			instance = new PlayerStatusHolder();
		}
		return instance;
	}

	private PlayerStatusProvider provider;

	public void setProvider(PlayerStatusProvider provider)
	{
		// Null is ignored here, so clearProvider is the only way to drop the provider.
		if(null!=provider)
		this.provider = provider;
	}

	public void clearProvider()
	{
		this.provider = null;
	}

	public Notify getNotify()
	{
		// Without a provider these getters return null for the notify, false for every isSupported
		// overload, and 0 for the position.
		return provider != null ? provider.getNotify() : null;
	}

	public boolean isSupported(long type)
	{
		return provider != null && provider.isSupported(type);
	}

	public boolean isSupported(String type)
	{
		return provider != null && provider.isSupported(type);
	}

	public boolean isSupported(int type) {
		return provider != null && provider.isSupported(type);
	}

	public long getPosition()
	{
		return provider != null ? provider.getPosition() : 0;
	}

}
