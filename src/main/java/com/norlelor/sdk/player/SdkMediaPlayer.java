/*
 * Wraps one native player instance: the constructor registers it with SdkMediaPlayerNative and
 * keeps the returned handle, and every public call then goes through a private native_ method that
 * resolves that handle and forwards the call. Surface setters turn a missing or invalid surface
 * into a null before passing it on. Events travel the other way: native code calls
 * postEventFromNative, which hands the raw codes and arguments to the PlayerEventListener given at
 * construction. The class keeps no playback state of its own, so position, state and rate queries
 * are answered by the native object.
 */
package com.norlelor.sdk.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.util.Logger;

import java.lang.ref.WeakReference;

public class SdkMediaPlayer {

    /**
     * Public codes listeners can compare against; they are not in numeric order and share no value
     * with each other or with the STATE_ codes below, so a single int comparison tells them apart.
     */
    public static final int NOTIFY_CODE_BITSTREAM_LIST_UPDATE = 201;
    public static final int NOTIFY_CODE_BITSTREAM_SELECTED = 202;
    public static final int NOTIFY_CODE_BITSTREAM_CHANGING = 901;
    public static final int NOTIFY_CODE_BITSTREAM_CHANGED = 902;
    public static final int NOTIFY_CODE_AD_INFO = 1001;
    public static final int NOTIFY_CODE_MEDIA_HEADER_TAILER_INFO = 301;
    public static final int NOTIFY_CODE_PREVIEW_INFO = 601;
    public static final int NOTIFY_CODE_VIDEO_SIZE_CHANGED = 401;
    public static final int NOTIFY_CODE_PLAY_NEXT = 1201;
    public static final int NOTIFY_CODE_PLAY_RATE_SUPPORTED = 1401;
    public static final int NOTIFY_CODE_VIDEO_RENDER_START = 1301;
    public static final int NOTIFY_CODE_SEEK_COMPLETED = 501;
    public static final int NOTIFY_CODE_SEEK_START = 1101;
    public static final int NOTIFY_CODE_SEEK_END = 1102;
    public static final int NOTIFY_CODE_BUFFER_START = 701;
    public static final int NOTIFY_CODE_BUFFER_END = 702;
    public static final int NOTIFY_CODE_MEDIA_PLAYER_INFO = 801;

    public static final int NOTIFY_STAR_VALUE_POINTS_UPDATE = 1501;
    public static final int NOTIFY_STAR_CUT_PLAYBACK_STARTED = 1502;
    public static final int NOTIFY_STAR_CUT_PLAYBACK_STOPPED = 1503;
    public static final int NOTIFY_STAR_CUT_PLAYBACK_COMPLETED = 1504;


    /**
     * Player state codes form one run from 101 to 114 with no gaps, which keeps them apart from
     * every NOTIFY_ value above.
     */
    public static final int STATE_PREPARING = 101;
    public static final int STATE_PREPARED = 102;
    public static final int STATE_AD_STARTED = 103;
    public static final int STATE_AD_ENDED = 104;
    public static final int STATE_MIDDLE_AD_STARTED = 105;
    public static final int STATE_MIDDLE_AD_ENDED = 106;
    public static final int STATE_STARTED = 107;
    public static final int STATE_PAUSED = 108;
    public static final int STATE_SLEEPED = 109;
    
    public static final int STATE_WAKEUPED = 110;
    
    public static final int STATE_COMPLETED = 111;
    public static final int STATE_STOPPING = 112;
    public static final int STATE_STOPPED = 113;
    public static final int STATE_ERROR = 114;

    /**
     * Handle returned by SdkMediaPlayerNative.setup in the constructor and never changed after it;
     * each native_ wrapper passes it to SdkMediaPlayerNative.get to find this player's native
     * object.
     */
    private long mNativeContext;

    private PlayerEventListener mCallback;

    /**
     * The identity hash in the tag keeps log lines from several players apart, for example
     * "SdkMediaPlayer@1a2b3c".
     */
    private final String TAG = "SdkMediaPlayer@" + Integer.toHexString(hashCode());

    /**
     * Runs once when the class is loaded, so native init always comes before the first
     * constructor's setup call.
     */
    static
    {
        native_init();
    }

    public SdkMediaPlayer(PlayerEventListener listener)
    {
        // The listener is stored before native setup, so a callback that native code makes during
        // setup already finds it.
        mCallback = listener;
        // Native code is handed only a WeakReference to this player, so that reference does not by
        // itself keep the player reachable.
        native_setup(new WeakReference<SdkMediaPlayer>(this));
    }

    /**
     * The long result comes straight from the native object; nothing here checks or changes it.
     */
    public long setVideo(IMedia media)
    {
        return native_setVideo(media);
    }

    public long setNextVideo(IMedia media)
    {
        return native_setNextVideo(media);
    }

