package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import android.view.KeyEvent;
import java.util.List;
import com.norlelor.sdk.player.PlayerUi;
import com.norlelor.sdk.player.ScreenMode;

public interface GalaPlayer {
    void setHostListener(HostListener listener);
    void setOnReleaseListener(PlayerLifecycleListener listener);
    void changeScreenMode(ScreenMode screenMode);
    void switchVideo(IVideo video, String tvId);
    void switchPlaylist(PlayParams params);
    boolean handleKeyEvent(KeyEvent keyEvent);
    void releasePlayer();
    int getPosition();
    void start(int pos);
    void replay();
    void switchBitStream(BitStream bitStream);
    IVideo getVideo();
    IVideo getSource();
    SourceType getSourceType();
    boolean isPlaying();
    boolean isPaused();
    boolean isCompleted();
    int getDuration();
    void onErrorClicked();
    void addToPlaylist(List<Album> newList);
    void setOnRedirectOutPageListener(BuyHandler listener);
    void handleErrorFinished();
    void setCarouselHelper(CarouselHelper movieHelper);
    void setMultiScreenStateListener(MultiScreenStateListener msListener);
    boolean isSuspended();
    void suspend();
    void restore();
    void setPushPlaylist(List<Album> playlist);
    void pause();
    void resume();
    PlayerUi getPlayerUi();
    PlayerListener getPlayerListener();
    default Object dispatchKeyEvent(KeyEvent arg0) { return null; }
    default void release() {}

}
