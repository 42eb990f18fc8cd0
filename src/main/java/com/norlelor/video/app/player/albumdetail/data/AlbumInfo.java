package com.norlelor.video.app.player.albumdetail.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the album detail page shows of one album: the album, the user's VIP right to it, its
 * episodes and the banner. The jobs of the page fill it in on worker threads.
 */
public class AlbumInfo {
    /**
     * The banner the detail page shows above the album's buttons.
     */
    public static class DetailBannerEntry {
        public String code;
        public String type;
        public String validPeriod;
        public String detail_pic_1;
        public String detail_detailUrl_type;
        public String detail_detailUrl_url;

        @Override
        public String toString() {
            return "DetailBannerEntry{code=" + code + ", type=" + type + ", pic=" + detail_pic_1 + ", url=" + detail_detailUrl_url + "}";
        }
    }

    private final Album album;
    private volatile boolean vipAuthorized;
    private final List<EPGData> episodes = new CopyOnWriteArrayList<EPGData>();
    private volatile int episodeMaxOrder;
    private volatile int episodeTotal;
    private volatile DetailBannerEntry detailBanner;

    public AlbumInfo(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    /**
     * The number of episodes the album has (its count, not how many are loaded).
     */
    public int getTvCount() {
        return album == null ? 0 : album.tvCount;
    }

    public boolean isAlbumVip() {
        return album != null && album.isVipForAccount();
    }

    public boolean isAlbumSinglePay() {
        return album != null && album.isSinglePay();
    }

    public boolean isVipAuthorized() {
        return vipAuthorized;
    }

    public void setVipAuthorized(boolean vipAuthorized) {
        this.vipAuthorized = vipAuthorized;
    }

    /**
     * Replaces the episodes; total is the count the server reports.
     */
    public void setEpisodes(List<EPGData> list, int total) {
        episodes.clear();
        if (list != null) {
            episodes.addAll(list);
        }
        episodeTotal = total;
    }

    public void appendEpisodes(List<EPGData> list) {
        if (list != null) {
            episodes.addAll(list);
        }
    }

    public List<EPGData> getEpisodes() {
        return episodes;
    }

    public void setEpisodeMaxOrder(int maxOrder) {
        this.episodeMaxOrder = maxOrder;
    }

    public DetailBannerEntry getDetailBanner() {
        return detailBanner;
    }

    public void setDetailBanner(DetailBannerEntry banner) {
        this.detailBanner = banner;
    }
}
