/*
 * Wraps one Android MediaPlayer at a time in a state machine with two fields: the state the player
 * has reached and the state the caller has asked for. Calls to start, seekTo and pause made before
 * preparation finishes are remembered there and replayed later. Preparation runs only when a URI
 * and a display (surface or holder) are both set. A new MediaPlayer is built, wired to the
 * callback fields and prepared asynchronously. Callbacks update the shared size, buffering,
 * position and state fields and pass events to a single PlayerListener. Errors, stop() and losing
 * the display all end in release().
 */
package com.norlelor.video.player.player.system;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.util.DebugLog;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.monitor.WatchDog;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.PlayerConfig;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Each instance holds at most one MediaPlayer, because doPrepareAsync releases the previous one
 * before building the next.
 */
public class CorePlayer {
	private final String tag;

	private int videoWidth;
	/**
	 * True between a buffering-start and a buffering-end info event; release clears it and reports
	 * the end so a listener is never left waiting in a buffering state.
	 */
	private boolean buffering;

	private Parameter mParameter;
	private MediaPlayer mediaPlayer;
	private WatchDog tracer;

	/**
	 * Every callback is made only when a listener is set, and always passes this player as the
	 * first argument.
	 */
	public interface PlayerListener {
		void onSurfaceSizeChanged(CorePlayer corePlayer, int width, int height);

		void onSeekStart(CorePlayer corePlayer, int pos);

		void onReleased(CorePlayer corePlayer);

		void onPlayStarted(CorePlayer corePlayer, boolean firstStart);

		void onPreparing(CorePlayer corePlayer);

		void onPrepared(CorePlayer corePlayer);

		void onBufferingStart(CorePlayer corePlayer);

		void onBufferingUpdate(CorePlayer corePlayer, int percent);

		void onBufferingEnd(CorePlayer corePlayer);

		void onPaused(CorePlayer corePlayer);

		void onSeekComplete(CorePlayer corePlayer, int pos);

		void onCompletion(CorePlayer corePlayer);

		void onVideoSizeChanged(CorePlayer corePlayer, int width, int height);
	}

	/**
	 * Puts every state field into one log string; hashCode tells instances apart when several
	 * players log at once.
	 */
	private String dump() {
		return " dump[" + hashCode() + "](mCurrentState=" + currentState + ", mTargetState=" + targetState
				+ ", mCanSeekBeforeStart=" + canSeekBeforeStart
				+ ", mFilterInvalidPosition=" + filterInvalidPosition
				+ ", mVideoWidth=" + videoWidth + ", mVideoHeight=" + videoHeight + ", mSurfaceWidth="
				+ surfaceWidth
				+ ", mSurfaceHeight=" + surfaceHeight + ", mSeekTargetPos=" + seekTargetPos
				+ ", mSeekWhenPrepared=" + seekWhenPrepared + ", mLastAvaliablePos=" + lastAvailablePos
				+ ", mCachePercent=" + cachePercent
				+ ", mDuration=" + duration + ", mMediaPlayer=" + mediaPlayer + ", mSurfaceHolder=" + surfaceHolder
				+ ", mSurface=" + surface + ", mListener=" + listener + ", mBuffering=" + buffering
				+ ", mUri=" + uri + ")";
	}

	public CorePlayer(Parameter parameter) {
		// The hex identity hash in the tag lets log lines from different players be told apart.
		tag = "Player/Player/CorePlayer@" + Integer.toHexString(super.hashCode());
		DebugLog.debug(tag, "CorePlayer.<init>");
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
		mParameter = parameter;
		tracer = new WatchDog(tag);
	}

	/**
	 * Truncates toward zero; the 3-second start delay becomes 3000 ms.
	 */
	private int toMillsec(float sec) {
		return (int) (sec * 1000);
	}

	private static final int FULLDATA_DELAY_TIME_SECONDS = 3;
	private static final int MSG_START_DELAY = 0;

