// Stand-in for the player sdk's native library (libgalauniplayersdk_jni): the JNI functions of SdkMediaPlayer, played over NativeMediaPlayer.
package com.norlelor.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvabex.ads.AdsClient;
import com.norvabex.ads.CupidAd;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoNativeLibrary;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerSettings;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.nativemediaplayer.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One SdkMediaPlayer's native side. It plays the media it is given on a NativeMediaPlayer and
 * reports to SdkMediaPlayer.postEventFromNative(event, arg1, arg2, arg3, arg4) with event one of
 * SdkMediaPlayer's codes:
 * STATE_PREPARING, STATE_PREPARED, STATE_STARTED (arg1 1 on the first start), STATE_PAUSED,
 * STATE_COMPLETED, STATE_STOPPED, STATE_ERROR (arg4 the SdkError),
 * NOTIFY_CODE_BITSTREAM_LIST_UPDATE (arg4 List of BitStream), NOTIFY_CODE_BITSTREAM_SELECTED and
 * NOTIFY_CODE_BITSTREAM_CHANGED (arg4 BitStream), NOTIFY_CODE_BITSTREAM_CHANGING (arg1 from,
 * arg2 to), NOTIFY_CODE_SEEK_COMPLETED (arg1 position), NOTIFY_CODE_MEDIA_PLAYER_INFO for
 * progress (arg1 position, arg2 duration, in ms).
 * The media's play length is its duration; its extra "bitstreams" (a list of definitions) and
 * "bitstream" (the wanted one) give its streams, "title_time" and "trailer_time" (ms) its head
 * and tail, which the player skips after setSkipHeadAndTail(true); else the definition the app asked for
 * (invokeOperation, i_customer_bitstream_definition) is played when the media has it.
 * Ads: when the ad server setting is there, prepare first asks the ad SDK for the media's ads;
 * each is handed on as NOTIFY_CODE_AD_INFO (arg1 AD_INFO_ITEM, arg4 an AdItem), and the first
 * start plays the front ads (type 1) between STATE_AD_STARTED and STATE_AD_ENDED (arg1 1), handed
 * on just before STATE_AD_STARTED; a start while the ads are fetched plays once prepared.
 * Rights: there is no rights server, so no user has paid: a VIP media plays only its preview
 * (NOTIFY_CODE_PREVIEW_INFO, arg1 PREVIEW_TYPE_TIME, arg2 PREVIEW_MS) and completes at its end.
 */
public final class SdkMediaPlayerNative implements IMctoPlayerHandler {
    /** Module of the errors the native player reports. */
    public static final int MODULE_NATIVE_PLAYER = 101;
    /** Code of the error for a call on a released player. */
    public static final int CODE_PLAYER_RELEASED = 1001;
    /** Code of the error for a player the sdk could not set up. */
    public static final int CODE_PLAYER_NOT_INITIALIZED = 1002;

    /** Preview type of a media that plays for a time only. */
    public static final int PREVIEW_TYPE_TIME = 2;
    /** How long an unpaid VIP media plays. */
    public static final int PREVIEW_MS = 300000;

    /** arg1 of NOTIFY_CODE_AD_INFO that carries an AdItem. */
    public static final int AD_INFO_ITEM = 100;
    /** Ad type of front ads. */
    public static final int AD_TYPE_FRONT = 1;

    private static final AtomicLong sNextId = new AtomicLong(1);
    private static final Map<Long, SdkMediaPlayerNative> sPlayers = new ConcurrentHashMap<>();
    private static boolean sLibraryInitialized;

    private final WeakReference<?> mOwner;
    private final Handler mHandler;
    private NativeMediaPlayer mPlayer;
    private IMedia mMedia;
    private IMedia mNextMedia;
    private long mSession;
    private int mState;
    private boolean mStartedOnce;
    private boolean mSleeping;
    private int mStoppedPosition;
    private int mRate = 100;
    private BitStream mBitStream;
    private int mDefinition;
    private List<CupidAd> mAds = new ArrayList<>();
    private boolean mFrontAdsDone;
    private boolean mAdPlaying;
    private boolean mFetchingAds;
    private boolean mStartWhenPrepared;
    private long mAdEndTime;
    private final Runnable mFrontAdsEnd = new Runnable() {
        @Override
        public void run() {
            mAdPlaying = false;
            mFrontAdsDone = true;
            post(SdkMediaPlayer.STATE_AD_ENDED, AD_TYPE_FRONT, 0, null);
            start();
        }
    };

