/*
 * Holds the player's classification rules as static checks. They cover channel tests built on
 * variety (6) and talk show (31), source type tests built on the push pair, the click target of an
 * album, and album text for logs. Every method is stateless, and many names share one rule, so
 * changing isVarietyOrTalkShowChannel or isPushSource changes every check that calls them.
 * getJumpKind reads the album's type, isSeries, channel and pay flags. applyBundleParams feeds a
 * PlayerConfig2, and checkVideo leaves the id rules to VideoChecker.
 */
package com.norlelor.video.player.lib.utils;

import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.data.VideoChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules of the play data: which channels hold variety-like sources, which source types are push,
 * live or special, where an album click jumps, and short album descriptions for the logs.
 */
public class DataUtils {
    private static final String TAG = "Player/Lib/Utils/DataUtils";

    /** Channel ids: variety and talk show play as sources ordered by issue date. */
    private static final int CHANNEL_VARIETY = 6;
    private static final int CHANNEL_TALK_SHOW = 31;
    /** Channel ids whose albums are lists of numbered episodes. */
    private static final int CHANNEL_FILM = 1;
    private static final int CHANNEL_SERIES = 2;
    private static final int CHANNEL_ANIME = 4;
    private static final int CHANNEL_KIDS = 15;
    private static final int CHANNEL_MUSIC = 10;

    /**
     * The three answers of getJumpKind: play the album at once, open its details page, or open it
     * as a playlist.
     */
    public enum JumpKind {
        PLAY, DETAILS, PLAY_LIST
    }

    /**
     * Example: 6 and 31 give true, while 1 (film) gives false. Every other channel test in this
     * class returns this same answer.
     */
    public static boolean isVarietyOrTalkShowChannel(int channelId) {
        return channelId == CHANNEL_VARIETY || channelId == CHANNEL_TALK_SHOW;
    }

    /**
     * Same test as isVarietyOrTalkShowChannel, under another name.
     */
    public static boolean isVarietyAndTalkShowChannel(int channelId) {
        return isVarietyOrTalkShowChannel(channelId);
    }

    /**
     * Channels whose source albums are fetched by issue (date), not by episode number.
     */
    public static boolean isSourceChannel(int channelId) {
        return isVarietyOrTalkShowChannel(channelId);
    }

    /**
     * Source playlists of these channels come newest first and are walked backwards.
     */
    public static boolean isReverseOrderChannel(int channelId) {
        return isVarietyOrTalkShowChannel(channelId);
    }

    /**
     * Channels whose episodes are kept beside the played list (their sources play by issue, with
     * trailers); a series' episodes are its playlist.
     */
    public static boolean isEpisodeChannel(int channelId) {
        return isVarietyOrTalkShowChannel(channelId);
    }

    public static boolean isPushSource(SourceType sourceType) {
        return sourceType == SourceType.PUSH_VOD || sourceType == SourceType.PUSH_LIVE;
    }

    /**
     * Same rule as isPushSource: a play pushed from a phone uses the phone's identity.
     */
    public static boolean isEnabled(SourceType sourceType) {
        return isPushSource(sourceType);
    }

    /**
     * PUSH_LIVE counts as both live and push, so it passes this test and isPushSource alike.
     */
    public static boolean isLiveSource(SourceType sourceType) {
        return sourceType == SourceType.LIVE || sourceType == SourceType.PUSH_LIVE;
    }

    /**
     * Pushed plays: previews, play time records and bit stream lists follow the phone's rules.
     */
    public static boolean isSpecialSource(SourceType sourceType) {
        return isPushSource(sourceType);
    }

    public static boolean isSpecialSourceType(SourceType sourceType) {
        return isSpecialSource(sourceType);
    }

    /**
     * Pushed plays show no ad jump or purchase hint on the TV.
     */
    public static boolean isAdHintHidden(SourceType sourceType) {
        return isPushSource(sourceType);
    }

    /**
     * Pushed live plays and the start-up ad leave no play history.
     */
    public static boolean isHistoryExcluded(SourceType sourceType) {
        // PUSH_VOD is not on this list, so a pushed on-demand play still records history.
        return sourceType == SourceType.PUSH_LIVE || sourceType == SourceType.STARTUP_AD;
    }

