/*
 * Keeps one shared record of the media player's latest lifecycle state and sends log lines to
 * LogRecord for most of the player, seek, ad, bitstream, buffer, replay and video-change callbacks
 * it implements. The preparing, prepared, started, paused, completed, stopping, stopped and error
 * callbacks overwrite the status field, and recordReleased sets it from outside the listener
 * interfaces. isStopped and isPlaying read that field. Logged events go through logStatus, where
 * describePlayer and describeVideo turn the player and its data source into text.
 */
package com.norlelor.video.player.lib.app.common;

import android.view.View;

import com.norlelor.report.LogRecord;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.OnUserReplayListener;
import com.norlelor.video.lib.share.sdk.player.OnUserSeekListener;
import com.norlelor.video.lib.share.sdk.player.VideoListeners;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.utils.ListUtils;

public class PlayerStatusRecorder implements IMediaPlayer.OnAdStateChangedListener,
		IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnBufferChangedListener,
		IMediaPlayer.OnSeekChangedListener, IMediaPlayer.PlayerEventListener, OnUserSeekListener,
		OnUserReplayListener, VideoListeners.OnVideoChangeListener, IMediaPlayer.OnInfoListener {
	public enum Status {
		ONSTARTED, ONSTOPPING, ONSTOPPED, ONPAUSED, ONCOMPLETED, RELEASED, ONPREPARING, ONPREPARED, ONERROR
	}
	/**
	 * Null until the first lifecycle callback or recordReleased call, so isStopped and isPlaying
	 * both return false before then. Only the latest event is held.
	 */
	private Status status;
	private static PlayerStatusRecorder instance;
	private static final String TAG = "Player/Lib/App/PlayerStatusRecorder";

	public Status getStatus() {
		return status;
	}
	
	public boolean isStopped() {
		return status == Status.ONSTOPPED || status == Status.ONSTOPPING;
	}
	
	/**
	 * A paused player counts as playing; prepared, completed, error and released states do not.
	 */
	public boolean isPlaying() {
		return status == Status.ONSTARTED || status == Status.ONPAUSED;
	}

	private PlayerStatusRecorder() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first callers share one recorder.
	 */
	public static synchronized PlayerStatusRecorder getInstance() {
		if (null == instance) {
			instance = new PlayerStatusRecorder();
		}
		return instance;
	}

	@Override
	public void onPreparing(IMediaPlayer player, IMedia video) {
		status = Status.ONPREPARING;
		LogUtils.d(TAG, "onPreparing() playerStatus=" + status);
		logStatus("onPreparing", describePlayer(player));
	}
	@Override
	public void onPrepared(IMediaPlayer player, IMedia video) {
		status = Status.ONPREPARED;
		LogUtils.d(TAG, "onPrepared() playerStatus=" + status);
		logStatus("onPrepared", describePlayer(player));
	}
	/**
	 * This is not a listener callback, so status becomes RELEASED only when code calls it
	 * directly. Unlike the callbacks, it writes only to LogUtils and not to LogRecord.
	 */
	public void recordReleased() {
		status = Status.RELEASED;
		LogUtils.d(TAG, "onReleased() playerStatus=" + status);
	}

	@Override
	public void onSeekCancel(View view, int position) {
		// ignore
	}
	@Override
	public void onSeekBegin(View view, int position){
		logStatus("onSeekBegin", String.valueOf(position));
	}
	@Override
	public void onProgressChanged(View view, int progress){
		logStatus("onProgressChanged", String.valueOf(progress));
	}
	@Override
	public void onSeekEnd(View view, int position){
		logStatus("onSeekEnd", String.valueOf(position));
	}
	
	@Override
	public void onSeekStarted(IMediaPlayer player, IMedia video, int position) {
		logStatus("onSeekStart", describePlayer(player), String.valueOf(position));
	}

	@Override
	public void onSeekCompleted(IMediaPlayer player, IMedia video, int position) {
		logStatus("onSeekCompleted", describePlayer(player), String.valueOf(position));
	}
	@Override
	public void onReplay() {
		logStatus("onReplay");
	}

	@Override
	public void onPlayNext(IMediaPlayer player, IMedia video) {
		// Casts the media to IVideo, so another IMedia type would throw ClassCastException.
		logStatus("onPlayNext", describePlayer(player), describeVideo((IVideo) video));
	}
	
	@Override
	public void onBitStreamChanging(IMediaPlayer player, IMedia video, BitStream preBs, BitStream currentBs, int flushVV) {
		logStatus("OnBitStreamChanging", describePlayer(player), String.valueOf(preBs), String.valueOf(currentBs));
	}

	@Override
	public void onBitStreamChanged(IMediaPlayer player, IMedia video, BitStream bs) {
		logStatus("OnBitStreamChanged", describePlayer(player), String.valueOf(bs));
	}
	
	@Override
	public void onAdStarted(IMediaPlayer player, IMedia video, int adType, boolean hasCallback) {
		logStatus("onAdStarted", describePlayer(player), String.valueOf(hasCallback));
	}
	

	@Override
	public void onAdEnd(IMediaPlayer player, IMedia video, int adType) {
		logStatus("onAdEnd", describePlayer(player));
	}

	@Override
	public void onStarted(IMediaPlayer player, IMedia video, boolean authenticate) {
		status = Status.ONSTARTED;
		// The authenticate flag appears in the log under the label isFirstStart.
		logStatus("onStarted(isFirstStart:" + authenticate + ")", describePlayer(player));
		LogUtils.d(TAG, "onStarted() playerStatus=" + status);
	}

	@Override
	public void onPaused(IMediaPlayer player, IMedia video) {
		status = Status.ONPAUSED;
		logStatus("onPaused", describePlayer(player));
		LogUtils.d(TAG, "onPaused() playerStatus=" + status);
	}

	@Override
	public void onSleep(IMediaPlayer player, IMedia video) {
		// ignore
	}

	@Override
	public void onWakeUp(IMediaPlayer player, IMedia video) {
		// ignore
	}

	@Override
	public void onCompleted(IMediaPlayer player, IMedia video) {
		status = Status.ONCOMPLETED;
		logStatus("onCompleted", describePlayer(player));
		LogUtils.d(TAG, "onCompleted() playerStatus=" + status);
	}

	@Override
	public void onStopping(IMediaPlayer player, IMedia video) {
		status = Status.ONSTOPPING;
		logStatus("onStopping", describePlayer(player));
		LogUtils.d(TAG, "onStopping() playerStatus=" + status);
	}

	@Override
	public void onStopped(IMediaPlayer player, IMedia video) {
		status = Status.ONSTOPPED;
		logStatus("onStopped", describePlayer(player));
		LogUtils.d(TAG, "onStopped() playerStatus=" + status);
	}
	
	@Override
	public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
		status = Status.ONERROR;
		// Calls getString on error, so error must be non-null.
		logStatus("onError", describePlayer(player), ", error=" + error.getString());
		LogUtils.d(TAG, "onError() playerStatus=" + status);
		// Returns false after recording the error.
		return false;
	}
	
	@Override
	public void onBufferStarted(IMediaPlayer player, IMedia video) {
		logStatus("onBufferStarted", describePlayer(player));
	}
	
	@Override
	public void onBufferEnd(IMediaPlayer player, IMedia video) {
		logStatus("onBufferEnd", describePlayer(player));
	}
	/**
	 * Synchronized so that lines from concurrent callbacks are built and sent one at a time. Each
	 * message gets a leading space, so ("onSeekEnd", "120") logs " onSeekEnd 120", and a call with
	 * no messages logs an empty string.
	 */
	public synchronized void logStatus(final String... messages) {
		StringBuilder builder = new StringBuilder();
		for (String mess : messages) {
			builder.append(" ").append(mess);
		}
		LogRecord.d(TAG, builder.toString());
	}
	/**
	 * The hex hash code tells player instances apart across log lines. The data source is cast to
	 * IVideo, so it must be one.
	 */
	private String describePlayer(IMediaPlayer player) {
		return player != null ? ("player = {player@" + Integer.toHexString(player.hashCode()) 
				+ ",player type=" + player.getPlayerType()  + "}, \nvideo = " + describeVideo((IVideo) player.getDataSource()))
				: "player is null";
	}
	private String describeVideo(IVideo video) {
		return (video != null) ? ("{" + video.toStringBrief() + "}")
				: "video is null";
	}

	@Override
	public void onVideoChange(View view, IVideo currentVideo) {
		// A null video is reported as an error, and nothing goes to LogRecord.
		if (currentVideo == null) {
			LogUtils.e(TAG, "onVideoChange() movie = null!!");
			return;
		}
		// A TV series with no episode videos is logged by its play order alone; any other video
		// gets its brief description.
		if (currentVideo.isTvSeries() && ListUtils.isEmpty(currentVideo.getEpisodeVideos())) {
			logStatus("onVideoChange", String.valueOf(currentVideo.getPlayOrder()));
		} else {
			logStatus("onVideoChange", describeVideo(currentVideo));
		}
	}
}
