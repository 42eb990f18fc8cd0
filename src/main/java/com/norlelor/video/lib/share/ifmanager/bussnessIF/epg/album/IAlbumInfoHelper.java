package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IAlbumInfoHelper extends BaseBusinessInterface {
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
    boolean isSingleKind(Album album);
    boolean isSourceAlbum(Album album);
    HistoryJumpKind getHistoryJumpKind(Album album);

    abstract class BaseHelper implements IAlbumInfoHelper {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IAlbumInfoHelper asInterface(Object object) {
            if (object instanceof IAlbumInfoHelper) {
                return (IAlbumInfoHelper) object;
            }
            return null;
        }
    }
}