    private SdkMediaPlayerNative(Object ownerRef) {
        mOwner = ownerRef instanceof WeakReference ? (WeakReference<?>) ownerRef : new WeakReference<>(ownerRef);
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Context context = UniPlayerSdk.getInstance().getContext();
        if (context == null) {
            return;
        }
        synchronized (SdkMediaPlayerNative.class) {
            if (!sLibraryInitialized) {
                MctoPlayerParams params = new MctoPlayerParams();
                NativeMediaPlayer.InitializeMctoPlayer(params, context);
                sLibraryInitialized = true;
            }
        }
        NativeMediaPlayer player = new NativeMediaPlayer();
        MctoPlayerAppInfo info = new MctoPlayerAppInfo();
        info.handler = this;
        info.settings = new MctoPlayerSettings();
        if (player.Initialize(info, context)) {
            mPlayer = player;
        }
    }

    static void init() {
    }

    static long setup(Object ownerRef) {
        long id = sNextId.getAndIncrement();
        sPlayers.put(id, new SdkMediaPlayerNative(ownerRef));
        return id;
    }

    static SdkMediaPlayerNative get(long id) {
        SdkMediaPlayerNative p = sPlayers.get(id);
        if (p == null) {
            throw new IllegalStateException("SdkMediaPlayer not set up");
        }
        return p;
    }

    // ---- calls of SdkMediaPlayer

    long setVideo(IMedia media) {
        mMedia = media;
        return ++mSession;
    }

    long setNextVideo(IMedia media) {
        mNextMedia = media;
        return mSession + 1;
    }

    void setSurfaceHolder(SurfaceHolder holder) {
        window(holder, 2);
    }

    void setSurface(Surface surface) {
        window(surface, 3);
    }

