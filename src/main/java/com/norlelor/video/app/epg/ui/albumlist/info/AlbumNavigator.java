/*
 * Reports card clicks on the album list: each recordClick picks an item id and position, base()
 * builds the shared parameter map from the page model, and the map is posted through PingBack.
 */
package com.norlelor.video.app.epg.ui.albumlist.info;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the clicks on the cards of the album list pages: which page (channel, tag), which card.
 */
public class AlbumNavigator {

    public static void recordClick(Album album, AlbumInfoModel info, int index) {
        // The card index is sent as text, e.g. index 3 gives position "3".
        send(info, album != null ? album.qpId : "", String.valueOf(index));
    }

    public static void recordClick(AlbumInfoModel info, AlbumData data) {
        // The EPG qipuId is turned into text; with no data the id is empty.
        send(info, data != null && data.getEpgData() != null ? String.valueOf(data.getEpgData().qipuId) : "", "");
    }

    public static void recordClick(AlbumInfoModel info, ChannelLabel label) {
        send(info, label != null ? label.id : "", "");
    }

    public static void recordClick(String id, int channelId, String labelId, AlbumInfoModel info) {
        Map<String, String> params = base(info, id, "");
        // Put after base, this channel id replaces the one from the model.
        params.put("c1", String.valueOf(channelId));
        params.put("label", labelId == null ? "" : labelId);
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

    private static void send(AlbumInfoModel info, String r, String position) {
        PingBack.getInstance().postPingBackToLongYuan(base(info, r, position));
    }

    /**
     * t is always "20"; null ids, page types and tag ids become empty strings, and the c1, rpage
     * and tag keys are left out when the model is null.
     */
    private static Map<String, String> base(AlbumInfoModel info, String r, String position) {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("r", r == null ? "" : r);
        params.put("position", position);
        if (info != null) {
            params.put("c1", String.valueOf(info.getChannelId()));
            params.put("rpage", info.getPageType() == null ? "" : info.getPageType());
            params.put("tag", info.getDataTagId() == null ? "" : info.getDataTagId());
        }
        return params;
    }
}