    /**
     * Source types that take no interactive marketing data.
     */
    public static boolean isExcludedSourceType(SourceType sourceType) {
        // Through isLiveSource, LIVE and PUSH_LIVE are excluded as well, which makes five excluded
        // types in all.
        return sourceType == SourceType.CAROUSEL || sourceType == SourceType.STARTUP_AD || sourceType == SourceType.AIWATCH
                || isLiveSource(sourceType);
    }

    /**
     * Where a click on the album goes: single films of the main channels and paid singles open
     * the details page, other singles and non-film series play at once.
     */
    public static JumpKind getJumpKind(Album album) {
        // A null album plays at once rather than failing.
        if (album == null) {
            return JumpKind.PLAY;
        }
        // For type 0, the checks below split singles from series by isSeries; any isSeries value
        // other than 1 is handled as a single.
        if (album.type == 0) {
            if (album.isSeries != 1) {
                // Any one condition is enough to reach DETAILS: a single in channel 1, 2, 4 or 15,
                // or one that is VIP for the account or sold singly. For example, a free single in
                // channel 6 falls through to PLAY.
                if (album.chnId == CHANNEL_FILM || album.chnId == CHANNEL_SERIES || album.chnId == CHANNEL_ANIME
                        || album.chnId == CHANNEL_KIDS || album.isVipForAccount() || album.isSinglePay()) {
                    return JumpKind.DETAILS;
                }
                return JumpKind.PLAY;
            }
            // A series plays at once if it is in channel 10 or has any content type other than
            // FEATURE_FILM. For example, a channel 2 series of feature films reaches DETAILS.
            if (album.chnId == CHANNEL_MUSIC || album.getContentType() != ContentType.FEATURE_FILM) {
                return JumpKind.PLAY;
            }
            return JumpKind.DETAILS;
        }
        if (album.type == 1) {
            return JumpKind.DETAILS;
        }
        // Any type other than 0 or 1, for example 2, opens as a playlist.
        return JumpKind.PLAY_LIST;
    }

    /**
     * Copies the string extras of a pushed play into the player parameters of the profile.
     */
    public static void applyBundleParams(Bundle bundle, PlayerConfig2 playerConfig) {
        if (bundle == null || playerConfig == null) {
            return;
        }
        // Only String values are copied, so numbers, booleans and other extras are left out. An
        // empty bundle still hands an empty map to addPlayerParams.
        Map<String, String> params = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                params.put(key, (String) value);
            }
        }
        playerConfig.addPlayerParams(params);
    }

    /**
     * Logs a warning for a video whose album or tv id is not valid.
     */
    public static boolean checkVideo(IVideo video) {
        // The check short-circuits: a null video skips both VideoChecker calls, counts as invalid
        // and is logged as "invalid video null".
        boolean valid = video != null && VideoChecker.isValidAlbumId(video.getAlbumId()) && VideoChecker.isValidTvId(video.getTvId());
        if (!valid) {
            LogUtils.w(TAG, "checkVideo: invalid video " + video);
        }
        return valid;
    }

    public static String getHashTag(Object loader) {
        // Builds an identity tag for logs from hashCode in hex; for example, a hashCode of 255
        // gives "@ff".
        return loader == null ? "@null" : "@" + Integer.toHexString(loader.hashCode());
    }

    public static String albumToString(Album album) {
        if (album == null) {
            return "Album(null)";
        }
        // albumId is taken from qpId and tvId from tvQid. Fields are printed as they are, so a
        // null name shows as null.
        return "Album(albumId=" + album.qpId + ", tvId=" + album.tvQid + ", name=" + album.name + ", tvName=" + album.tvName
                + ", chnId=" + album.chnId + ", type=" + album.type + ", isSeries=" + album.isSeries + ", order=" + album.order
                + ", len=" + album.len + ", sourceCode=" + album.sourceCode + ", isLive=" + album.isLive + ")";
    }

    /**
     * Gives the same text as albumToString.
     */
    public static String albumInfoToString(Album album) {
        return albumToString(album);
    }

    /**
     * Also gives the same text as albumToString.
     */
    public static String describeAlbum(Album album) {
        return albumToString(album);
    }
}