    public void setSurfaceHolder(SurfaceHolder holder)
    {
        // A null holder gives a null surface, and the surface is then treated as invalid.
        Surface surface = (holder != null) ? holder.getSurface() : null;
        boolean isValidSurafce = (surface != null) && surface.isValid();
        Logger.debug(TAG, "setSurfaceHolder: SurfaceHolder=" + holder + ", Surface=" + surface
                + ", isValidSurafce=" + isValidSurafce);
        // Native code only ever gets a holder whose surface is valid; a destroyed surface (isValid
        // false) is sent as null, the same as having no holder.
        if ((holder != null) && isValidSurafce)
        {
            native_setSurfaceHolder(holder);
        }
        else
        {
            native_setSurfaceHolder(null);
        }
    }
    
    public void setSurface(Surface surface)
    {
        boolean isValid = (surface != null) && surface.isValid();
        Logger.debug(TAG, "setSurface: Surface=" + surface + ", isValid=" + isValid);
        // Same rule as setSurfaceHolder: a null or invalid surface reaches native code as null and
        // never as the invalid object.
        if ((surface != null) && isValid)
        {
            native_setSurface(surface);
        }
        else
        {
            native_setSurface(null);
        }
    }

    public void setDisplayRect(int[] rect, int[] clipRect)
    {
        native_setDisplayRect(rect, clipRect);
    }

    public void prepareAsync()
    {
        native_prepareAsync();
    }

    public void start()
    {
        native_start();
    }

    public void pause()
    {
        native_pause();
    }

    /**
     * The seek target is a long in milliseconds, while getCurrentPosition and getDuration return
     * int.
     */
    public void seekTo(long msec)
    {
        native_seekTo(msec);
    }

    public void stop()
    {
        native_stop();
    }

    public void release()
    {
        native_release();
    }
    
    public void sleep()
    {
        native_sleep();
    }
    
    public void wakeUp()
    {
        native_wakeUp();
    }

    public int getCurrentPosition()
    {
        return native_getCurrentPosition();
    }

    public int getDuration()
    {
        return native_getDuration();
    }

    public int getCachePercent()
    {
        return native_getCachePercent();
    }

    public int getAdCountDownTime()
    {
        return native_getAdCountDownTime();
    }

    public void switchBitStream(BitStream bitStream)
    {
        native_switchBitstream(bitStream);
    }

    public void setJustCareStarId(String starIdList)
    {
        native_setJustCareStarId(starIdList);
    }

    public void setVideoRatio(int ratio)
    {
        native_setVideoRatio(ratio);
    }

    public void cancelBitStreamAutoDegrade()
    {
        native_cancelBitStreamAutoDegrade();
    }

    public boolean isPlaying()
    {
        return native_isPlaying();
    }

    public boolean isPaused()
    {
        return native_isPaused();
    }

    public boolean isAdPlaying()
    {
        return native_isAdPlaying();
    }

    public boolean isInPlaybackState()
    {
        return native_isInPlaybackState();
    }
    
    public boolean isSleeping()
    {
        return native_isSleeping();
    }

    public void setSkipHeadAndTail(boolean skipHeadAndTail)
    {
        native_setSkipHeadAndTail(skipHeadAndTail);
    }

    public int getStoppedPosition()
    {
        return native_getStoppedPosition();
    }

    public int getPlayerType()
    {
        return native_getPlayerType();
    }

    public void skipAd(int operate, int interval)
    {
        native_skipAd(operate, interval);
    }

    public void invokeOperation(Parameter param)
    {
        // A null parameter is dropped quietly and never reaches native code.
        if (param != null)
        {
            native_invokeOperation(param);
        }
    }

    public String getPlayerMode()
    {
        return native_getPlayerMode();
    }

    public int getRate()
    {
        return native_getRate();
    }

    public void setRate(int rate)
    {
        native_setRate(rate);
    }
    
    // Called from native code.
    private void postEventFromNative(long event, int arg1, int arg2, int arg3, Object arg4)
    {
        Logger.debug("SdkMediaPlayer", "postEventFromNative(" + ", " + arg1
                + ", " + arg2 + ", " + arg3 + ", " + arg4 + ")");
        // With no listener the event is logged and then dropped.
        if (mCallback != null)
        {
            mCallback.onPlayerEvent(event, arg1, arg2, arg3, arg4);
        }
    }

    // Context
    private static final void native_init() {
        // The static half of native registration, with no player handle; it is reached only from
        // the static initializer.
        SdkMediaPlayerNative.init();
    }

    private void native_setup(Object mediaplayer_this) {
        // The handle is stored here and read by every later native_ wrapper, so any of them called
        // before the constructor finishes would see the default zero.
        mNativeContext = SdkMediaPlayerNative.setup(mediaplayer_this);
    }

