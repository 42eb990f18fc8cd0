/*
 * Keeps the user's preferred star id across videos and pushes it to the player with
 * setJustCareStarId. It mirrors each video's star list and current star into the IVideo and the
 * PlayerView. It also sends a one-time tip when that preference is missing from a started video's
 * star list. Per-video state (player, video, star list, tip and start flags) is cleared by
 * updatePlayerAndData, onPlayNext and release, but currentStarId is kept, so the preference
 * carries into the next video. The tip needs both the star-list callback and the playback-start
 * callback, and either one can arrive last, so both call checkAndSendTip.
 */
package com.norlelor.video.player.lib.app.common;

import android.view.View;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.OnUserJustCareStarChangedListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.base.TipSendHelper;

import java.util.ArrayList;
import java.util.List;

public class JustCareStarController implements IMediaPlayer.OnStarValuePointsInfoReadyListener,
        IMediaPlayer.OnStarsCutPlaybackStateChangedListener, IMediaPlayer.OnPlayNextListener,
        IMediaPlayer.PlayerEventListener, OnUserJustCareStarChangedListener {
    /**
     * Source types for which the tip is never sent; the static block adds only BO_DAN.
     */
    private static final List<SourceType> noTipSourceTypes = new ArrayList<>();
    // Placeholder star point without any star lines or infos
    private static final IStarValuePoint emptyStarPoint;
    /**
     * The hex hash suffix tells apart the log lines of separate instances.
     */
    private final String logTag = ("Player/App/JustCareStarController@" + Integer.toHexString(hashCode()));
    private PlayerView starUi;
    private IMediaPlayer player;
    private IVideo video;
    /**
     * Star list from the latest onStarValuePointsInfoReady; null before it and after resetState,
     * so id lookups return null in that window.
     */
    private List<IStarValuePoint> starList;
    /**
     * Preferred star id; empty means none, and resetState leaves it as it is.
     */
    private String currentStarId;
    /**
     * Set once the tip is sent, so each video gets the tip at most once until resetState clears
     * it.
     */
    private boolean tipSent;
    /**
     * Set by the playback onStarted callback; the tip waits for it.
     */
    private boolean movieStarted;
    private SwitchNextListener switchNextListener;

    public interface SwitchNextListener {
        void onSwitchNext();
    }
    
    static {
        noTipSourceTypes.add(SourceType.BO_DAN);
        emptyStarPoint = new IStarValuePoint() {
            @Override
            public String getID() {
                return "";
            }

            @Override
            public List<IStarValuePoint.SvpStarLine> getSvpStarLineList() {
                return new ArrayList<>();
            }

            @Override
            public List<IStarValuePoint.SvpStarInfo> getSvpStarInfoList() {
                return new ArrayList<>();
            }
        };
    }

    /**
     * currentStarId starts empty, so nothing is preferred until a video or the user supplies an
     * id.
     */
    public JustCareStarController(PlayerView ui, SwitchNextListener listener) {
        this.starUi = ui;
        this.currentStarId = "";
        this.switchNextListener = listener;
        resetState();
    }

    /**
     * The video's own preference wins; otherwise the carried-over id is written into the video.
     * Example: the video holds "" and currentStarId is "a1", so the video is set to "a1". A null
     * argument leaves that field null after the reset.
     */
    public void updatePlayerAndData(IMediaPlayer player, IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "updatePlayerAndData(player=" + player + ", video=" + video + "), currentStarID=" + this.currentStarId);
        }
        // Reset first so the previous video's star list and tip flag do not leak into this one.
        resetState();
        if (player != null) {
            this.player = player;
        }
        if (video != null) {
            this.video = video;
            String userPreferStarId = this.video.getUserPreferStarID();
            if (StringUtils.isEmpty(userPreferStarId)) {
                userPreferStarId = this.currentStarId;
            }
            this.currentStarId = userPreferStarId;
            this.video.setUserPreferStarID(this.currentStarId);
        }
        // Runs even when video is null, re-applying the carried id; a null player makes this a
        // no-op.
        applyStarIdToPlayer(this.player, this.currentStarId);
    }

    private void resetState() {
        this.player = null;
        this.starList = null;
        this.video = null;
        this.tipSent = false;
        this.movieStarted = false;
    }

    /**
     * Drops the UI and switch listener; later UI updates and switch requests become no-ops.
     */
    public void release() {
        this.starUi = null;
        this.switchNextListener = null;
        resetState();
    }

    /**
     * Adopts the player from the callback and resolves the preferred star, which is null if the id
     * is empty or absent from data. The video is updated only when the media is an IVideo.
     */
    @Override
    public void onStarValuePointsInfoReady(IMediaPlayer player2, IMedia video2, List<IStarValuePoint> data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "onStarValuePointsInfoReady(player=" + player2 + ", data=" + data + ")");
        }
        this.player = player2;
        this.starList = data;
        IStarValuePoint userPreferStar = findStarById(this.currentStarId, data);
        if (video2 instanceof IVideo) {
            this.video = (IVideo) video2;
            this.video.setStarList(data);
            this.video.setCurrentStar(userPreferStar);
            this.video.setUserPreferStarID(this.currentStarId);
        }
        if (this.starUi != null) {
            this.starUi.updateCurrentStar(false, userPreferStar);
            this.starUi.setStarList(data);
        }
        // The tip fires here if playback has already started.
        checkAndSendTip();
    }

    /**
     * Star-cut callbacks resolve the id against the stored list; the UI receives null if the list
     * is not ready or the id is unknown.
     */
    @Override
    public void onStarted(IMediaPlayer player2, IMedia video2, String starID, long time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "OnStarsCutPlaybackStateChangedListener.onStarted(" + starID + ", " + time + ")");
        }
        IStarValuePoint star = findStarById(starID, this.starList);
        if (this.starUi != null) {
            this.starUi.onStarCutStarted(star, time);
        }
    }

    @Override
    public void onStopped(IMediaPlayer player2, IMedia video2, String starID, long time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "OnStarsCutPlaybackStateChangedListener.onStopped(" + starID + ", " + time + ")");
        }
        IStarValuePoint star = findStarById(starID, this.starList);
        if (this.starUi != null) {
            this.starUi.onStarCutStopped(star, time);
        }
    }

    @Override
    public void onCompleted(IMediaPlayer player2, IMedia video2, String starID, long time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "OnStarsCutPlaybackStateChangedListener.onCompleted(" + starID + ", " + time + ")");
        }
        IStarValuePoint star = findStarById(starID, this.starList);
        if (this.starUi != null) {
            this.starUi.onStarCutCompleted(star, time);
        }
    }

    /**
     * A user choice replaces the preference without checking it against the list, so the star
     * passed on may be null.
     */
    @Override
    public void onStarChanged(View v, String id) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "OnUserJustCareStarChangedListener.onStarChanged(id=" + id + ")");
        }
        this.currentStarId = id;
        IStarValuePoint star = findStarById(id, this.starList);
        if (this.video != null) {
            this.video.setUserPreferStarID(this.currentStarId);
            this.video.setCurrentStar(star);
        }
        if (this.starUi != null) {
            this.starUi.updateCurrentStar(true, star);
        }
        // A paused player is resumed before the new id is applied.
        if (this.player != null && this.player.isPaused()) {
            this.player.resume();
        }
        applyStarIdToPlayer(this.player, id);
    }

    /**
     * Clears per-video state but keeps currentStarId for the next video.
     */
    @Override
    public void onPlayNext(IMediaPlayer player2, IMedia video2) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "onPlayNext(), currentStarID=" + this.currentStarId);
        }
        resetState();
    }

    /**
     * The player events below are unused, except playback start.
     */
    @Override
    public void onPreparing(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onPrepared(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onAdStarted(IMediaPlayer player2, IMedia video2, int duration, boolean isPreload) {
    }

    @Override
    public void onAdEnd(IMediaPlayer player2, IMedia video2, int duration) {
    }

    /**
     * Marks playback start; the tip fires here if the star list arrived first.
     */
    @Override
    public void onStarted(IMediaPlayer player2, IMedia video2, boolean isVod) {
        this.movieStarted = true;
        checkAndSendTip();
    }

    @Override
    public void onPaused(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onSleeped(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onWakeuped(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onCompleted(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onStopping(IMediaPlayer player2, IMedia video2) {
    }

    @Override
    public void onStopped(IMediaPlayer player2, IMedia video2) {
    }

    /**
     * Takes no action on the error and returns false.
     */
    @Override
    public boolean onError(IMediaPlayer player2, IMedia video2, ISdkError error) {
        return false;
    }

    /**
     * Skipped when no player is attached.
     */
    private void applyStarIdToPlayer(IMediaPlayer player2, String starId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setJustCareStarIdToPlayer(player=" + player2 + ", id=" + starId + ")");
        }
        if (player2 != null) {
            player2.setJustCareStarId(starId);
        }
    }

    /**
     * Linear scan returning the first star whose id equals id; null for an empty id, a null or
     * empty list, or no match.
     */
    private IStarValuePoint findStarById(String id, List<IStarValuePoint> starList2) {
        if (!(StringUtils.isEmpty(id) || ListUtils.isEmpty(starList2))) {
            int size = starList2.size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.equals(starList2.get(i).getID(), id)) {
                    return starList2.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Same test as findStarById, reporting only whether a match exists.
     */
    private boolean isStarInList(String id, List<IStarValuePoint> starList2) {
        if (!(StringUtils.isEmpty(id) || ListUtils.isEmpty(starList2))) {
            int size = starList2.size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.equals(starList2.get(i).getID(), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Sends the tip once per video when the preferred star is missing from a started movie's star list
    private void checkAndSendTip() {
        SourceType sourceType;
        if (this.video != null) {
            sourceType = this.video.getSourceType();
        } else {
            // With no video, COMMON is used, which is not in noTipSourceTypes, so the tip is still
            // possible.
            sourceType = SourceType.COMMON;
        }
        LogUtils.d("tomas", "mMovieStarted=" + this.movieStarted + "\n mMovieStarted=" + this.movieStarted + "\n !mHasSendTip=" + (!this.tipSent) + "\n !SOURCE_TYPES_NOT_SEND_TIP.contains(sourceType)=" + (!noTipSourceTypes.contains(sourceType)) + "\n !StringUtils.isEmpty(mUserPreferStarID)=" + (!StringUtils.isEmpty(this.currentStarId)) + " mUserPreferStarID=" + this.currentStarId + "\n !ListUtils.isEmpty(mStarList)=" + (!ListUtils.isEmpty(this.starList)) + " mStarList=" + this.starList + "\n !containStarInList(mUserPreferStarID, mStarList)=" + (!isStarInList(this.currentStarId, this.starList)));
        // Example: playback started, no tip yet, source COMMON, preference "a1", list [b2, c3]
        // gives a tip. An empty list or an empty preference gives none.
        if (this.movieStarted && !this.tipSent && !noTipSourceTypes.contains(sourceType) && !StringUtils.isEmpty(this.currentStarId) && !ListUtils.isEmpty(this.starList) && !isStarInList(this.currentStarId, this.starList)) {
            showSwitchNextTip();
        }
    }

    /**
     * The ErrorListener's onError callback is what triggers the switch to the next video. tipSent
     * is set as soon as the tip is requested, whatever the response.
     */
    private void showSwitchNextTip() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "sendTipOnVideoChanged()");
        }
        TipSendHelper.sendPreviewBuyTip(new ErrorListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(JustCareStarController.this.logTag, "onClick switch next video");
                }
                JustCareStarController.this.notifySwitchNext();
            }
        });
        this.tipSent = true;
    }

    /**
     * No-op after release, which nulls the listener.
     */
    private void notifySwitchNext() {
        if (this.switchNextListener != null) {
            this.switchNextListener.onSwitchNext();
        }
    }
    
}
