/*
 * Maps one resource of an answer, with nested EPGData for its default episode, album, video and
 * child list, and converts it to a tv2 Album. getType turns the numeric type into a ResourceType
 * by ordinal. toAlbum uses that type to choose where ids, length and publish time come from.
 * chooseLiveTime may rewrite startTime and endTime as epoch-millisecond strings; toAlbum's seconds
 * helper turns those into 0 when they exceed the int range.
 */
package com.norlelor.tvapi.tv3.result.model;

import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One resource of the api's answers: a video, an album, a live, a person, a collection... (see getType). Field
 * names are those of the answer's JSON.
 */
public class EPGData implements Serializable {
    /**
     * The constants are indexed by the type code, so their order is the mapping: 1 is VIDEO, 2 is
     * ALBUM, and so on up to 9 for INTENT. Moving or inserting a constant changes how every type
     * is read.
     */
    public enum ResourceType {
        DEFAULT, VIDEO, ALBUM, COLLECTION, PERSON, LIVE, LIVE_CHANNEL, RESOURCE_GROUP, DIY, INTENT
    }

    /**
     * qipuId is the resource's own id and the fallback for getAlbumId, getTvQid and qpId.
     */
    public long qipuId;
    public long albumId;
    public int type;
    public int chnId;
    public int c1;
    public String chnName;
    public String name;
    public String shortName;
    public String albumName;
    public String subTitle;
    public String desc;
    public String focus;
    public String tag;
    public String pic;
    public String albumPic;
    public String posterPic;
    public String resPic;
    public String livePic;
    public String himg;
    public String vimg;
    public String logo;
    public String fstFrmCov;
    public String resName;
    public String resDesc;
    public String resPageUrl;
    public String score;
    public String publishTime;
    public String initIssueTime;
    public String startTime;
    public String endTime;
    public String docId;
    public String site;
    public String isIntent;
    public String drm;
    public String hdr;
    public String vipType;
    public String hot;
    public int hotSwitch;
    public int len;
    public int order;
    public int count;
    public int total;
    public long pCount;
    public long superId;
    public long sourceCode;
    public long liveChnId;
    public int liveType;
    public int tableNo;
    public int isSeries;
    public int is3D;
    public int is1080;
    public int isDolby;
    public int isExclusive;
    public int contentType;
    public VipInfo vipInfo;
    public KvPairs kvPairs;
    public People cast;
    public RecAttrs recAttrs;
    /**
     * defaultEpi feeds getTvQid and the album branch of toAlbum.
     */
    public EPGData defaultEpi;
    public EPGData album;
    public EPGData video;
    public List<EPGData> epg;
    public List<TermQuery> termQuery;

