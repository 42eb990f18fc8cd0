/*
 * Read-only view of the page where a multi-subject item was clicked, giving its cached Album, ids,
 * channel and play source.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * The page a multi-subject item was clicked on: the album it shows, its ids and channel, and the
 * source the play starts from.
 */
public interface IMultiSubjectInfoModel {
    Album getCacheAlbum();

    String getTvqid();

    String getQpid();

    int getChannelId();

    SourceType getSourceType();
}
