/*
 * Fires a callback each time play time crosses a multiple of the configured interval, using a
 * PositionChecker that polls play time on its own handler thread. init stores the interval and
 * callback, and startCheck schedules the first one-shot checkpoint. checkListener then adds each
 * next checkpoint after the previous one. The state listener shortens polling near a checkpoint
 * and restarts the chain when the server date changes, and stopCheck ends the run.
 */
package com.norlelor.video.app.player.controller;

import android.os.HandlerThread;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.playtime.PlayTimeCheckerBase;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.lib.share.sdk.player.PositionChecker.CheckPoint;
import com.norlelor.video.lib.share.sdk.player.PositionChecker.CheckStateListener;
import com.norlelor.video.lib.share.sdk.player.PositionChecker.CheckType;
import com.norlelor.video.lib.share.sdk.player.PositionChecker.PositionCallback;
import com.norlelor.video.lib.share.sdk.player.PositionChecker.PositionProvider;
import com.norlelor.video.lib.share.sdk.util.TimeUtils;

/**
 * 播放时长定时器，用于每整数时间间隔回调一次
 * <pre><code>{@link #getInstance()} 通过单例方法获取实例
 * {@link #init(int, PositionCallback)} 初始化，设置时间间隔和回调监听器
 * {@link #startCheck()} 开始计时
 * </code></pre>
 *
 */
public class PlayTimeChecker extends PlayTimeCheckerBase {
	private volatile PositionChecker<Long> mPositionChecker;
	private volatile PositionCallback<Long> mListener;
	
	/**
	 * -1 means no position has been seen yet. Positions are clamped to 0 or more, so the first
	 * comparison in onPositionCheckStart never matches it.
	 */
	private volatile long mLastCheckPosition = -1L;
	/**
	 * Server time of the last start or prepare, compared by calendar day to detect a day change.
	 */
	private volatile long mLastCheckTimeStamp;
	/**
	 * Most recent one-shot checkpoint. The next one is placed mInterval after it, and null makes
	 * checkListener stop chaining.
	 */
	private volatile CheckPoint<Long> mLastCheckPoint;
	/**
	 * -1 marks that init has not been called, and startCheck refuses to run while this is
	 * negative.
	 */
	private int mInterval = -1;

	private boolean mChecking;