    /**
     * Codes outside 1 to 9 give DEFAULT. For example, type 2 gives ALBUM, while 0, negative values
     * and 10 (not below the length 10) all fall back.
     */
    public ResourceType getType() {
        ResourceType[] types = ResourceType.values();
        return type > 0 && type < types.length ? types[type] : ResourceType.DEFAULT;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * When albumId is 0, the resource's own qipuId is returned instead.
     */
    public long getAlbumId() {
        return albumId != 0 ? albumId : qipuId;
    }

    /** The video to play: an album's default episode, else the resource itself. */
    public long getTvQid() {
        return defaultEpi != null ? defaultEpi.qipuId : qipuId;
    }

    /** A live's start and end (ms): the episode times of kvPairs when given, else startTime and endTime. */
    public void chooseLiveTime() {
        // Both kvPairs times must be present and non-empty; otherwise startTime and endTime keep
        // their values.
        if (kvPairs != null && kvPairs.LiveEpisode_StartTime != null && !kvPairs.LiveEpisode_StartTime.isEmpty()
                && kvPairs.LiveEpisode_EndTime != null && !kvPairs.LiveEpisode_EndTime.isEmpty()) {
            try {
                // The times are stored as epoch-millisecond strings taken from the Date that
                // parseYH returns. If only the end time fails to parse, startTime has already been
                // replaced while endTime keeps its old value.
                startTime = String.valueOf(DateLocalThread.parseYH(kvPairs.LiveEpisode_StartTime).getTime());
                endTime = String.valueOf(DateLocalThread.parseYH(kvPairs.LiveEpisode_EndTime).getTime());
            } catch (Exception e) {
                // keep the resource's own times
            }
        }
    }

    /**
     * Shared fields are copied one to one before the ids are chosen by type. Only VIDEO gives
     * album.type 0; every other type, DEFAULT included, gives 1.
     */
    public Album toAlbum() {
        Album album = new Album();
        ResourceType resourceType = getType();
        album.chnId = chnId;
        album.chnName = chnName;
        album.name = name;
        album.tvName = name;
        album.shortName = shortName;
        album.order = order;
        album.score = score;
        album.tvsets = total;
        album.tvCount = count;
        album.is3D = is3D;
        album.isSeries = isSeries;
        album.exclusive = isExclusive;
        album.initIssueTime = initIssueTime;
        album.sourceCode = String.valueOf(sourceCode);
        album.drm = drm;
        album.dynamicRanges = hdr;
        album.vipType = vipType;
        album.epVipType = vipType;
        album.contentType = contentType;
        album.vipInfo = vipInfo;
        album.type = resourceType == ResourceType.VIDEO ? 0 : 1;
        // An album with a default episode keeps its own qipuId as qpId but takes tvQid, len and
        // time from that episode. For example, qipuId 100 with defaultEpi.qipuId 101 gives qpId
        // "100" and tvQid "101".
        if (resourceType == ResourceType.ALBUM && defaultEpi != null) {
            album.qpId = String.valueOf(qipuId);
            album.tvQid = String.valueOf(defaultEpi.qipuId);
            album.len = String.valueOf(defaultEpi.len);
            album.time = defaultEpi.publishTime;
        } else {
            // Otherwise the resource itself is the playable item: albumId 0 with qipuId 7 gives
            // qpId "7" and tvQid "7".
            album.qpId = String.valueOf(albumId == 0 ? qipuId : albumId);
            album.tvQid = String.valueOf(qipuId);
            album.len = String.valueOf(len);
            album.time = publishTime;
        }
        // a video's head and tail (s), as the album holds them for the player
        album.startTime = seconds(startTime);
        album.endTime = seconds(endTime);
        album.tvPic = posterPic;
        // albumPic is used whenever it is non-empty; otherwise pic is used, even if it is null.
        album.pic = albumPic != null && !albumPic.isEmpty() ? albumPic : pic;
        // The definitions the resource has beyond the standard ones, as the action data lists
        // them.
        if (is1080 == 1) {
            album.stream = "1080P";
        }
        // With is1080 and isDolby both 1 the result is "1080P,720p_dolby". With only isDolby, the
        // comma is left out when stream is still empty.
        if (isDolby == 1) {
            album.stream += album.stream.length() == 0 ? "720p_dolby" : ",720p_dolby";
        }
        return album;
    }

    /** A time in whole seconds; a live's times (ms since 1970) are no such time. */
    private static int seconds(String value) {
        try {
            // Null, non-numeric text and values beyond the int range all give 0. For example, "95"
            // gives 95, while a millisecond time like "1500000000000" gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * chooseLiveTime reads the two LiveEpisode_ times; the other keys are carried as plain
     * strings.
     */
    public static class KvPairs implements Serializable {
        public String LiveEpisode_StartTime;
        public String LiveEpisode_EndTime;
        public String tv_livecollection;
        public String tv_livebackground;
        public String tv_livedesc;
        public String tv_livefollower;
        public String relation_qpid;
        public String tvIcon;
        public String pageUrl;
        public String appkey;
    }

    /**
     * Groups the cast by role, with one Person list per role.
     */
    public static class People implements Serializable {
        public List<Person> actor;
        public List<Person> mainActor;
        public List<Person> director;
        public List<Person> composer;
        public List<Person> dubber;
        public List<Person> guest;
        public List<Person> host;
        public List<Person> maker;
        public List<Person> producer;
        public List<Person> songWriter;
        public List<Person> star;
        public List<Person> writer;
    }

    public static class TermQuery implements Serializable {
        public String fieldName;
        public String term;
        public String disappear;
    }

    public static class GraphCategories implements Serializable {
        public String desc;
        public String hit;
        public List<CategoryValue> categoryValue;
    }

    public static class CategoryValue implements Serializable {
        public String id;
        public String name;
    }
}