    private void window(Object view, int type) {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.SetWindow(view, type);
        } catch (MctoPlayerInvalidException e) {
            released();
        }
    }

    void setDisplayRect(int[] rect, int[] clipRect) {
        if (mPlayer != null && rect != null && rect.length >= 4) {
            try {
                mPlayer.SetVideoRect(rect[0], rect[1], rect[2], rect[3]);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void prepareAsync() {
        if (!usable()) {
            return;
        }
        if (mMedia == null) {
            error(MODULE_NATIVE_PLAYER, MctoNativeLibrary.ERROR_NO_MOVIE, "no media set");
            return;
        }
        mStartedOnce = false;
        mFrontAdsDone = false;
        mStartWhenPrepared = false;
        mFetchingAds = false;
        mAds = new ArrayList<>();
        String adUrl = System.getProperty(AdsClient.AD_URL_SETTING);
        if (adUrl == null || adUrl.isEmpty()) {
            prepareMovie();
            return;
        }
        final IMedia media = mMedia;
        final long session = mSession;
        mFetchingAds = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CupidAd> ads = AdsClient.fetchPlayerAds(media.getTvId());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session == mSession && media == mMedia && mPlayer != null) {
                            mFetchingAds = false;
                            mAds = ads;
                            prepareMovie();
                        }
                    }
                });
            }
        }, "PlayerAdRequest").start();
    }

    private void prepareMovie() {
        try {
            mPlayer.PrepareMovie(movieOf(mMedia, mDefinition));
        } catch (MctoPlayerInvalidException e) {
            released();
        }
    }

    /** The ads of the media that are not front ads go to the overlays once it is prepared. */
    private void handOnAds(boolean front) {
        for (CupidAd ad : mAds) {
            if ((ad.getType() == AD_TYPE_FRONT) == front) {
                post(SdkMediaPlayer.NOTIFY_CODE_AD_INFO, AD_INFO_ITEM, ad.getType(), adItem(ad));
            }
        }
    }

    private int frontAdSeconds() {
        int seconds = 0;
        for (CupidAd ad : mAds) {
            if (ad.getType() == AD_TYPE_FRONT) {
                seconds += Math.max(0, ad.getDuration());
            }
        }
        return seconds;
    }

    private static AdItem adItem(CupidAd ad) {
        AdItem item = new AdItem();
        item.setId(ad.getAdId());
        item.setType(ad.getType());
        item.setDuration(ad.getDuration());
        item.setUrl(ad.getCreativeUrl());
        item.setImageUrl(ad.getImageUrl());
        item.setClickThroughUrl(ad.getClickThroughUrl());
        item.setImageWidth(ad.getWidth());
        item.setImageHeight(ad.getHeight());
        item.setImageXScale(ad.getXScale());
        item.setImageYScale(ad.getYScale());
        item.setImageMaxWidthScale(ad.getMaxWidthScale());
        item.setImageMaxHeightScale(ad.getMaxHeightScale());
        return item;
    }

    void start() {
        if (!usable() || mAdPlaying) {
            return;
        }
        if (mFetchingAds) {
            // a start while the ads are fetched plays once the movie is prepared
            mStartWhenPrepared = true;
            return;
        }
        if (!mFrontAdsDone && mState == SdkMediaPlayer.STATE_PREPARED && frontAdSeconds() > 0) {
            mAdPlaying = true;
            mAdEndTime = SystemClock.uptimeMillis() + frontAdSeconds() * 1000L;
            handOnAds(true);
            post(SdkMediaPlayer.STATE_AD_STARTED, AD_TYPE_FRONT, 0, null);
            mHandler.postAtTime(mFrontAdsEnd, mAdEndTime);
            return;
        }
        try {
            if (mState == SdkMediaPlayer.STATE_PAUSED) {
                mPlayer.Resume();
            } else {
                mPlayer.Start();
            }
        } catch (MctoPlayerInvalidException e) {
            released();
        }
    }

    void pause() {
        if (usable()) {
            try {
                mPlayer.Pause();
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void seekTo(long msec) {
        if (usable()) {
            try {
                mPlayer.SeekTo(msec);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void stop() {
        if (usable()) {
            try {
                mStoppedPosition = getCurrentPosition();
                mPlayer.Stop();
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void release() {
        mHandler.removeCallbacks(mFrontAdsEnd);
        mAdPlaying = false;
        if (mPlayer != null) {
            try {
                mPlayer.Release();
            } catch (MctoPlayerInvalidException e) {
                // released already
            }
        }
    }

    void sleep() {
        if (usable()) {
            try {
                mPlayer.Sleep();
                mSleeping = true;
                post(SdkMediaPlayer.STATE_SLEEPED, 0, 0, null);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void wakeUp() {
        if (usable()) {
            try {
                mPlayer.Wakeup();
                mSleeping = false;
                post(SdkMediaPlayer.STATE_WAKEUPED, 0, 0, null);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    int getCurrentPosition() {
        try {
            return mPlayer == null ? 0 : (int) mPlayer.GetTime();
        } catch (MctoPlayerInvalidException e) {
            return mStoppedPosition;
        }
    }

    int getDuration() {
        try {
            return mPlayer == null ? 0 : (int) mPlayer.GetDuration();
        } catch (MctoPlayerInvalidException e) {
            return 0;
        }
    }

    int getCachePercent() {
        return mState == SdkMediaPlayer.STATE_STARTED || mState == SdkMediaPlayer.STATE_PAUSED ? 100 : 0;
    }

    int getAdCountDownTime() {
        if (mAdPlaying) {
            return (int) Math.max(0, (mAdEndTime - SystemClock.uptimeMillis() + 999) / 1000);
        }
        try {
            return mPlayer == null ? 0 : mPlayer.GetADCountDown();
        } catch (MctoPlayerInvalidException e) {
            return 0;
        }
    }

    void switchBitstream(BitStream bitStream) {
        if (usable() && bitStream != null) {
            MctoPlayerVideostream vs = new MctoPlayerVideostream();
            vs.bitstream = bitStream.getDefinition();
            vs.hdr_type = bitStream.getDynamicRangeType();
            try {
                mPlayer.SwitchStream(vs, null);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void setJustCareStarId(String starIdList) {
    }

    void setVideoRatio(int ratio) {
        if (usable()) {
            try {
                mPlayer.SetVideoScale(ratio);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    void cancelBitStreamAutoDegrade() {
    }

    boolean isPlaying() {
        return mState == SdkMediaPlayer.STATE_STARTED;
    }

    boolean isPaused() {
        return mState == SdkMediaPlayer.STATE_PAUSED;
    }

    boolean isAdPlaying() {
        return mAdPlaying;
    }

    boolean isInPlaybackState() {
        return mState == SdkMediaPlayer.STATE_PREPARED || mState == SdkMediaPlayer.STATE_STARTED
                || mState == SdkMediaPlayer.STATE_PAUSED;
    }

    boolean isSleeping() {
        return mSleeping;
    }

    void setSkipHeadAndTail(boolean skip) {
        if (usable()) {
            try {
                mPlayer.SkipTitleAndTail(skip, skip);
            } catch (MctoPlayerInvalidException e) {
                released();
            }
        }
    }

    int getStoppedPosition() {
        return mStoppedPosition;
    }

    int getPlayerType() {
        return 1;
    }

    void skipAd(int operate, int interval) {
    }

    /** Keeps the definition the app asks for (i_customer_bitstream_definition) for the next movies. */
    void invokeOperation(Parameter param) {
        if (param.contains("i_customer_bitstream_definition")) {
            mDefinition = param.getInt32("i_customer_bitstream_definition");
        }
    }

    String getPlayerMode() {
        return "native";
    }

    int getRate() {
        return mRate;
    }

    void setRate(int rate) {
        mRate = rate;
    }

    // ---- callbacks of the native player

    @Override
    public void OnMctoPlayerCallback(final int code, final String json) {
        if (Looper.myLooper() == mHandler.getLooper()) {
            dispatch(code, json);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(code, json);
                }
            });
        }
    }

    private void dispatch(int code, String json) {
        try {
            JSONObject o = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
            switch (code) {
                case MctoNativeLibrary.CB_STATE:
                    onState(o.getInt("state"));
                    break;
                case MctoNativeLibrary.CB_PROGRESS:
                    post(SdkMediaPlayer.NOTIFY_CODE_MEDIA_PLAYER_INFO, o.getInt("time"), o.getInt("duration"), null);
                    break;
                case MctoNativeLibrary.CB_BITSTREAMS: {
                    List<BitStream> list = new ArrayList<>();
                    JSONArray arr = o.getJSONArray("streams");
                    for (int i = 0; i < arr.length(); i++) {
                        list.add(bitStream(arr.getInt(i)));
                    }
                    mBitStream = bitStream(o.getInt("bs"));
                    post(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_LIST_UPDATE, list.size(), 0, list);
                    post(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_SELECTED, mBitStream.getDefinition(), 0, mBitStream);
                    break;
                }
                case MctoNativeLibrary.CB_BITSTREAM_CHANGED:
                    post(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGING, o.getInt("from"), o.getInt("to"), null);
                    mBitStream = bitStream(o.getInt("to"));
                    post(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGED, mBitStream.getDefinition(), 0, mBitStream);
                    break;
                case MctoNativeLibrary.CB_SEEK_COMPLETED:
                    post(SdkMediaPlayer.NOTIFY_CODE_SEEK_COMPLETED, o.getInt("time"), 0, null);
                    break;
                case MctoNativeLibrary.CB_ERROR:
                    error(MODULE_NATIVE_PLAYER, o.optInt("type"), o.optString("details"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            error(MODULE_NATIVE_PLAYER, 0, "bad callback " + code + ": " + json);
        }
    }

    private void onState(int nativeState) {
        switch (nativeState) {
            case MctoNativeLibrary.STATE_PREPARING:
                state(SdkMediaPlayer.STATE_PREPARING, 0);
                break;
            case MctoNativeLibrary.STATE_PREPARED:
                state(SdkMediaPlayer.STATE_PREPARED, 0);
                if (mMedia != null && mMedia.isVip()) {
                    post(SdkMediaPlayer.NOTIFY_CODE_PREVIEW_INFO, PREVIEW_TYPE_TIME, PREVIEW_MS, null);
                }
                handOnAds(false);
                if (mStartWhenPrepared) {
                    mStartWhenPrepared = false;
                    start();
                }
                break;
            case MctoNativeLibrary.STATE_PLAYING:
                boolean first = !mStartedOnce;
                mStartedOnce = true;
                state(SdkMediaPlayer.STATE_STARTED, first ? 1 : 0);
                break;
            case MctoNativeLibrary.STATE_PAUSED:
                state(SdkMediaPlayer.STATE_PAUSED, 0);
                break;
            case MctoNativeLibrary.STATE_COMPLETED:
                mStoppedPosition = getCurrentPosition();
                state(SdkMediaPlayer.STATE_COMPLETED, 0);
                break;
            case MctoNativeLibrary.STATE_STOPPED:
                state(SdkMediaPlayer.STATE_STOPPED, 0);
                break;
            default:
                break;
        }
    }

    private void state(int state, int arg1) {
        mState = state;
        post(state, arg1, 0, null);
    }

    private boolean usable() {
        if (mPlayer == null) {
            error(MODULE_NATIVE_PLAYER, CODE_PLAYER_NOT_INITIALIZED, "player sdk not initialized");
            return false;
        }
        return true;
    }

    private void released() {
        error(MODULE_NATIVE_PLAYER, CODE_PLAYER_RELEASED, "player released");
    }

    private void error(int module, int code, String message) {
        SdkError e = new SdkError();
        e.setModule(module);
        e.setCode(code);
        e.setServerCode(String.valueOf(code));
        e.setMessage(message);
        e.setString(message);
        if (mMedia != null) {
            e.setExtra1(mMedia.getTvId());
        }
        mState = SdkMediaPlayer.STATE_ERROR;
        post(SdkMediaPlayer.STATE_ERROR, module, code, e);
    }

    private void post(long event, int arg1, int arg2, Object arg4) {
        Object owner = mOwner.get();
        if (owner == null) {
            return;
        }
        try {
            Method m = SdkMediaPlayer.class.getDeclaredMethod("postEventFromNative", long.class, int.class, int.class,
                    int.class, Object.class);
            m.setAccessible(true);
            m.invoke(owner, event, arg1, arg2, 0, arg4);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private BitStream bitStream(int definition) {
        BitStream bs = new BitStream(definition);
        return bs;
    }

    private static MctoPlayerMovieParams movieOf(IMedia media, int definition) {
        MctoPlayerMovieParams p = new MctoPlayerMovieParams();
        p.tvid = media.getTvId() == null ? "" : media.getTvId();
        p.vid = media.getVid() == null ? "" : media.getVid();
        p.start_time = Math.max(0, media.getStartPosition());
        p.is_video_offline = media.isOffline();
        JSONObject extend = new JSONObject();
        try {
            extend.put("duration", media.isVip() && (media.getPlayLength() <= 0 || media.getPlayLength() > PREVIEW_MS) ? PREVIEW_MS : media.getPlayLength());
            Map<String, Object> extra = media.getExtra();
            Object list = extra != null ? extra.get("bitstreams") : null;
            if (list instanceof List) {
                extend.put("bitstreams", new JSONArray((List<?>) list));
            }
            for (String key : new String[] {"title_time", "trailer_time"}) {
                if (extra != null && extra.get(key) instanceof Integer) {
                    extend.put(key, extra.get(key));
                }
            }
            Object wanted = extra != null ? extra.get("bitstream") : null;
            if (wanted instanceof Integer) {
                p.player_movie_setting.bitstream.bitstream = (Integer) wanted;
            } else if (definition > 0 && (!(list instanceof List) || ((List<?>) list).contains(definition))) {
                p.player_movie_setting.bitstream.bitstream = definition;
            } else if (list instanceof List && !((List<?>) list).isEmpty() && ((List<?>) list).get(0) instanceof Integer) {
                p.player_movie_setting.bitstream.bitstream = (Integer) ((List<?>) list).get(0);
            }
        } catch (JSONException e) {
            // the movie then plays without extra data
        }
        p.extend_info = extend.toString();
        return p;
    }
}
