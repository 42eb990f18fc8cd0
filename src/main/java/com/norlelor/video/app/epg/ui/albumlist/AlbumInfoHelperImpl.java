/*
 * Classifies catalogue albums into kinds and decides whether selecting one opens a details page,
 * starts playback or opens a play list, both from the catalogue and from viewing history. It also
 * supplies the card text, flags and Album conversions that album cards show, and it keeps no state
 * between calls. getAlbumKind is the base for the single/source predicates and for
 * getHistoryJumpKind, while getJumpKind reads the album fields directly using matching channel and
 * payment rules. The card-text getters work on AlbumData (through its EPGData), ChannelLabel or
 * Album, turn a null input or null field into an empty string, and pick portrait-specific wording
 * from the QLayoutKind.
 */
package com.norlelor.video.app.epg.ui.albumlist;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.HistoryJumpKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.JumpKind;

public class AlbumInfoHelperImpl extends IAlbumInfoHelper.BaseHelper {
    /**
     * Branches on album.type. For type 0, a non-series album gets DETAILS when its channel is 1,
     * 2, 4 or 15 or when it is VIP or single-pay, and PLAY otherwise. A type-0 series plays
     * directly when its channel is 10 or it is not a feature film. Type 1 yields DETAILS and type
     * 2 yields PLAY_LIST. Any other type is logged and returns null, so callers must handle a null
     * kind.
     */
    @Override
    public JumpKind getJumpKind(Album album) {
        JumpKind jumpKind;
        if (album.type == 0) {
            if (album.isSeries != 1) {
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

    /**
     * A null album counts as SIGLE_VIDEO. For type 0, an album whose isSeries is not 1 is
     * SIGLE_VIDEO; a series is SIGLE_SERIES when sourceCode is set to something other than "0",
     * and SIGLE_UNIT when it is empty or "0". Any other type splits the same way into SIGLE_VIDEO,
     * SOURCE_ALBUM or SERIES_ALBUM. Example: type 1, isSeries 1, sourceCode "0" gives
     * SERIES_ALBUM.
     */
    @Override
    public AlbumKind getAlbumKind(Album album) {
        AlbumKind kind2 = AlbumKind.SIGLE_VIDEO;
        if (album == null) {
            return kind2;
        }
        if (album.type == 0) {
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

    /**
     * True for the three type-0 kinds, which getAlbumKind also returns as SIGLE_VIDEO for a null
     * album or for any non-series album of another type.
     */
    @Override
    public boolean isSingleKind(Album album) {
        AlbumKind kind = getAlbumKind(album);
        return kind.equals(AlbumKind.SIGLE_VIDEO) || kind.equals(AlbumKind.SIGLE_SERIES) || kind.equals(AlbumKind.SIGLE_UNIT);
    }

    /**
     * True only for type-0 series, whether or not they carry a source code.
     */
    public boolean isSingleSeries(Album album) {
        AlbumKind kind = getAlbumKind(album);
        return kind.equals(AlbumKind.SIGLE_SERIES) || kind.equals(AlbumKind.SIGLE_UNIT);
    }

    /**
     * Null albums and every non-series album count as single videos here.
     */
    public boolean isSingleVideo(Album album) {
        return getAlbumKind(album).equals(AlbumKind.SIGLE_VIDEO);
    }

    /**
     * True only for series whose type is not 0.
     */
    @Override
    public boolean isSourceAlbum(Album album) {
        AlbumKind kind = getAlbumKind(album);
        return kind.equals(AlbumKind.SERIES_ALBUM) || kind.equals(AlbumKind.SOURCE_ALBUM);
    }

    /**
     * The same test getJumpKind applies to type-0 series: channel 10, or any content type other
     * than feature film, plays directly.
     */
    private boolean isNotFeatureFilm(Album album) {
        return album.chnId == 10 || album.getContentType() != ContentType.FEATURE_FILM;
    }

    /**
     * Uses getAlbumKind rather than album.type. As a result, non-series albums of any type follow
     * the single-video channel and payment rules, series of a type other than 0 go to details, and
     * type-0 series go to details only when they are feature films outside channel 10.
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
            if (isNotFeatureFilm(album)) {
                return HistoryJumpKind.HISTORY_PLAY;
            }
            return HistoryJumpKind.HISTORY_DETAILS;
        }
    }

    // ---- the texts of the album cards ----

    private static String nz(String s) {
        // Maps null to the empty string so every text getter below returns a non-null value.
        return s == null ? "" : s;
    }

    /**
     * Only PORTRAIT counts; any other kind, or null, takes the landscape wording.
     */
    private static boolean portrait(QLayoutKind kind) {
        return kind == QLayoutKind.PORTRAIT;
    }

    /** The short name in portrait cards when there is one, else the name. */
    @Override
    public String getTitle(AlbumData album, QLayoutKind layoutKind) {
        // A missing AlbumData or EPG payload yields an empty title. Example: in portrait with
        // shortName "Ep 3" and name "Episode Three" the result is "Ep 3"; in any other layout, or
        // with an empty shortName, it is "Episode Three".
        EPGData e = album == null ? null : album.getEpgData();
        if (e == null) {
            return "";
        }
        return nz(portrait(layoutKind) && !TextUtils.isEmpty(e.shortName) ? e.shortName : e.name);
    }

    @Override
    public String getTitle(ChannelLabel label, QLayoutKind layoutKind) {
        if (label == null) {
            return "";
        }
        // Unlike the AlbumData variant, portrait cards take the label's own name. Other layouts
        // prefer albumName and fall back to name when albumName is empty.
        return nz(portrait(layoutKind) || TextUtils.isEmpty(label.albumName) ? label.name : label.albumName);
    }

    @Override
    public String getText(AlbumData album) {
        EPGData e = album == null ? null : album.getEpgData();
        // The focus line is preferred; the description is shown only when focus is empty.
        return e == null ? "" : nz(!TextUtils.isEmpty(e.focus) ? e.focus : e.desc);
    }

    @Override
    public String getText(ChannelLabel label) {
        // Labels have no focus text, so the album name serves as the card text.
        return label == null ? "" : nz(label.albumName);
    }

    /** A series' episode title is its album name; other resources show their title. */
    @Override
    public String getEpisodeTitle(AlbumData album, QLayoutKind layoutKind) {
        EPGData e = album == null ? null : album.getEpgData();
        // Needs isSeries exactly 1 and a non-empty albumName. Otherwise it falls back to getTitle,
        // so the layout still picks the short name or the name.
        if (e != null && e.isSeries == 1 && !TextUtils.isEmpty(e.albumName)) {
            return e.albumName;
        }
        return getTitle(album, layoutKind);
    }

    /** "Updated to n" for a series still running, else "n episodes", else nothing. */
    @Override
    public String getFollowTitle(AlbumData album) {
        EPGData e = album == null ? null : album.getEpgData();
        if (e == null || e.isSeries != 1) {
            return "";
        }
        // Example: count 12 of total 40 gives "Updated to 12". Count 40 of total 40, or count 0
        // with total 40, gives "40 episodes". Total 0 gives "".
        if (e.count > 0 && e.total > e.count) {
            return "Updated to " + e.count;
        }
        return e.total > 0 ? e.total + " episodes" : "";
    }

    @Override
    public String getAlbumText(Album album) {
        return album == null ? "" : nz(album.name);
    }

    @Override
    public String getAlbumSubtitle(Album album, QLayoutKind layoutKind) {
        // Delegates to getSubTitle, so both names return the same text.
        return getSubTitle(album, layoutKind);
    }

    @Override
    public String getAlbumDescription(Album album, QLayoutKind layoutKind) {
        return getDescription(album, layoutKind);
    }

    @Override
    public String getSubTitle(Album album, QLayoutKind layoutKind) {
        if (album == null) {
            return "";
        }
        // Focus wins over tvName when it is set; layoutKind does not change the result.
        return nz(!TextUtils.isEmpty(album.focus) ? album.focus : album.tvName);
    }

    @Override
    public String getDescription(Album album, QLayoutKind layoutKind) {
        return album == null ? "" : nz(album.desc);
    }

    @Override
    public String getActorText(Album album, QLayoutKind layoutKind) {
        return album == null ? "" : nz(album.tag);
    }

    /** "n episodes" of a series with its count, "n of m" while it runs. */
    @Override
    public String getEpisodeCountText(Album album, QLayoutKind layoutKind) {
        if (album == null || album.isSeries != 1) {
            return "";
        }
        // Example: tvsets 24 with tvCount 10 gives "10 of 24", and tvCount 24 gives "24 episodes".
        // Tvsets 0 with tvCount 5 gives "5 episodes", and both 0 gives "".
        if (album.tvsets > 0 && album.tvCount > 0 && album.tvCount < album.tvsets) {
            return album.tvCount + " of " + album.tvsets;
        }
        int count = album.tvsets > 0 ? album.tvsets : album.tvCount;
        return count > 0 ? count + " episodes" : "";
    }

    /** The issue date, yyyy-MM-dd, from the album's issue time (yyyyMMdd...). */
    @Override
    public String getPublishDate(Album album) {
        // initIssueTime takes precedence; album.time is used only when initIssueTime is empty.
        String t = album == null ? null : (!TextUtils.isEmpty(album.initIssueTime) ? album.initIssueTime : album.time);
        // Strings shorter than eight characters, or whose first eight are not all digits, are
        // returned unchanged. A null source becomes "", so the result is never null.
        if (t == null || t.length() < 8 || !TextUtils.isDigitsOnly(t.substring(0, 8))) {
            return nz(t);
        }
        // Characters after the eighth, such as a time of day, are dropped.
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8);
    }

    /** Flag bits: 1 paid (VIP), 2 series, 4 has a score. */
    @Override
    public boolean hasFlag(AlbumData album, int flag) {
        EPGData e = album == null ? null : album.getEpgData();
        if (e == null) {
            return false;
        }
        // Example: a series with a score and no vipInfo has flags 6, so hasFlag with 2 or 4 is
        // true and with 1 is false. A mask with several bits, such as 3, is true if any one
        // matches, and 0 is always false.
        int flags = (e.vipInfo != null ? 1 : 0) | (e.isSeries == 1 ? 2 : 0) | (!TextUtils.isEmpty(e.score) ? 4 : 0);
        return (flags & flag) != 0;
    }

    @Override
    public boolean hasFlag(ChannelLabel label, int flag) {
        if (label == null) {
            return false;
        }
        // Labels carry only the paid bit, so asking for 2 or 4 is always false.
        int flags = label.boss > 0 ? 1 : 0;
        return (flags & flag) != 0;
    }

    @Override
    public Album toAlbum(AlbumData album) {
        EPGData e = album == null ? null : album.getEpgData();
        // Conversion is left to EPGData.toAlbum; absent data gives null rather than an empty
        // Album.
        return e == null ? null : e.toAlbum();
    }

    @Override
    public Album toAlbum(ChannelLabel label) {
        if (label == null) {
            return null;
        }
        // An attached video is returned as is, so the fields below are filled only for labels
        // without one.
        if (label.getVideo() != null) {
            return label.getVideo();
        }
        // The built Album has only ids, name, channel and picture set. albumQipuId and albumName
        // win over the label's own id and name when they are non-empty.
        Album album = new Album();
        album.qpId = !TextUtils.isEmpty(label.albumQipuId) ? label.albumQipuId : label.id;
        album.tvQid = label.tvQipuId;
        album.name = !TextUtils.isEmpty(label.albumName) ? label.albumName : label.name;
        album.chnId = label.channelId;
        album.pic = label.imageUrl;
        return album;
    }

    /** The subject of a label is its item page, if any. */
    @Override
    public String getSubject(ChannelLabel label) {
        // An absent label or page URL gives "".
        return label == null ? "" : nz(label.itemPageUrl);
    }

    /** The subjects of this build carry no logo picture. */
    @Override
    public String getLogoUrl(String subject, QLayoutKind layoutKind) {
        // Returns "" for every subject and layout.
        return "";
    }
}
