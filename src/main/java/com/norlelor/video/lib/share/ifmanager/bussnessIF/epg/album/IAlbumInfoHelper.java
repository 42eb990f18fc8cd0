/*
 * Declares how the app sorts an Album: where a click jumps, which kind it is, and where a history
 * entry jumps. It also builds card texts, flags and Album objects from AlbumData or ChannelLabel,
 * and most of those texts depend on a QLayoutKind. BaseHelper returns itself from getInterface and
 * casts objects with asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IAlbumInfoHelper extends BaseBusinessInterface {
    /**
     * The values returned by getJumpKind, getAlbumKind and getHistoryJumpKind, in that order of
     * enums.
     */
    enum JumpKind {
        PLAY, DETAILS, PLAY_LIST
    }

    enum AlbumKind {
        SERIES_ALBUM, SIGLE_SERIES, SIGLE_UNIT, SIGLE_VIDEO, SOURCE_ALBUM
    }

    enum HistoryJumpKind {
        HISTORY_PLAY, HISTORY_DETAILS
    }

    JumpKind getJumpKind(Album album);
    AlbumKind getAlbumKind(Album album);
    /**
     * Both return a boolean for a single album, next to the full AlbumKind from getAlbumKind.
     */
    boolean isSingleKind(Album album);
    boolean isSourceAlbum(Album album);
    HistoryJumpKind getHistoryJumpKind(Album album);

    // the texts the album cards show
    String getTitle(AlbumData album, QLayoutKind layoutKind);
    String getTitle(ChannelLabel label, QLayoutKind layoutKind);
    String getText(AlbumData album);
    String getText(ChannelLabel label);
    String getEpisodeTitle(AlbumData album, QLayoutKind layoutKind);
    String getFollowTitle(AlbumData album);
    String getAlbumText(Album album);
    String getAlbumSubtitle(Album album, QLayoutKind layoutKind);
    String getAlbumDescription(Album album, QLayoutKind layoutKind);
    String getSubTitle(Album album, QLayoutKind layoutKind);
    String getDescription(Album album, QLayoutKind layoutKind);
    String getActorText(Album album, QLayoutKind layoutKind);
    String getEpisodeCountText(Album album, QLayoutKind layoutKind);
    String getPublishDate(Album album);
    boolean hasFlag(AlbumData album, int flag);
    boolean hasFlag(ChannelLabel label, int flag);
    /**
     * Turns either input type into an Album, the type that the jump and kind methods above take.
     */
    Album toAlbum(AlbumData album);
    Album toAlbum(ChannelLabel label);

    // the subject a label belongs to, and its logo
    String getSubject(ChannelLabel label);
    /**
     * Takes a subject string, such as one returned by getSubject, together with a layout kind.
     */
    String getLogoUrl(String subject, QLayoutKind layoutKind);

    abstract class BaseHelper implements IAlbumInfoHelper {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null, or for any object that is not an IAlbumInfoHelper.
         */
        public static IAlbumInfoHelper asInterface(Object object) {
            if (object instanceof IAlbumInfoHelper) {
                return (IAlbumInfoHelper) object;
            }
            return null;
        }
    }
}
