/*
 * Carries three recommendation attributes of a video (area, event id, bucket), can be serialized,
 * and builds them from an IVideo. buildParams copies the attributes from a video, and the setters
 * let callers fill them by hand.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.io.Serializable;

public class BIRecommendParams implements Serializable {
    /**
     * The fields start as empty strings, so getters on a fresh object return "" and not null; a
     * setter called with null still stores null.
     */
    private String mArea = "";
    private String mBucket = "";
    private String mEventId = "";

    public String getArea() {
        return this.mArea;
    }

    public String getEventId() {
        return this.mEventId;
    }

    public String getBucket() {
        return this.mBucket;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    public void setBucket(String bucket) {
        this.mBucket = bucket;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The hex hash comes from Object.hashCode, because this class does not override it, so two
        // objects with equal fields print different prefixes.
        sb.append("BIRecommendParams@").append(Integer.toHexString(hashCode())).append("{");
        sb.append("area=").append(this.mArea);
        sb.append(", event_id=").append(this.mEventId);
        sb.append(", bucket=").append(this.mBucket);
        sb.append("}");
        String result = sb.toString();
        return result;
    }

    public static BIRecommendParams buildParams(IVideo video) {
        BIRecommendParams params = new BIRecommendParams();
        // With a null video, all three fields keep their empty defaults, and the caller still gets
        // an object rather than null.
        if (video != null) {
            params.setArea(video.getAttrsArea());
            params.setEventId(video.getAttrsEventId());
            params.setBucket(video.getAttrsBucket());
        }
        return params;
    }
}
