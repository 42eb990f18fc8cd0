/*
 * Bundles the album info, the video and its source type into one value. The fields are set only by
 * the constructor and read through getters; there are no setters.
 */
package com.norlelor.video.app.player.albumdetail.data;

import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * @Description 专辑信息和video信息返回封装
 */
public class AlbumSourceData {
    /** 视频专辑相关信息*/
    private AlbumInfo albumInfo;
    /** 视频信息*/
    private IVideo video;
    /** 视频对应的数据来源*/
    private SourceType sourceType;

    /**
     * Stores each argument as given, with no null checks.
     */
    public AlbumSourceData(AlbumInfo albumInfo, IVideo video, SourceType sourceType) {
        this.albumInfo = albumInfo;
        this.video = video;
        this.sourceType = sourceType;
    }

    public IVideo getVideo() {
        return video;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public SourceType getSourceType() {
        return sourceType;
    }
}
