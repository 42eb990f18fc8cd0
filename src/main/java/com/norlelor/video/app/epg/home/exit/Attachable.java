package com.norlelor.video.app.epg.home.exit;

/**
 * attach接口, 接受父的实例
 */
public interface Attachable<T> {
	/**
	 * 绑定父实例对象
	 */
	void attach(T t);
}