    private long native_setVideo(IMedia video) {
        // This wrapper and all those below look the native object up again on every call instead
        // of caching it; they differ only in which method they call and what they return.
        return SdkMediaPlayerNative.get(mNativeContext).setVideo(video);
    }
    private long native_setNextVideo(IMedia video) {
        return SdkMediaPlayerNative.get(mNativeContext).setNextVideo(video);
    }

    private void native_setSurfaceHolder(SurfaceHolder suface) {
        SdkMediaPlayerNative.get(mNativeContext).setSurfaceHolder(suface);
    }
    
    private void native_setSurface(Surface surface) {
        SdkMediaPlayerNative.get(mNativeContext).setSurface(surface);
    }

    private void native_setDisplayRect(int[] rect, int[] clipRect) {
        SdkMediaPlayerNative.get(mNativeContext).setDisplayRect(rect, clipRect);
    }

    // Basic player control
    private void native_prepareAsync() {
        SdkMediaPlayerNative.get(mNativeContext).prepareAsync();
    }

    private void native_start() {
        SdkMediaPlayerNative.get(mNativeContext).start();
    }

    private void native_pause() {
        SdkMediaPlayerNative.get(mNativeContext).pause();
    }

    private void native_seekTo(long msec) {
        SdkMediaPlayerNative.get(mNativeContext).seekTo(msec);
    }

    private void native_stop() {
        SdkMediaPlayerNative.get(mNativeContext).stop();
    }

    private void native_release() {
        SdkMediaPlayerNative.get(mNativeContext).release();
    }
    
    private void native_sleep() {
        SdkMediaPlayerNative.get(mNativeContext).sleep();
    }
    
    private void native_wakeUp() {
        SdkMediaPlayerNative.get(mNativeContext).wakeUp();
    }

    // Information
    private int native_getCurrentPosition() {
        return SdkMediaPlayerNative.get(mNativeContext).getCurrentPosition();
    }

    private int native_getDuration() {
        return SdkMediaPlayerNative.get(mNativeContext).getDuration();
    }

    private int native_getCachePercent() {
        return SdkMediaPlayerNative.get(mNativeContext).getCachePercent();
    }

    private int native_getAdCountDownTime() {
        return SdkMediaPlayerNative.get(mNativeContext).getAdCountDownTime();
    }

    // BitStream
    private void native_switchBitstream(BitStream bitStream) {
        SdkMediaPlayerNative.get(mNativeContext).switchBitstream(bitStream);
    }

    private void native_setJustCareStarId(String starIdList) {
        SdkMediaPlayerNative.get(mNativeContext).setJustCareStarId(starIdList);
    }

    private void native_setVideoRatio(int ratio) {
        SdkMediaPlayerNative.get(mNativeContext).setVideoRatio(ratio);
    }

    private void native_cancelBitStreamAutoDegrade() {
        SdkMediaPlayerNative.get(mNativeContext).cancelBitStreamAutoDegrade();
    }

    // Player states
    private boolean native_isPlaying() {
        return SdkMediaPlayerNative.get(mNativeContext).isPlaying();
    }

    private boolean native_isPaused() {
        return SdkMediaPlayerNative.get(mNativeContext).isPaused();
    }

    private boolean native_isAdPlaying() {
        return SdkMediaPlayerNative.get(mNativeContext).isAdPlaying();
    }

    private boolean native_isInPlaybackState() {
        return SdkMediaPlayerNative.get(mNativeContext).isInPlaybackState();
    }
    
    private boolean native_isSleeping() {
        return SdkMediaPlayerNative.get(mNativeContext).isSleeping();
    }

    // Advanced
    private void native_setSkipHeadAndTail(boolean skipHeadAndTail) {
        SdkMediaPlayerNative.get(mNativeContext).setSkipHeadAndTail(skipHeadAndTail);
    }

    private int native_getStoppedPosition() {
        return SdkMediaPlayerNative.get(mNativeContext).getStoppedPosition();
    }

    private int native_getPlayerType() {
        return SdkMediaPlayerNative.get(mNativeContext).getPlayerType();
    }

    private void native_skipAd(int operate, int interval) {
        SdkMediaPlayerNative.get(mNativeContext).skipAd(operate, interval);
    }

    private void native_invokeOperation(Parameter param) {
        SdkMediaPlayerNative.get(mNativeContext).invokeOperation(param);
    }

    private String native_getPlayerMode() {
        return SdkMediaPlayerNative.get(mNativeContext).getPlayerMode();
    }

    private int native_getRate() {
        return SdkMediaPlayerNative.get(mNativeContext).getRate();
    }

    private void native_setRate(int rate) {
        SdkMediaPlayerNative.get(mNativeContext).setRate(rate);
    }

    /**
     * Gets each native event as a long code plus three ints and an Object, passed through
     * unchanged.
     */
    public interface PlayerEventListener
    {
        public void onPlayerEvent(long event, int arg1, int arg2, int arg3, Object arg4);
    }

}