	private PlayTimeChecker(){
		// PositionChecker is given this thread's looper to run its checks on.
		HandlerThread thread = new HandlerThread("PlayTimePositionCheckerThread");
		thread.start();
		
		PositionProvider provider = new PositionProvider() {
			@Override
			public Number getPosition() {
				// Negative play time is reported as 0, so the checkpoint arithmetic never sees a
				// negative position.
				long time = ServiceManager.getPlayerFeatureProxy().getPlayerFeature().getPlayTimeProvider().getPlayTime();
				if (time < 0){
					time = 0;
				}
				return time;
			}
		};

		mPositionChecker = new PositionChecker<Long>(provider, thread.getLooper());
		mPositionChecker.setCheckStateListener(new CheckStateListener<Long>() {

			@Override
			public void onCheckPreparing(Long curPos) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(tag, ">> onCheckPreparing, mLastCheckTimeStamp=" + mLastCheckTimeStamp);
				}
				long currentTimeStamp = DeviceUtils.getServerTimeMillis();
		        // On a new day the chain restarts from the first interval. For example, with
		        // mInterval 60 the only checkpoint becomes 60, wherever the old chain had reached.
		        if (!TimeUtils.isSameDay(currentTimeStamp, mLastCheckTimeStamp)) {
		            if (LogUtils.mIsDebug) {
		            	 LogUtils.d(tag, "onCheckPreparing, position check is crossing day, clear checkpoints");
		            }
		            //表明计时跨天了，需要重置计时器
		            mPositionChecker.clearCheckPoints();
		            mLastCheckPosition = -1L;
		            mLastCheckPoint = mPositionChecker.addCheckPoint(Long.valueOf(mInterval),CheckType.ONCE,checkListener);
		        }
		        // Updated on every prepare, so the day test always compares against the most
		        // recent one.
		        mLastCheckTimeStamp = currentTimeStamp;
			}

			@Override
			public void onCheckFinish() {
				if (LogUtils.mIsDebug) {
					LogUtils.d(tag, ">> onCheckFinish");
				}
			}

			@Override
			public void onPositionCheckStart(Long position, CheckPoint<Long> checkPoint) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(tag, "onPositionCheckStart, position=" + position 
							+ ", checkPoint=" + checkPoint + ", mLastCheckPosition=" + mLastCheckPosition);
				}
				// Example: with checkpoint 180 and position 150 after 120, the next poll is in 30.
				// If the position stayed at 150, as when paused, it falls back to a full mInterval
				// poll. At or past the checkpoint the interval is left as it was.
				if(position < checkPoint.getPosition()) {
					if(position != mLastCheckPosition) {
						//下次检查延到检查点所剩的间隔
						int new_interval_to_recheck = (int) (checkPoint.getPosition() - position);
						mPositionChecker.setCheckInterval(new_interval_to_recheck);
					} else {
						mPositionChecker.setCheckInterval(mInterval);
					}
				}
				mLastCheckPosition = position;
			}
		});
	}
	private static PlayTimeChecker instance = null;
	public synchronized static PlayTimeChecker getInstance()
	{
		if (instance == null) {
			instance = new PlayTimeChecker();
		}
		return instance;
	}
	
	private final String tag = "player/PlayTimePositionChecker@" + Integer.toHexString(hashCode());
	
	@Override
	public synchronized void startCheck() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> startCheck() ");
		}
		
		// Play time comes from the player feature, so nothing starts until it is ready, and
		// startCheck must be called again later.
		if(!ServiceManager.getPlayerFeatureProxy().isPlayerFeatureReady()) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, "playerFeature is not already");
			}
			return;
		}
		// init must come first. Without a listener, or with the default -1 interval, nothing
		// starts.
		if (mListener == null || mInterval < 0) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, "not initialized, mListener=" + mListener + ", mInterval=" + mInterval + ", return");
			}
			return;
		}
		
		// Only one checking run at a time; stopCheck ends it.
		if(mChecking) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, "already checking, return");
			}
			return;
		}
		mChecking = true;
		
		long position = ServiceManager.getPlayerFeatureProxy().getPlayerFeature().getPlayTimeProvider().getPlayTime();
		if (position < 0) position = 0;
		mLastCheckTimeStamp = DeviceUtils.getServerTimeMillis();
		// Next multiple of mInterval strictly above position. Position 125 with mInterval 60 gives
		// 125/60+1 = 3 and checkpoint 180, and position 120 also gives 180, not 120.
		int interval = (int)(position / mInterval) + 1;
		long checkPoint = interval * mInterval; //下一个checkpoint
		
       	int new_seconds = (int)(checkPoint - position);
		// The first poll lands on the checkpoint: 180 - 125 = 55, in play-time units.
		mPositionChecker.setCheckInterval(new_seconds);
		
		mLastCheckPoint = mPositionChecker.addCheckPoint(Long.valueOf(checkPoint), CheckType.ONCE, checkListener);
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> startCheck mLastCheckPoint=" + mLastCheckPoint + ", playTime=" + position
					+ ", mInterval=" + mInterval + ", mPositionChecker=" + mPositionChecker
					+ ", mLastCheckTimeStamp=" + mLastCheckTimeStamp);
		}

		// Started only after the checkpoint and interval are set.
		mPositionChecker.start();
	}

	/** Ends the checking run: its checkpoints are dropped and startCheck may start a new one. */
	public synchronized void stopCheck() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> stopCheck() mChecking=" + mChecking);
		}
		mPositionChecker.stop();
		mPositionChecker.clearCheckPoints();
		// With mLastCheckPoint null, a checkpoint callback that arrives after this returns without
		// adding another.
		mLastCheckPoint = null;
		mChecking = false;
	}

	private final PositionCallback<Long> checkListener = new PositionCallback<Long>() {
		@Override
		public void onCheckPointReach(CheckPoint<Long> checkPoint,Long position) {
			// The client is notified before the lock is taken and before mChecking is tested, so a
			// callback racing stopCheck may still reach it.
			mListener.onCheckPointReach(checkPoint,position);
			synchronized (PlayTimeChecker.this) {
			if (!mChecking || mLastCheckPoint == null) {
				return;
			}
			// The next checkpoint follows the last one, not the reported position: last 180 with
			// mInterval 60 gives 240.
			long nextCheckPointPosition = mLastCheckPoint.getPosition() + mInterval;	           

			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, "onCheckPointReach()" 
						+ " checkPoint=" + checkPoint
						+ ", position=" + position
						+ ", newCheckPointPosition=" + nextCheckPointPosition);
			}
			// At position 200 the next poll is in 40. If the position is already at or past 240, a
			// full mInterval is used.
			if (position < nextCheckPointPosition) {
				int new_interval_to_recheck = (int) (nextCheckPointPosition - position);
				
				//下次回调仍未到时间，延时到下一个checkpoint
				mPositionChecker.setCheckInterval(new_interval_to_recheck);
			} else {
				//正常情况下次回调到下一个checkpoint
		    	mPositionChecker.setCheckInterval(mInterval);
			}
			// Each checkpoint is ONCE, so re-adding this same callback is what keeps the chain
			// going after each crossing.
			mLastCheckPoint = mPositionChecker.addCheckPoint(Long.valueOf(nextCheckPointPosition),CheckType.ONCE,this);
			}
		}
	};

	
	/**
	 * Only stores values; mInterval of 0 would make startCheck divide by zero.
	 */
	@Override
	public void init(int interval, PositionCallback<Long> listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> init, interval=" + interval + ", listener=" + listener);
		}
		// A running chain reads mInterval on each step, so a new value also changes where later
		// checkpoints land.
		mInterval = interval;
		mListener = listener;
	}
}
