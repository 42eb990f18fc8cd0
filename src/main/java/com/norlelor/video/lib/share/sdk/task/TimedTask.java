/*
 * Implements TaskInfo by timing a task with SystemClock.uptimeMillis between start and finish,
 * then notifying the listener, if any, from finish. Call start before finish: with startTime still
 * 0, elapsed becomes the whole uptime since boot. applyBuilder copies the builder's ids, as longs,
 * into the timestamps, along with its interval and tag. The name and description are set directly.
 */
package com.norlelor.video.lib.share.sdk.task;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体任务的实现类
 */
public final class TimedTask implements TaskInfo {

	private List<Long> timestamps;
	private long interval;
	private String tag;
	private boolean finished;
	private boolean enabled;
	private long startTime;
	private long elapsed;
	private TaskStateListener listener;
	private String name;
	private String description;

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public long getElapsedTime() {
		return elapsed;
	}

	@Override
	public List<Long> getTimestamps() {
		return timestamps;
	}

	@Override
	public long getInterval() {
		return interval;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public String getTag() {
		return tag;
	}
	
	/**
	 * Uptime stops while the device is in deep sleep, so such periods are not counted in elapsed.
	 */
	public void start(){
		this.startTime = SystemClock.uptimeMillis();
	}
	
	/**
	 * Calling finish with false leaves isFinished false but still notifies the listener; each call
	 * recomputes elapsed from the last start.
	 */
	public void finish(boolean result) {
		this.elapsed = SystemClock.uptimeMillis() - startTime;
		this.finished = result;
		notifyListener();
	}
	
	/**
	 * A null builder or empty id list leaves the earlier timestamps, interval and tag unchanged.
	 */
	public void applyBuilder(TaskBuilder builder){
		// 用构造器中的ID、间隔、标签初始化数据
		if (builder != null && !ListUtils.isEmpty(builder.getIds())) {
			this.timestamps = toLongList(builder.getIds());
			this.interval = builder.getInterval();
			this.tag = builder.getTag();
		}
	}
	
	/**
	 * 将一个整数型链表转变为长整型链表
	 */
	private static final List<Long> toLongList(List<Integer> ids){
		// Widens each Integer to a long in order; a null element throws NullPointerException on
		// unboxing.
		List<Long> result = new ArrayList<Long>();
		for (Integer id : ids) {
			result.add((long)id);
		}
		return result;
	}

	@Override
	public void setListener(TaskStateListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The listener runs synchronously on the thread that called finish.
	 */
	private void notifyListener(){
		if(this.listener != null){
			this.listener.onStateChanged(this);
		}
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
}
