/*
 * Serializable channel label for one displayable resource, with helpers that map its numeric item
 * type to ResourceType and copy its fields into an Album.
 */
package com.norlelor.tvapi.vrs.model;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ResourceType;

import java.io.Serializable;

/**
 * A label of a channel: one resource to show, with its pictures and ids; itemType as in ResourceType.
 */
public class ChannelLabel implements Serializable {
    public String id;
    public String name;
    public String albumName;
    public String albumQipuId;
    public String tvQipuId;
    public int channelId;
    public int boss;
    public String imageUrl;
    public String postImage;
    public String itemImageUrl;
    public String itemPageUrl;
    public String payMarkUrl;
    /** When the item went online. */
    public String initIssueTime;
    public int itemType;
    public ItemKvs itemKvs;
    public Video video;

    public ItemKvs getItemKvs() {
        return itemKvs;
    }

    public ResourceType getType() {
        ResourceType[] types = ResourceType.values();
        // Indexes by ordinal: 2 gives ALBUM, while 0, negatives and 6 or more give DEFAULT.
        return itemType > 0 && itemType < types.length ? types[itemType] : ResourceType.DEFAULT;
    }

    /** The label as an album to play. */
    public Album getVideo() {
        Album album = new Album();
        // Without an album name both name fields hold the label name.
        album.name = albumName != null ? albumName : name;
        album.tvName = name;
        album.qpId = albumQipuId;
        // The nested video's qipuId wins over tvQipuId when both exist.
        album.tvQid = video != null && video.qipuId != null ? video.qipuId : tvQipuId;
        album.chnId = channelId;
        album.pic = imageUrl;
        album.tvPic = postImage;
        // boss 2 or more marks it purchasable: boss 1 gives 0, boss 2 gives 1.
        album.isPurchase = boss > 1 ? 1 : 0;
        return album;
    }

    public static class ItemKvs implements Serializable {
        public String defImg_size;
        public String androidTVRec;
        public String androidTVRec_size;
        public String androidTV_bg;
    }

    public static class Video implements Serializable {
        public String qipuId;
    }
}