	/**
	 * When true, a seek in PREPARED state goes straight to MediaPlayer; when false it is parked in
	 * seekWhenPrepared and replayed by startPlay after start.
	 */
	private boolean canSeekBeforeStart = true;
	/**
	 * When true, getAvailablePosition ignores reported positions that move backwards from the last
	 * accepted one.
	 */
	private boolean filterInvalidPosition;	
	/**
	 * Takes lastAvailablePos when release stops a live player; prepareAsync resets it to 0.
	 */
	private int savedPosition;
	private int videoHeight;
	private int surfaceWidth;
	private int surfaceHeight;
	private int seekWhenPrepared;  // recording the seek position while preparing
	private int lastAvailablePos; // recording the last available position if getCurrentPosition() returns error value
	/**
	 * Target of the last seek, or -1 when none is pending; getCurrentPosition reports it until
	 * onSeekComplete clears it, so the position does not jump back during a seek.
	 */
	private int seekTargetPos;
	/**
	 * currentState is what MediaPlayer has reached; targetState is what the caller last requested,
	 * and the callbacks check it to decide whether to start.
	 */
	private int currentState;
	private int targetState;
	private int mediaType;
	private int cachePercent;
	private int duration;
	private String uri;
	private SurfaceHolder surfaceHolder;
	private Surface surface;
	private PlayerListener listener;
	private Handler handler;

