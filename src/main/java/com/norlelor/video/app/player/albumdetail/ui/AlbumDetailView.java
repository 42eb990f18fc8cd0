/*
 * Declares what an album detail screen must offer to code that drives it, with no behavior of its
 * own. The methods fall into groups: lifecycle calls (resume, pause, recycle, release), showing
 * album data and page states (title, info, related items, play list, empty and loading), playback
 * and item selection, reacting to screen-mode and video changes, and closing side panels and
 * popups. It also exposes the list components and the multi-subject model, and filters voice
 * actions for the screen.
 */
package com.norlelor.video.app.player.albumdetail.ui;

import android.view.View;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.albumdetail.data.OverlayData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.UikitComponent;

import java.util.List;

public interface AlbumDetailView {
    void addHeaderView(View header);

    void setOverlay(OverlayData overlay);

    void onScreenModeChanged(ScreenMode screenMode, boolean isVerticalScreen);
    void onVideoChanged(IVideo video);

    void onResume();
    void onPause();

    IMultiSubjectInfoModel getMultiSubjectModel();

    void startPlayback(PlayParams params);

    void selectItem(int index);

    void showNextEpisode();

    void showEmpty();

    void setLoading(boolean loading);

    void showTitle(AlbumInfo album);
    void showAlbumInfo(AlbumInfo album);

    void showData(Object data);
    void showDetailInfo(AlbumInfo album);
    void showRelated(AlbumInfo album);
    void showPlayList(AlbumInfo album);

    void onVideoSelected(IVideo video);

    void updateAlbumInfo(AlbumInfo album);

    void requestFocus();

    UikitComponent getListView();
    UikitComponent getAdapter();
    void refreshAll();
    void updateSeries(AlbumInfo device);
    void playVideo(IVideo video);
    List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions);

    boolean isFullScreen();

    void recycle();

    void release();

    void hideSidePanel();
    void dismissPopups();
}
