/*
 * Album data read from VRS answers, which the app copies, serializes and turns back into JSON. Its
 * int flags are read through the is* methods. Pay status comes from vipInfo, picking the album
 * flags or the ep flags by type, and feeds the corner mark and the download check.
 */
package com.norlelor.tvapi.tv2.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.tvapi.type.CornerMark;
import com.norlelor.tvapi.type.LivePlayingType;

import java.io.Serializable;

/**
 * An album or one of its videos as the app plays and lists it. type 0 is a single video, 1 an album; the is*
 * ints are flags with 1 for yes.
 */
public class Album implements Serializable, Cloneable {
    public int chnId;
    public String chnName;
    public String name;
    public String shortName;
    public String qpId;
    public String tvQid;
    public String vid;
    public String tvName;
    public String pic;
    public String tvPic;
    public String desc;
    public String focus;
    public String tag;
    public String time;
    public String initIssueTime;
    public String addTime;
    public String len;
    public String score;
    public String pCount;
    public String sourceCode;
    public String eventId;
    public String site;
    public String bkt;
    public String area;
    /**
     * Starts empty rather than null, as mLivePlayingType starts at DEFAULT, so an album built in
     * code still has non-null values here.
     */
    public String stream = "";
    public String drm;
    public String dynamicRanges;
    public String vipType;
    public String epVipType;
    public String superName;
    public String subKey;
    public int subType;
    public long superId;
    public int type;
    public int order;
    public int playTime;
    public int tvsets;
    public int tvCount;
    public int isSeries;
    public int is3D;
    public int exclusive;
    public int isPurchase;
    public int tvIsPurchase;
    public int isFlower;
    public int contentType;
    public int isLive;
    public int liveType;
    public String live_channelId;
    public String program_id;
    public String sliveTime;
    public String eliveTime;
    public int startTime;
    public int endTime;
    public String tv_livecollection;
    public String tv_livebackground;
    public LivePlayingType mLivePlayingType = LivePlayingType.DEFAULT;
    public VipInfo vipInfo;
    public Cast cast;
    public SearchCard card;

    /**
     * Falls back to VIDEO when no AlbumType has the stored value.
     */
    public AlbumType getType() {
        for (AlbumType t : AlbumType.values()) {
            if (t.getValue() == type) {
                return t;
            }
        }
        return AlbumType.VIDEO;
    }

    public boolean isSeries() {
        return isSeries == 1;
    }

    /** A video of a source (a channel's daily show) rather than of a numbered series. */
    public boolean isSourceType() {
        // For example null, "" and "0" are false; "1234" is true.
        return sourceCode != null && !sourceCode.isEmpty() && !"0".equals(sourceCode);
    }

    public boolean is3D() {
        return is3D == 1;
    }

    public boolean isExclusivePlay() {
        return exclusive == 1;
    }

    public boolean isPurchase() {
        // Either the album flag or the TV flag marks it as purchasable.
        return isPurchase == 1 || tvIsPurchase == 1;
    }

    public boolean isFlower() {
        return isFlower == 1;
    }

    public boolean isLiveProgram() {
        return isLive == 1;
    }

    public boolean isVipForAccount() {
        // With type 1 the album flag counts, otherwise the video's ep flag; for example type 0
        // with isVip 1 and epIsVip 0 is false. A missing vipInfo makes this and the next two
        // checks false.
        return vipInfo != null && (type == 1 ? vipInfo.isVip == 1 : vipInfo.epIsVip == 1);
    }

    public boolean isSinglePay() {
        return vipInfo != null && (type == 1 ? vipInfo.isTvod == 1 : vipInfo.epIsTvod == 1);
    }

    public boolean isCoupon() {
        return vipInfo != null && (type == 1 ? vipInfo.isCoupon == 1 : vipInfo.epIsCoupon == 1);
    }

    public boolean isVipVideo() {
        // Any one pay route makes it a vip video, and canDownload returns the opposite.
        return isVipForAccount() || isSinglePay() || isCoupon();
    }

    /** Only a free video may be downloaded. */
    public boolean canDownload() {
        return !isVipVideo();
    }

    public ContentType getContentType() {
        return TVApiTool.getContentType(contentType, chnId);
    }

    public CornerMark getCornerMark() {
        // Only the VIP mark is given; every other album gets null.
        return isVipForAccount() ? CornerMark.CORNERMARK_VIP : null;
    }

    /** The given mark when the album carries it, else null. */
    public CornerMark getHighestCornerMark(CornerMark mark) {
        // Compared by identity against getCornerMark, so a null mark gives null either way.
        return mark == getCornerMark() ? mark : null;
    }

    /** The album's DRM code: the first number of drm, 0 when there is none. */
    public int getDrmType() {
        if (drm == null || drm.isEmpty()) {
            return 0;
        }
        try {
            // Only the first comma-separated part counts, trimmed: "3, 5" gives 3, and a
            // non-number first part such as "x,2" gives 0.
            return Integer.parseInt(drm.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSource() {
        return sourceCode;
    }

    /** The album's title. */
    public String getAlbumSubName() {
        return name;
    }

    /** The video's title. */
    public String getAlbumSubTvName() {
        return tvName;
    }

    /** The album's search card; an answer without one gets an empty card, as callers expect one. */
    public SearchCard getcard() {
        // The empty card is stored, so later calls return the same object.
        if (card == null) {
            card = new SearchCard();
        }
        return card;
    }

    public Album copy() {
        try {
            // Object.clone is shallow: the copy shares vipInfo, cast, card and the lists with this
            // album, so changing those objects through one album changes them for both.
            return (Album) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject toJsonObject() {
        // fastjson turns a bean into a JSONObject, hence the cast.
        return (JSONObject) JSON.toJSON(this);
    }

    @Override
    public String toString() {
        // Only ids, names, channel, type and order, enough to tell albums apart in logs.
        return "Album{qpId=" + qpId + ", tvQid=" + tvQid + ", name=" + name + ", tvName=" + tvName + ", chnId=" + chnId
                + ", type=" + type + ", order=" + order + "}";
    }
}
