/*
 * Mutable carrier for task setup (ids, interval, tag) and for result statistics (error code, code,
 * parse time, request times). Each setter returns this, so calls can be chained.
 * TimedTask.applyBuilder reads only the setup values. The lists are stored and returned as the
 * same references that were passed in.
 */
package com.norlelor.video.lib.share.sdk.task;

import com.norlelor.video.lib.share.sdk.stats.StatsCallback;
import com.norlelor.video.lib.share.sdk.stats.StatsSource;

import java.util.List;

/**
 * 任务数据构造器
 */
public class TaskBuilder implements StatsCallback, StatsSource.Listener {
	/**
	 * TimedTask.applyBuilder turns these into its timestamps; a null or empty list makes it ignore
	 * the interval and tag as well.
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

	/**
	 * These result fields are not read by TimedTask.
	 */
	private String errorCode;
	private String code;
	private int parseTime;
	private List<Integer> requestTimes;

	public TaskBuilder setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public TaskBuilder setCode(String code) {
		this.code = code;
		return this;
	}

	public TaskBuilder setParseTime(int parseTime) {
		this.parseTime = parseTime;
		return this;
	}

	public TaskBuilder setRequestTimes(List<Integer> requestTimes) {
		this.requestTimes = requestTimes;
		return this;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getCode() {
		return code;
	}

	public int getParseTime() {
		return parseTime;
	}

	public List<Integer> getRequestTimes() {
		return requestTimes;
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