	{
		// Bound to the main looper, so the delayed start runs on the main thread whichever thread
		// scheduled it.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				DebugLog.debug(tag, ("mHandler.handleMessage(" + msg) + ")");
				switch (msg.what) {
				case MSG_START_DELAY:
					// Drops any duplicate, then starts only if the caller still wants playback; a
					// pause() in the meantime changes targetState and skips the start.
					handler.removeMessages(MSG_START_DELAY);
					if (targetState == STATE_STARTED) {
						startPlay();
						break;
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	// MediaPlayer callbacks

	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtils.d(tag, ("onVideoSizeChanged(" + width) + "/" + height + ")");
			// The holder path needs a known video size before playback may start, so the size is
			// stored before startIfCheckPass runs.
			videoHeight = height;
			videoWidth = width;
			adjustSurfaceSize();
			startIfCheckPass();
			if (listener != null) {
				listener.onVideoSizeChanged(CorePlayer.this, videoWidth, videoHeight);
			}
		}
	};

	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			DebugLog.debug(tag, ((((("onInfo(" + mp) + ", ") + what) + ",") + extra) + ")");
			// Returns true only when a buffering event reached a listener; other info codes, or no
			// listener, return false.
			boolean handle = true;
			switch (what) {
			case MEDIA_INFO_BUFFERING_START:
				buffering = true;
				if (listener != null) {
					listener.onBufferingStart(CorePlayer.this);
				} else {
					handle = false;
				}
				break;
			case MEDIA_INFO_BUFFERING_END:
				buffering = false;
				if (listener != null) {
					listener.onBufferingEnd(CorePlayer.this);
				} else {
					handle = false;
				}
				break;
			default:
				handle = false;
				break;
			}
			DebugLog.debug(tag, ("onInfo() handle=" + handle));
			return handle;
		}
	};

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			DebugLog.debug(tag, (("onSeekComplete(" + mp) + ")") + dump());
			// Outside playback state mediaPlayer may be null, so the requested target is reported
			// instead of a queried position.
			int pos = (!isInPlaybackState()) ? seekTargetPos : mediaPlayer
					.getCurrentPosition();
			// Clearing the target sends getCurrentPosition back to live positions; setting
			// lastAvailablePos lets the backwards filter accept positions from here, even after a
			// backwards seek.
			seekTargetPos = -1;
			lastAvailablePos = pos;
			if (listener != null) {
				listener.onSeekComplete(CorePlayer.this, pos);
			}
			DebugLog.debug(tag, ("onSeekComplete() real pos=" + pos));
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			DebugLog.debug(tag, (((("onBufferingUpdate(" + mp) + ", ")
					+ percent) + ")"));
			cachePercent = percent;
			if (listener != null) {
				listener.onBufferingUpdate(CorePlayer.this, percent);
			}
		}
	};

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			DebugLog.debug(
					tag,
					(("onPrepared()" + dump()) + (mp == null ? null : (mp.getVideoWidth() + ", ") + mp.getVideoHeight())));

			// The state is set before the listener is told, so calls the listener makes see
			// PREPARED and can seek or start.
			currentState = STATE_PREPARED;
			if (listener != null) {
				listener.onPrepared(CorePlayer.this);
			}
			// A zero size (no video track, or size not yet known) keeps any size already reported
			// by onVideoSizeChanged.
			if ((mp != null) && ((mp.getVideoWidth() != 0) && (mp.getVideoHeight() != 0))) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
			}
			DebugLog.debug(tag, ((("onPrepared() mCanSeekBeforeStart="
					+ canSeekBeforeStart) + ", ") + dump()));
			// Replays a seek made while preparing; when canSeekBeforeStart is false the value
			// stays stored and startPlay replays it after start.
			if ((canSeekBeforeStart) && (seekWhenPrepared >= 0)) {
				seekTo(seekWhenPrepared);
			}
			adjustSurfaceSize();
			// startDelayStart schedules a start 3000 ms later; startIfCheckPass then starts at
			// once and cancels that message if the display size is ready. With a holder but a 0x0
			// video, the start waits for onVideoSizeChanged or the timer.
			startDelayStart();
			startIfCheckPass();
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			DebugLog.debug(tag, ("onCompletion()" + dump()));
			// Completion is reported once, and only from a live state; a repeated callback finds
			// PLAYBACK_COMPLETED and does nothing.
			targetState = STATE_PLAYBACK_COMPLETED;
			if ((isInPlaybackState()) && (currentState != STATE_PLAYBACK_COMPLETED)) {
				currentState = STATE_PLAYBACK_COMPLETED;
				if (listener != null) {
					listener.onCompletion(CorePlayer.this);
				}
			}
		}
	};

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			DebugLog.error(tag, ((((("onError(" + mp) + ", ") + what) + ",")
					+ extra) + ")" + dump());
			// release(false) keeps the URI and pending seek so a later prepare can retry; because
			// the state is ERROR, release does not send onReleased.
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			release(false);
			DebugLog.debug(tag, "onError() handle=" + false);
			return false;
		}
	};

	// Uri
	public void setDataSource(String uri, int mediaType) {
		DebugLog.debug(tag, ((("setDataSource(" + uri) + ")")
				+ dump()));
		this.uri = uri;
		this.mediaType = mediaType;
	}

	public void setListener(PlayerListener listener) {
		DebugLog.debug(tag, ((("setListener(" + listener) + ")")
				+ dump()));
		this.listener = listener;
	}

	public void setFilterInvalidPosition(boolean filter) {
		DebugLog.debug(tag, ((("setFilterInvalidPosition("
				+ filter)
				+ ")") + dump()));
		filterInvalidPosition = filter;
	}

	public void prepareAsync() {
		DebugLog.debug(tag, (("prepareAsync()") + dump()));
		// Clears positions from any earlier session, so an old seek target cannot leak into the
		// new one.
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
		seekWhenPrepared = -1;
		seekTargetPos = -1;
		lastAvailablePos = -1;
		savedPosition = 0;

		doPrepareAsync();
	}

	private void doPrepareAsync() {
		DebugLog.debug(tag, (("doPrepareAsync()") + dump()));
		// Without a display this returns quietly; onSurfaceHolderChanged prepares later because
		// the URI is kept.
		if (!isDisplayReady()) {
			return;
		}

		// An empty URI goes through the same error path as a MediaPlayer failure, with its own
		// code; mediaPlayer may be null here.
		if (StringParser.allEmpty(uri)) {
			LogUtils.e(tag, "openVideo() fail! mUrl = " + uri);
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 17105);
			return;
		}

		// Releasing without reset discards the old MediaPlayer but keeps the URI, targetState and
		// pending seek for the new one.
		release(false);

		int code = 0;
		try {
			if (listener != null) {
				listener.onPreparing(this);
			}
			// All listeners are registered before setDataSource and prepareAsync, so no early
			// callback is missed.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			
			LogUtils.d(tag, "doPrepareAsync() mMediaPlayer.setDataSource(" + uri + ")");
			final boolean useDiscriptor = PlayerConfig
					.getInstance().getBoolean("use_fd_local_playback");
			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, ((("mMediaType=" + mediaType) + ", useDescriptor=") + useDiscriptor));
			}
			// Local media uses a file descriptor only when the config flag is on; the stream is
			// closed once setDataSource has returned.
			if ((mediaType == MEDIA_TYPE_LOCAL) && (useDiscriptor)) {
				FileInputStream fis = new FileInputStream(uri);
				mediaPlayer.setDataSource(fis.getFD());
				closeQuietly(fis);
			} else {
				mediaPlayer.setDataSource(uri);
			}
			setMediaPlayerDisplay();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);

			tracer.start("mMediaPlayer.prepareAsync()");
			mediaPlayer.prepareAsync();
			tracer.stop();
			// Reached only if prepareAsync did not throw; any exception skips it and falls through
			// to the error report below.
			currentState = STATE_PREPARING;
			return;
		} catch (IllegalArgumentException e) {
			// Each exception type maps to its own code; the general Exception catch comes last so
			// the specific ones match first.
			code = 17101;
			DebugLog.error(tag, ("openVideo() fail! " + dump()), e);
		} catch (SecurityException e) {
			code = 17102;
			DebugLog.error(tag, ("openVideo() fail! " + dump()), e);
		} catch (IllegalStateException e) {
			code = 17103;
			DebugLog.error(tag, ("openVideo() fail! " + dump()), e);
		} catch (IOException e) {
			code = 17104;
			DebugLog.error(tag, ("openVideo() fail! " + dump()), e);
		} catch (Exception e) {
			code = 17100;
			DebugLog.error(tag, ("openVideo() fail! " + dump()), e);
		}
		// Reached only after an exception, because the success path returns above.
		errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, code);
	}

	private void adjustSurfaceSize() {
		LogUtils.d(tag, "adjustSurfaceSize(), mSurfaceHolder"
				+ surfaceHolder
				+ ", mVideoWidth=" + videoWidth
				+ ", mVideoHeight=" + videoHeight);
		// Reports a size only with a holder and both dimensions positive, which skips the -1 and 0
		// values used before a size is known.
		if (surfaceHolder != null && videoWidth > 0 && videoHeight > 0) {
			DebugLog.debug(tag, (((("adjustSurfaceSize: setFixedSize("
					+ videoWidth) + ", ") + videoHeight) + ")"));
			if (listener != null) {
				listener.onSurfaceSizeChanged(this, videoWidth, videoHeight);
			}
		}
	}

	private void startDelayStart() {
		DebugLog.debug(tag, (("startDelayStart()") + dump()));
		// Schedules only when a start is wanted, not yet done, and the player is live; removing
		// first keeps at most one pending message.
		if ((targetState == STATE_STARTED) && (currentState != STATE_STARTED)
				&& isInPlaybackState()) {
			handler.removeMessages(MSG_START_DELAY);
			handler.sendEmptyMessageDelayed(MSG_START_DELAY, toMillsec(FULLDATA_DELAY_TIME_SECONDS));
		}
	}

	private void startIfCheckPass() {
		DebugLog.debug(tag, (("startIfCheckPass()") + dump()));
		// Starts at once only when the display is usable, a start was requested and playback has
		// not already started.
		if ((!isDisplaySizeReady()) || (targetState != STATE_STARTED) || (currentState == STATE_STARTED)) {
			return;
		}

		handler.removeMessages(MSG_START_DELAY);
		startPlay();
	}
	
	/**
	 * Records the request first; if a delayed start is pending it waits for it. Otherwise
	 * startPlay does nothing until the player is live, and preparedListener honors the stored
	 * request.
	 */
	public void start() {
		LogUtils.d(tag, ("start()") + describeState());
		targetState = STATE_STARTED;

		if (!handler.hasMessages(MSG_START_DELAY)) {
			startPlay();
		} else {
			DebugLog.debug(tag, "start() will wait for has delayed starting message.");
		}
	}

	private void startPlay() {
		LogUtils.d(tag, ("startPlay()") + describeState());
		if (isInPlaybackState()) {
			handler.removeMessages(MSG_START_DELAY);
			tracer.start("mMediaPlayer.start()");
			mediaPlayer.start();
			tracer.stop();
			if (currentState != STATE_STARTED) {
				// PREPARED or PLAYBACK_COMPLETED to STARTED gives true; PAUSED to STARTED gives
				// false.
				boolean firstStart = currentState != STATE_PAUSED;
				currentState = STATE_STARTED;
				if (listener != null) {
					listener.onPlayStarted(CorePlayer.this, firstStart);
				}
			}
			// Replays a seek that seekTo parked because canSeekBeforeStart was false in PREPARED
			// state.
			if (seekWhenPrepared >= 0) {
				seekTo(seekWhenPrepared);
			}
		}
	}

	public void seekTo(int pos) {
		LogUtils.d(tag, ((((("seekTo(" + pos) + ")") + describeState()) + ", mCanSeekBeforeStart=") + canSeekBeforeStart));
		// Example: with canSeekBeforeStart false and state PREPARED, seekTo(5000) stores 5000 in
		// seekWhenPrepared instead of seeking.
		if (isInPlaybackState() && ((canSeekBeforeStart) || (currentState != STATE_PREPARED))) {
			if (listener != null) {
				// Called before seekTargetPos is updated, so the listener gets the position from
				// before this seek.
				listener.onSeekStart(CorePlayer.this, getCurrentPosition());
			}
			tracer.start("mMediaPlayer.seekTo()");
			boolean pauseBeforeSeek = QosCallbacks.getInstance().getConfig()
					.getBoolean("pause_before_seek");
			// The pause, seek, start sequence is used only while playing and only when the QoS
			// config asks for it.
			if ((currentState == STATE_STARTED) && (pauseBeforeSeek)) {
				mediaPlayer.pause();
				mediaPlayer.seekTo(pos);
				mediaPlayer.start();
			} else {
				mediaPlayer.seekTo(pos);
			}
			tracer.stop();
			seekWhenPrepared = -1;
		} else {
			seekWhenPrepared = pos;
		}
		// Set on both branches, so getCurrentPosition reports the target at once even when the
		// seek is only parked.
		seekTargetPos = pos;
	}

	public void pause() {
		LogUtils.d(tag, (("pause()") + describeState()));
		// Set even when not live, so a pending delayed start or a later prepared callback will not
		// start playback.
		targetState = STATE_PAUSED;
		if (isInPlaybackState()) {
			tracer.start("mMediaPlayer.isPlaying()");
			boolean isPlaying = mediaPlayer.isPlaying();
			tracer.stop();
			if (isPlaying) {
				tracer.start("mMediaPlayer.pause()");
				mediaPlayer.pause();
				tracer.stop();
				if (currentState != STATE_PAUSED) {
					currentState = STATE_PAUSED;
					if (listener != null) {
						listener.onPaused(CorePlayer.this);
					}
				}
			}
		}
	}

	public void stop() {
		DebugLog.debug(tag, (("stop()") + dump()));
		// A reset release also clears the URI, so a later display change will not prepare again
		// until setDataSource is called.
		release(true);
	}

	private void release(boolean reset) {
		LogUtils.d(tag, ((("release(" + reset) + ")") + describeState()));

		duration = -1;
		cachePercent = 0;
		// Cancels any pending delayed start, so a released player is never started by a stale
		// message.
		handler.removeCallbacksAndMessages(null);
		// Captured before the reset below sets lastAvailablePos to -1.
		int savedPos = lastAvailablePos;
		if (reset) {
			seekTargetPos = -1;
			seekWhenPrepared = -1;
			lastAvailablePos = -1;
			videoWidth = -1;
			videoHeight = -1;
			surfaceWidth = -1;
			surfaceHeight = -1;
			uri = null;
			targetState = STATE_IDLE;
		}
		// MediaPlayer.stop is called only from a live state; the instance is then released
		// whatever its state.
		if (isInPlaybackState()) {
			savedPosition = savedPos;
			tracer.start("mMediaPlayer.stop()");
			mediaPlayer.stop();
			currentState = STATE_STOP;
			tracer.stop();
		}
		if (mediaPlayer != null) {
			tracer.start("mMediaPlayer.release()");
			mediaPlayer.release();
			tracer.stop();
			mediaPlayer = null;
		}

		if (buffering) {
			buffering = false;
			if (listener != null) {
				listener.onBufferingEnd(CorePlayer.this);
			}
		}
		// onReleased fires only when leaving a live state: ERROR is kept so the failure stays
		// visible, and IDLE stops a second release from notifying twice.
		if ((currentState != STATE_ERROR) && (currentState != STATE_IDLE)) {
			currentState = STATE_IDLE;
			if (listener != null) {
				listener.onReleased(CorePlayer.this);
			}
		}
	}

	/**
	 * A true result means mediaPlayer is non-null, so callers may use it after this check.
	 */
	public synchronized boolean isInPlaybackState() {
		boolean inPlayback = (mediaPlayer != null) && (currentState != STATE_ERROR)
				&& (currentState != STATE_IDLE) && (currentState != STATE_PREPARING)
				&& (currentState != STATE_STOP);
		DebugLog.debug(tag,
				(("isInPlaybackState() return "
						+ inPlayback)));
		return inPlayback;
	}

	private int getAvailablePosition() {
		tracer.start("mMediaPlayer.getCurrentPosition()");
		int real = mediaPlayer.getCurrentPosition();
		tracer.stop();
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, (((("getAvaliablePos() real=" + real)
					+ ", mLastAvaliablePos=") + lastAvailablePos) + ", mFilterInvalidPosition=")
					+ filterInvalidPosition);
		}
		// Example with the filter on: last 10000, real 9800 keeps 10000; real 10200 is accepted. A
		// last value of 0 or less accepts anything.
		if ((!filterInvalidPosition)
				|| ((lastAvailablePos > 0) && (real >= lastAvailablePos)) || (lastAvailablePos <= 0)) {
			lastAvailablePos = real;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ("getAvaliablePos() return " + lastAvailablePos));
		}
		return lastAvailablePos;
	}

	/**
	 * Order of precedence: pending seek target, then parked seek, then live position, otherwise 0.
	 */
	public int getCurrentPosition() {
		int pos = 0;
		if (seekTargetPos >= 0) {
			pos = seekTargetPos;
		} else if (seekWhenPrepared >= 0) {
			pos = seekWhenPrepared;
		} else if (isInPlaybackState()) {
			pos = getAvailablePosition();
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, (((((("getCurrentPosition() mSeekTargetPos=" + seekTargetPos)
					+ ", mSeekWhenPrepared=") + seekWhenPrepared) + ", return ") + pos)));
		}
		return pos;
	}

	/**
	 * Returns -1 unless live; the value is also cached in duration, which release resets to -1.
	 */
	public int getDuration() {
		int sec = -1;
		if (isInPlaybackState()) {
			tracer.start("mMediaPlayer.getDuration()");
			sec = duration = mediaPlayer.getDuration();
			tracer.stop();
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ("getDuration() return " + sec));
		}
		return sec;
	}	

	// Playback may start once a surface is set, or a holder is set and the video size is known
	private boolean isDisplaySizeReady() {
		DebugLog.debug(tag, "isDisplaySizeReady() mSurfaceHolder=" + surfaceHolder + ", mSurfaceWidth="
						+ surfaceWidth + ", mSurfaceHeight=" + surfaceHeight + ", mVideoWidth="
						+ videoWidth + ", mVideoHeight=" + videoHeight + ", mSurface="
						+ surface);
		// A surface alone is enough; a holder also needs a positive video size.
		return (((surfaceHolder != null) &&
				(videoWidth > 0) && (videoHeight > 0)) || (surface != null));
	}

	private boolean isDisplayReady() {
		DebugLog.debug(tag,
				"isDisplayReady() mSurfaceHolder=" + surfaceHolder + ", mSurface=" + surface);
		// Weaker than isDisplaySizeReady: enough to begin preparing, though not always to start.
		return (surfaceHolder != null) || (surface != null);
	}

	public void onSurfaceHolderChanged(SurfaceHolder sh) {
		DebugLog.debug(tag, (("setDisplay(" + sh) + ")") + dump());
		// A null holder with no surface leads to release(true), which also clears the URI.
		surfaceHolder = sh;
		prepareOrReleaseForDisplayChanged();
	}

	private void prepareOrReleaseForDisplayChanged() {
		DebugLog.debug(tag, (("prepareOrReleaseForDisplayChanged()")));
		// Unlike prepareAsync, this path keeps the pending seeks and targetState, so a display
		// change resumes what the caller asked for.
		if (isDisplayReady() && !StringParser.allEmpty(uri)) {
			doPrepareAsync();
		} else {
			release(true);
		}
	}

	private void setMediaPlayerDisplay() {
		DebugLog.debug(tag, (("setMediaPlayerDisplay()")));
		// A surface takes priority over the holder when both are set.
		if (surface != null) {
			tracer.start("mMediaPlayer.setSurface(" + surface + ")");
			mediaPlayer.setSurface(surface);
			tracer.stop();
		} else {
			tracer.start("mMediaPlayer.setDisplay(" + surfaceHolder + ")");
			mediaPlayer.setDisplay(surfaceHolder);
			tracer.stop();
		}
	}
	
	/**
	 * Close failures are printed rather than thrown, so player setup carries on.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	private String describeState() {
		return (" mCurrentState=" + currentState)
				+ ", mTargetState=" + targetState;
	}

	// Constants
	private static final int STATE_ERROR = -1;
	/**
	 * States are only ever compared for equality, never by range, so their values carry no order.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_STARTED = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_STOP = 6;

	/**
	 * Compared with the media type from setDataSource to choose the file-descriptor path.
	 */
	private static final int MEDIA_TYPE_LOCAL = 1000;

	/**
	 * Same values as MediaPlayer's buffering start and end info codes.
	 */
	private static final int MEDIA_INFO_BUFFERING_START = 701;
	private static final int MEDIA_INFO_BUFFERING_END = 702;
}
