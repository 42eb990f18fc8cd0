/*
 * Turns a click on an album list item into an action. AlbumData and ChannelLabel cards are reduced
 * to an Album and sent to PlaybackLauncher's detail-or-play entry. A playlist goes straight to
 * playback from a minimal Album plus the playlist id. A promoted app is started through its launch
 * intent, or else its download url is opened.
 */
package com.norlelor.video.app.epg.ui.albumlist.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.tvapi.vrs.model.ChannelPlayListLabel;
import com.norlelor.video.app.epg.playback.PlaybackLauncher;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * Where a click on an album list card leads: the album's detail page (or straight to playback
 * with play parameters), a playlist, or a promoted app started or downloaded.
 */
public class AlbumItemLauncher {
    private static final String TAG = "AlbumLauncher2";

    /**
     * Nothing happens when the data or its EPG data is null; otherwise the EPG data's Album is
     * opened.
     */
    public static void launch(Context context, AlbumData data, String title, String from, String buySource, PlayParams playParams) {
        if (data == null || data.getEpgData() == null) {
            return;
        }
        openDetailOrPlay(context, data.getEpgData().toAlbum(), from, playParams, buySource);
    }

    public static void launch(Context context, ChannelLabel label, String title, String from, String buySource, PlayParams playParams) {
        if (label == null) {
            return;
        }
        // The label's own video is used when present; otherwise an Album is assembled from the
        // label's fields by toAlbum.
        openDetailOrPlay(context, label.getVideo() != null ? label.getVideo() : toAlbum(label), from, playParams, buySource);
    }

    /** A recommendation of the launcher row: its channel label opens like a card of the lists. */
    public static void launchChannelLabel(Context context, ChannelLabel label, String title, String from, String buySource, PlayParams playParams) {
        launch(context, label, title, from, buySource, playParams);
    }

    /** A playlist plays from its first video. */
    public static void launch(Context context, ChannelPlayListLabel label, String from, String buySource) {
        if (label == null) {
            return;
        }
        // The Album holds only channel id and name; which list to play comes from playListId in
        // the play parameters.
        PlayParams params = new PlayParams();
        params.playListId = label.id;
        Album album = new Album();
        album.chnId = label.channelId;
        album.name = label.name;
        PlaybackLauncher.startPlayback(context, album, from, params, buySource, null);
    }

    /**
     * Skips the detail page and starts playback with the given parameters.
     */
    public static void openPlayForBodan(Context context, Album album, String from, PlayParams playParams, String buySource) {
        PlaybackLauncher.startPlayback(context, album, from, playParams, buySource, null);
    }

    public static void openDetailOrPlayForBodan(Context context, Album album, String from, PlayParams playParams, String buySource) {
        openDetailOrPlay(context, album, from, playParams, buySource);
    }

    private static void openDetailOrPlay(Context context, Album album, String from, PlayParams playParams, String buySource) {
        // A null album is ignored before anything is logged or started.
        if (album == null) {
            return;
        }
        LogUtils.d(TAG, "open " + album.qpId + ", from=" + from);
        PlaybackLauncher.startAlbumDetailPlay(context, album, from, playParams, buySource);
    }

    /** Starts the promoted app; false when it is not installed. */
    public static boolean startApp(Context context, PromotionAppInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAppPckName())) {
            return false;
        }
        // No launch intent means the package is not installed, and the method then tries the
        // download url instead, so false comes back only when that also fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.getAppPckName());
        if (intent == null) {
            return downloadApp(context, info);
        }
        // The new-task flag lets a non-activity context start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens the app's download url; false when there is none or nothing can open it. */
    public static boolean downloadApp(Context context, PromotionAppInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAppDownloadUrl())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAppDownloadUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "cannot open " + info.getAppDownloadUrl() + ": " + e);
            return false;
        }
    }

    private static Album toAlbum(ChannelLabel label) {
        Album album = new Album();
        // Album ids and names prefer the label's album fields and fall back to the label's own
        // when empty, e.g. an empty albumQipuId gives the label id.
        album.qpId = !TextUtils.isEmpty(label.albumQipuId) ? label.albumQipuId : label.id;
        album.tvQid = label.tvQipuId;
        album.name = !TextUtils.isEmpty(label.albumName) ? label.albumName : label.name;
        album.chnId = label.channelId;
        album.pic = label.imageUrl;
        return album;
    }
}
