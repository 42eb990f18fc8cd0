package com.norlelor.video.app.epg.ui.albumlist;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.HistoryJumpKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.JumpKind;

/**
 * Derives an album's kind and the page a click or a history entry opens from type, isSeries,
 * sourceCode, chnId and pay flags.
 */
public class AlbumInfoHelperImpl extends IAlbumInfoHelper.BaseHelper {
    @Override
    public JumpKind getJumpKind(Album album) {
        JumpKind jumpKind;
        if (album.type == 0) {
            if (album.isSeries != 1) {
                // These channel ids open details for non-series videos whatever their pay state;
                // getHistoryJumpKind repeats the same list, so keep both in step.
                if (album.chnId == 1 || album.chnId == 2 || album.chnId == 4 || album.chnId == 15) {
                    jumpKind = JumpKind.DETAILS;
                } else if (album.isVipForAccount() || (album.isSinglePay() && !album.isVipForAccount())) {
                    jumpKind = JumpKind.DETAILS;
                } else {
                    jumpKind = JumpKind.PLAY;
                }
            } else if (album.chnId == 10 || album.getContentType() != ContentType.FEATURE_FILM) {
                jumpKind = JumpKind.PLAY;
            } else {
                jumpKind = JumpKind.DETAILS;
            }
        } else if (album.type == 1) {
            if (TextUtils.isEmpty(album.sourceCode) || "0".equals(album.sourceCode)) {
                jumpKind = JumpKind.DETAILS;
            } else {
                jumpKind = JumpKind.DETAILS;
            }
        } else if (album.type == 2) {
            jumpKind = JumpKind.PLAY_LIST;
        } else {
            LogUtils.e("EPG/album4/ItemUtils", "getJumpType --- error---info.type=" + album.type);
            jumpKind = null;
        }
        return jumpKind;
    }

    @Override
    public AlbumKind getAlbumKind(Album album) {
        // A null album counts as a single video, so the is* checks below never throw on null.
        AlbumKind kind2 = AlbumKind.SIGLE_VIDEO;
        if (album == null) {
            return kind2;
        }
        if (album.type == 0) {
            // A non-series with an empty or "0" sourceCode is a plain single video.
            if (album.isSeries == 0 && (TextUtils.isEmpty(album.sourceCode) || "0".equals(album.sourceCode))) {
                return AlbumKind.SIGLE_VIDEO;
            }
            if (album.isSeries != 1 || (!TextUtils.isEmpty(album.sourceCode) && !"0".equals(album.sourceCode))) {
                return (album.isSeries != 1 || (TextUtils.isEmpty(album.sourceCode) && "0".equals(album.sourceCode))) ? AlbumKind.SIGLE_VIDEO : AlbumKind.SIGLE_SERIES;
            } else {
                return AlbumKind.SIGLE_UNIT;
            }
        } else if (album.isSeries != 1 || (!TextUtils.isEmpty(album.sourceCode) && !"0".equals(album.sourceCode))) {
            return (album.isSeries != 1 || (TextUtils.isEmpty(album.sourceCode) && "0".equals(album.sourceCode))) ? AlbumKind.SIGLE_VIDEO : AlbumKind.SOURCE_ALBUM;
        } else {
            return AlbumKind.SERIES_ALBUM;
        }
    }

    @Override
    public boolean isSingleKind(Album album) {
        AlbumKind kind = getAlbumKind(album);
        // getAlbumKind never returns null, so equals is called on a non-null value.
        return kind.equals(AlbumKind.SIGLE_VIDEO) || kind.equals(AlbumKind.SIGLE_SERIES) || kind.equals(AlbumKind.SIGLE_UNIT);
    }

    public boolean isSingleSeries(Album album) {
        AlbumKind kind = getAlbumKind(album);
        return kind.equals(AlbumKind.SIGLE_SERIES) || kind.equals(AlbumKind.SIGLE_UNIT);
    }

    public boolean isSingleVideo(Album album) {
        return getAlbumKind(album).equals(AlbumKind.SIGLE_VIDEO);
    }

    @Override
    public boolean isSourceAlbum(Album album) {
        AlbumKind kind = getAlbumKind(album);
        return kind.equals(AlbumKind.SERIES_ALBUM) || kind.equals(AlbumKind.SOURCE_ALBUM);
    }

    private boolean isNotFeatureFilm(Album album) {
        return album.chnId == 10 || album.getContentType() != ContentType.FEATURE_FILM;
    }

    /**
     * For single videos this follows the same channel and pay rules as getJumpKind. Source and
     * series albums always open details.
     */
    @Override
    public HistoryJumpKind getHistoryJumpKind(Album album) {
        if (isSingleVideo(album)) {
            if (album.chnId == 1 || album.chnId == 2 || album.chnId == 4 || album.chnId == 15) {
                return HistoryJumpKind.HISTORY_DETAILS;
            }
            if (album.isVipForAccount() || (album.isSinglePay() && !album.isVipForAccount())) {
                return HistoryJumpKind.HISTORY_DETAILS;
            }
            return HistoryJumpKind.HISTORY_PLAY;
        } else if (isSourceAlbum(album)) {
            return HistoryJumpKind.HISTORY_DETAILS;
        } else {
            if (!isSingleSeries(album)) {
                return HistoryJumpKind.HISTORY_PLAY;
            }
            // Feature-film single series open details and the rest play, matching the series
            // branch of getJumpKind.
            if (isNotFeatureFilm(album)) {
                return HistoryJumpKind.HISTORY_PLAY;
            }
            return HistoryJumpKind.HISTORY_DETAILS;
        }
    }
}
