package com.norlelor.video.lib.share.sdk.task;

import java.util.List;

/**
 * 任务信息接口
 */
public interface TaskInfo {

	/**
	 * 获取当前任务是否启用
	 * 
	 * @return boolean
	 */
	boolean isEnabled();

	/**
	 * 获取当前任务的耗时
	 * 
	 * @return long
	 */
	long getElapsedTime();

	/**
	 * 获取当前任务的数据列表
	 * 
	 * @return List<Long>
	 */
	List<Long> getTimestamps();

	/**
	 * 获取当前任务的间隔值
	 * 
	 * @return long
	 */
	long getInterval();

	/**
	 * 获取当前任务是否已经完成
	 * 
	 * @return boolean
	 */
	boolean isFinished();

	/**
	 * 获取当前任务的标签
	 * 
	 * @return String
	 */
	String getTag();

	/**
	 * 获取当前任务的名称
	 * 
	 * @return String
	 */
	String getName();

	/**
	 * 获取当前任务的描述信息
	 * 
	 * @return String
	 */
	String getDescription();

	/**
	 * 给当前task设置回调函数
	 * @param listener 回调
	 */
	void setListener(TaskStateListener listener);
	
	/**
	 * 当前任务的回调函数
	 * 当前任务状态发生变化时，就回调
	 */
	public static interface TaskStateListener {
		/**
		 * 触发状态改变的时，就会调此函数
		 * @param taskInfo 当前任务
		 */
		void onStateChanged(final TaskInfo taskInfo);
	}
}
