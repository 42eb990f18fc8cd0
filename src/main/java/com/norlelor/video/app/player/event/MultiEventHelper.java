package com.norlelor.video.app.player.event;

import android.content.Context;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.player.controller.PlayerStatusProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.DlnaKeyEvent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenPlayer;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenUiHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.RunnableRegistry;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Links a player page to the phone that controls it: the phone asks for the play position, and
 * its key and voice commands reach the page's player. The player page hands it the player it
 * made (setPlayer / onPlayerChanged). As the page's PlayerStatusProvider it answers the phone's
 * seek, position and play-state requests from that player.
 */
public class MultiEventHelper extends PlayerCallback.Stub implements PlayerStatusProvider {
    /** play_state of the Notify: playing, paused. */
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final String TAG = "Player/Event/MultiEventHelper";
    private GalaPlayer player;
    private PlayerListener playerListener;
    private MultiScreenPlayer multiScreenPlayer;
    private MultiScreenUiHandler uiHandler;
    private RunnableRegistry runnableRegistry;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void setPlayer(GalaPlayer galaPlayer) {
        this.player = galaPlayer;
    }

    @Override
    public void onPlayerChanged(GalaPlayer galaPlayer) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPlayerChanged " + galaPlayer);
        }
        this.player = galaPlayer;
    }

    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setMultiScreenPlayer(MultiScreenPlayer multiScreenPlayer) {
        this.multiScreenPlayer = multiScreenPlayer;
    }

    @Override
    public void setMultiScreenUiHandler(MultiScreenUiHandler multiScreenUiHandler) {
        this.uiHandler = multiScreenUiHandler;
    }

    @Override
    public void setRunnableRegistry(RunnableRegistry runnableRegistry) {
        this.runnableRegistry = runnableRegistry;
    }

    /**
     * The play position in ms, 0 without a player.
     */
    @Override
    public long getPosition() {
        return player == null ? 0 : player.getPosition();
    }

    /**
     * A position the phone asks for is valid when it lies inside the playing video.
     */
    @Override
    public boolean checkPosition(long position) {
        return player != null && position >= 0 && position <= player.getDuration();
    }

    /**
     * Phone keys come in as key presses of the page (QMultiScreenActivity), so none is taken here.
     */
    @Override
    public boolean handleKeyEvent(DlnaKeyEvent dlnaKeyEvent, MSMessage.KeyKind keyKind) {
        return false;
    }

    @Override
    public boolean handleVoiceCommand(String command) {
        return false;
    }

    @Override
    public boolean isSupported(int feature) {
        return false;
    }

    /**
     * The phone's seek: a position inside the playing video moves the play there.
     */
    @Override
    public boolean isSupported(long position) {
        if (!checkPosition(position)) {
            return false;
        }
        player.start((int) position);
        return true;
    }

    /** The phone's text input is not for the player. */
    @Override
    public boolean isSupported(String text) {
        return false;
    }

    /**
     * What plays, where and in which state, for the phone; null without a video.
     */
    @Override
    public Notify getNotify() {
        IVideo video = player == null ? null : player.getVideo();
        if (video == null) {
            return null;
        }
        Notify notify = new Notify();
        notify.album_id = video.getAlbumId();
        notify.video_id = video.getTvId();
        notify.title = video.getAlbumName();
        notify.play_state = player.isPlaying() ? STATE_PLAYING : player.isPaused() ? STATE_PAUSED : 0;
        notify.play_position = player.getPosition();
        notify.play_duration = player.getDuration();
        return notify;
    }

    @Override
    public List<AbsVoiceAction> addVoiceActions(List<AbsVoiceAction> list) {
        return list;
    }

    @Override
    public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> list) {
        return list;
    }
}
