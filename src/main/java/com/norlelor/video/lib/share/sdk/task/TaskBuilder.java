package com.norlelor.video.lib.share.sdk.task;

import java.util.List;

/**
 * 任务数据构造器
 */
public class TaskBuilder {
	/**
	 * The ids become the task's timestamps list in TimedTask.applyBuilder.
	 */
	private List<Integer> ids;
	private int interval;
	private String tag;

	public TaskBuilder setIds(List<Integer> ids) {
		this.ids = ids;
		return this;
	}

	public TaskBuilder setInterval(int interval) {
		this.interval = interval;
		return this;
	}

	public TaskBuilder setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public int getInterval() {
		return interval;
	}

	public String getTag() {
		return tag;
	}
}
