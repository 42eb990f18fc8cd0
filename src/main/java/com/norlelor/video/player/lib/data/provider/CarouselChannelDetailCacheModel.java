/*
 * Holds one cached channel detail with its channel id and the time it was stored, as filled in by
 * CarouselChannelDetailCacheManager.setCacheModel.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;

public class CarouselChannelDetailCacheModel {
    private String mChannelId;
    private ChannelDetail mDetail;
    /**
     * Milliseconds from SystemClock.elapsedRealtime at the moment the entry was stored.
     */
    private long mUpdateTime;

    public CarouselChannelDetailCacheModel() {
    }

    public String getChannelId() {
        return this.mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public ChannelDetail getDetail() {
        return this.mDetail;
    }

    public void setDetail(ChannelDetail detail) {
        this.mDetail = detail;
    }

    public long getUpdateTime() {
        return this.mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    @Override
    public String toString() {
        // Only the identity hash and the detail are printed; the channel id and update time are
        // left out.
        StringBuilder sb = new StringBuilder();
        sb.append("ChannelDetailCacheModel@").append(Integer.toHexString(this.hashCode())).append(
                "{");
        sb.append(", mDetail=").append(this.mDetail);
        sb.append("}");
        return sb.toString();
    }
}
