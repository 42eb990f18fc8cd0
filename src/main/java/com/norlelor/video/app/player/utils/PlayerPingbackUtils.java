/*
 * Sends pingback statistics through the cache layer. Each send method takes a CacheManager editor
 * by a fixed number, puts a page name and further event or detail keys, and commits. Event methods
 * use EventKeys and detail methods use DetailKeys, and PingbackParams bundles the many detail
 * fields for the AI-play panel. getTvId and getChannelId derive string fields from an IVideo and
 * return empty strings when there is nothing to report.
 */
package com.norlelor.video.app.player.utils;

import com.norlelor.cache.CacheKeys;
import com.norlelor.cache.CacheManager;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class PlayerPingbackUtils
{
    public static void sendAiPlayTagEvent(String block)
    {
        // The page is fixed to "aiplay_tag"; only the block varies between calls.
        CacheManager.getInstance().getEditor(77).put(CacheKeys.EventKeys.PAGE.value("aiplay_tag"))
            .put(CacheKeys.EventKeys.BLOCK.value(block))
            .commit();
    }
    
    public static void sendAiPlayTagDetail(String tagCount1, String tagCount2, String tagCount3)
    {
        // Parameters map to keys by position, not by name: tagCount3 becomes the TV id, tagCount1
        // the source type and tagCount2 the album name.
        CacheManager.getInstance().getEditor(78).put(CacheKeys.DetailKeys.TV_ID.value(tagCount3))
            .put(CacheKeys.DetailKeys.SOURCE_TYPE.value(tagCount1))
            .put(CacheKeys.DetailKeys.ALBUM_NAME.value(tagCount2))
            .put(CacheKeys.DetailKeys.PAGE.value("aiplay_tag"))
            .commit();
    }
    
    public static void sendJumpFatherEvent()
    {
        CacheManager.getInstance().getEditor(81).put(CacheKeys.EventKeys.PAGE.value("jumpfather"))
            .put(CacheKeys.EventKeys.BLOCK.value("jumpfather"))
            .commit();
    }
    
    public static void sendAiPlayPanelEvent(String block, String item)
    {
        CacheManager.getInstance().getEditor(79).put(CacheKeys.EventKeys.PAGE.value("aiplay_panel"))
            .put(CacheKeys.EventKeys.BLOCK.value(block))
            .put(CacheKeys.EventKeys.ITEM.value(item))
            .commit();
    }
    
    public static void sendAiPlayPanelDetail(PingbackParams pps)
    {
        // Every field of pps is sent, including those still holding their empty-string defaults.
        CacheManager.getInstance().getEditor(80).put(CacheKeys.DetailKeys.TV_ID.value(pps.tvId))
            .put(CacheKeys.DetailKeys.ALBUM_ID.value(pps.albumId))
            .put(CacheKeys.DetailKeys.SOURCE_TYPE.value(pps.sourceType))
            .put(CacheKeys.DetailKeys.ALBUM_NAME.value(pps.albumName))
            .put(CacheKeys.DetailKeys.EPISODE_INDEX.value(pps.episodeIndex))
            .put(CacheKeys.DetailKeys.PLAYER_TYPE.value(pps.playerType))
            .put(CacheKeys.DetailKeys.CONTENT_TYPE.value(pps.contentType))
            .put(CacheKeys.DetailKeys.CATEGORY_ID.value(pps.categoryId))
            .put(CacheKeys.DetailKeys.VIDEO_NAME.value(pps.videoName))
            .put(CacheKeys.DetailKeys.PLAY_SOURCE.value(pps.playSource))
            .put(CacheKeys.DetailKeys.PAGE.value("aiplay_panel"))
            .commit();
    }
    
    public static void sendPlayerEvent(String block, String category, String target)
    {
        CacheManager.getInstance().getEditor(82).put(CacheKeys.EventKeys.PAGE.value("player"))
            .put(CacheKeys.EventKeys.BLOCK.value(block))
            .put(CacheKeys.EventKeys.CATEGORY.value(category))
            .put(CacheKeys.EventKeys.TARGET.value(target))
            .commit();
    }
    
    public static class PingbackParams
    {
        /**
         * Every field starts as an empty string, so fields left unset are sent as "" rather than
         * null.
         */
        public String sourceType = "";
        public String albumName = "";
        public String episodeIndex = "";
        public String categoryId = "";
        public String videoName = "";
        public String playSource = "";
        public String tvId = "";
        public String albumId = "";
        public String playerType = "";
        public String contentType = "";
        
    }
    
    public static String getTvId(IVideo video)
    {
        // A null video yields an empty string.
        String tvId = "";
        
        if (video != null)
        {
            tvId = video.getTvId();
        }
        
        return tvId;
    }
    
    public static String getChannelId(IVideo video) {
        String channelId = "";
        // Carousel videos, and live videos that are not trailers, all report this fixed channel
        // id.
        String liveChnId = "101221";
        
        if (video != null) {
            Album album = video.getAlbum();
            SourceType sourceType = video.getSourceType();
            
            if (sourceType == SourceType.CAROUSEL) {
                channelId = liveChnId;
            } else if(sourceType == SourceType.LIVE) {
                // A live trailer reports its album's channel id instead.
                if(video.isTrailer())
                    channelId = String.valueOf(album.chnId);
                else
                    channelId = liveChnId;
            } else {
                // Other sources use the album's chnId, while a missing album or a chnId of 0 gives
                // an empty string; e.g. chnId 2 gives "2".
                if(album != null && album.chnId != 0)
                {
                    channelId = String.valueOf(album.chnId);
                }
                else
                {
                    channelId = "";
                }
            }
        }
        
        return channelId;
    }
}
