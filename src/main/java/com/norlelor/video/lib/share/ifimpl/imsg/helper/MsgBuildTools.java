/*
 * Builds IMsgContent message bodies on the device for five kinds of push: an album, a points
 * lottery notice, a sign-in gift, a personalized recommendation and a free-ad notice. Each public
 * builder sets the same template 2 and level 6, then its own type, jump mode and style. Expiry
 * comes either from the end of the day or from MsgTimeUtils' cycle cutoff. The personalized
 * builder reads the first EPGData of a recommendation result and uses private helpers for its
 * title, video id and text; when the recommendation reason is 3, those helpers consult the history
 * cache.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.RecMessageResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.RecAttrs;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.data.data.processor.ChannelLabelFactory;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.List;

/**
 * 消息体生产工具类
 */
public class MsgBuildTools {
    private static final String TAG = "iMsg/MsgBuildTools";


    /**
     * 影片消息推送
     *
     * @param album 影片信息
     * @return 消息体
     */
    public static IMsgContent buildAlbumMessage(Album album) {
        IMsgContent content = new IMsgContent();
        content.related_aids = album.qpId;
        content.related_vids = album.tvQid;

        // The id is server time in whole seconds, so album messages built in different seconds get
        // different ids.
        content.msg_id = getServerTimeSeconds();
        content.msg_template_id = 2;
        content.msg_level = 6;
        content.msg_type = 102;

        content.min_support_version = "7.10";

        content.is_detailpage = 0;
        content.page_jumping = 3;

        content.style = 2;

        // Uses tvPic when it is non-empty and falls back to pic, asks for the "_260_360" resized
        // variant, and reuses the same image for the window.
        content.url = ChannelLabelFactory.getResizedImageUrl(StringUtils.isEmpty(album.tvPic) ?
                album.pic : album.tvPic, "_260_360");
        content.url_window = content.url;
        // The message lapses at 23:59:59 of the current day, not at the MsgTimeUtils cutoff that
        // the gift and free-ad builders use.
        content.valid_till = TimeUtils.getDistanceFromNowTo("23:59:59");
        content.localTime = DeviceUtils.getServerTimeMillis();

        content.putExtraData("resourcelist", "2");
        return content;
    }


    /**
     * 积分消息推送
     *
     * @param url url
     * @return 消息体
     */
    public static IMsgContent buildLotteryMessage(String url) {
        IMsgContent content = new IMsgContent();
        //积分-抽奖通知
        content.msg_title = ResourceUtils.getString(R.string.share_point_msg_title);
        // A fixed id, so every lottery message built here carries the same msg_id.
        content.msg_id = 20180315L;
        content.msg_template_id = 2;
        content.msg_level = 6;
        content.msg_type = 103;
        content.min_support_version = "8.3";

        content.is_detailpage = 0;
        content.page_jumping = 1;
        content.style = 1;

        // Unlike the other builders, url and url_window differ here: url is a fixed page and the
        // window shows the caller's url.
        content.url = "http://cms.tv-portal.example/common/tv/account/lottery.html";
        content.url_window = url;

        content.valid_till = TimeUtils.getDistanceFromNowTo("23:59:59");
        content.localTime = DeviceUtils.getServerTimeMillis();

        return content;
    }

    /**
     * 签到消息推送
     *
     * @param gift 礼物信息
     * @return 消息体
     */
    public static IMsgContent buildGiftMessage(Gift gift) {
        IMsgContent content = new IMsgContent();
        String formatCopywriting = ResourceUtils.getString(R.string.share_gift_msg_title);
        // The resource string is a format pattern filled with gift.copyWriting; String.format
        // ignores the argument if the pattern has no placeholder.
        content.msg_title = String.format(formatCopywriting, gift.copyWriting);
        // The id is derived from the sign-in day count, so gifts for different day counts get
        // different ids.
        content.msg_id = getGiftMsgId(gift.signDays);
        content.msg_template_id = 2;
        content.msg_level = 6;
        content.msg_type = 101;
        content.min_support_version = "8.1";

        //NO details page
        content.is_detailpage = 0;
        content.page_jumping = 8;
        content.style = 1;
        content.url = gift.giftTips;
        content.url_window = content.url;

        // Both the cancel delay and valid_till come from MsgTimeUtils, so this message ends at the
        // cycle cutoff rather than at midnight.
        content.mDelayCancelTime = MsgTimeUtils.getDelayCancelTime();
        content.valid_till = MsgTimeUtils.getValidTill();
        content.localTime = DeviceUtils.getServerTimeMillis();

        return content;
    }

    /**
     * 个性化消息推送
     *
     * @param recMessageResult 推荐服务响应
     * @return 消息体
     */
    public static IMsgContent buildPersonalMessage(RecMessageResult recMessageResult) {
        // Callers must handle null: the method returns null for a null result and for an empty epg
        // list.
        IMsgContent content = null;
        if (null == recMessageResult) {
            LogUtils.d(TAG, "buildPersonalMessage: buildPersonalMessage fail. recMessageResult is null.");
            return null;
        }

        List<EPGData> epgDatas = recMessageResult.epg;
        if (ListUtils.isEmpty(epgDatas)) {
            LogUtils.d(TAG, "buildPersonalMessage: buildPersonalMessage fail. EPGData is null.");
            return null;
        }

        // Only the first recommended entry is used; any further entries are ignored.
        EPGData epgData = epgDatas.get(0);

        content = new IMsgContent();
        content.msg_title = getPersonalTitle(epgData);
        content.msg_id = getServerTimeSeconds();
        content.msg_template_id = 2;
        content.msg_level = 6;
        content.msg_type = 102;
        content.min_support_version = "8.5";

        //NO details page
        content.is_detailpage = 0;
        // The same album id is sent again below as the "itemlist" extra.
        content.related_aids = String.valueOf(epgData.getAlbumId());
        // This may be a watched episode's tvId from history rather than the recommended entry's
        // own id.
        content.related_vids = getPersonalVideoId(epgData);
        content.page_jumping = 3;
        content.style = 2;
        // The type, jump mode and style match the album message, so this tag is what marks the
        // message as personalized.
        content.contentType = "personal";

        content.url_window = ChannelLabelFactory.getResizedImageUrl(StringUtils.isEmpty(epgData.posterPic) ?
                epgData.albumPic : epgData.posterPic, "_260_360");

        content.valid_till = TimeUtils.getDistanceFromNowTo("23:59:59");
        content.localTime = DeviceUtils.getServerTimeMillis();

        // Uses the default episode name for albums that have one, otherwise the entry name.
        content.content = getPersonalContent(epgData);

        //区域信息
        content.putExtraData("area", recMessageResult.area);
        //事件ID
        content.putExtraData("event_id", recMessageResult.eventId);
        //bucket
        content.putExtraData("bucket", recMessageResult.bucket);
        //卡位信息
        content.putExtraData("cardposlist", String.valueOf(1));
        //专辑ID
        content.putExtraData("itemlist", String.valueOf(epgData.getAlbumId()));
        //卡片类型
        content.putExtraData("resourcelist", "1");
        //内容类型
        content.putExtraData("c1list", String.valueOf(epgData.chnId));

        return content;
    }

    /**
     * The title resource is formatted with daysLeft; the fixed id and the MsgTimeUtils expiry
     * follow the same pattern as the gift message.
     */
    public static IMsgContent buildFreeAdMessage(String link, int daysLeft) {
        IMsgContent content = new IMsgContent();
        content.msg_title = ResourceUtils.getString(R.string.share_msg_free_ad_title, daysLeft);
        content.msg_id = 19912333L;
        content.msg_template_id = 2;
        content.msg_level = 6;
        content.msg_type = 101;
        content.min_support_version = "";

        //NO details page
        content.is_detailpage = 0;
        content.page_jumping = 8;
        content.style = 1;

        content.url = link;
        content.url_window = content.url;

        content.mDelayCancelTime = MsgTimeUtils.getDelayCancelTime();
        content.valid_till = MsgTimeUtils.getValidTill();
        content.localTime = DeviceUtils.getServerTimeMillis();
        return content;
    }


    /**
     * 计算签到消息ID：固定前缀后拼接签到天数，解析失败时返回固定前缀
     *
     * @param giftCount 签到天数
     * @return 消息ID
     */
    private static long getGiftMsgId(int giftCount) {
        // Appends the day count to the prefix digits; for example, giftCount 5 gives the string
        // "199010095", which parses to 199010095. A negative count produces a string with an
        // embedded minus sign, and a very long result would not fit a long. In those cases
        // StringUtils.parse receives the prefix as its default value.
        long giftMsgId = 19901009L;
        String giftIdentifier = "";
        try {
            giftIdentifier = String.valueOf(19901009) + String.valueOf(giftCount);
            giftMsgId = StringUtils.parse(giftIdentifier, 19901009);
        } catch (Exception e) {
            LogUtils.e(TAG, "getGiftMsgId: failure. giftMsgId -> " + giftIdentifier);
        }
        return giftMsgId;
    }

    /**
     * A null recAttrs, or any reason other than 1, 2 or 3, yields an empty title; reasons 1 and 2
     * copy recAttrs.content verbatim.
     */
    private static String getPersonalTitle(EPGData epgData) {

        RecAttrs recAttrs = epgData.recAttrs;
        if (null == recAttrs) {
            return "";
        }

        int reason = recAttrs.reason;
        StringBuilder personalTitle = new StringBuilder();
        switch (reason) {
            case 1:
                personalTitle.append(recAttrs.content);
                break;
            case 2:
                personalTitle.append(recAttrs.content);
                break;
            case 3:
                String lastTimeToSee = ResourceUtils.getString(R.string.share_msg_last_time_to_see);

                // The history lookup is keyed by the album id as a decimal string; if there is no
                // entry or no album, the position stays empty.
                HistoryInfo albumHistory = ServiceManager.getHistoryCacheManager().getAlbumHistory(String.valueOf(epgData.getAlbumId()));
                String timeToSee = "";

                if(null != albumHistory && null != albumHistory.getAlbum()) {
                    LogUtils.d(TAG, "getPersonalTitle: albumHistory -> " + albumHistory);

                    int type = recAttrs.type;
                    if (type == 1) {//电影
                        // The value is divided by 60 before display: 150 gives "2" between the
                        // prefix and suffix strings, and anything under 60 gives no position.
                        int playMinutes = albumHistory.getPlayTime();
                        timeToSee = playMinutes >= 60 ? ResourceUtils.getString(R.string.share_msg_the) +
                                playMinutes / 60 + ResourceUtils.getString(R.string.share_msg_minutes) : "";
                    } else if (type == 2) {//电视剧
                        // For series, the episode order is shown only when it is positive.
                        timeToSee = albumHistory.getPlayOrder() > 0 ? ResourceUtils.getString(R.string.share_msg_the) +
                                albumHistory.getPlayOrder() + ResourceUtils.getString(R.string.share_msg_set) : "";
                    } else if (type == 3) {
                        //综艺
                        String period = albumHistory.getAlbum().time;

                        // Only an 8-character time string is used; for "12345678" the result
                        // inserts "56" and "78" around the separator string.
                        int length = StringUtils.getLength(period);
                        timeToSee = length == 8 ? ResourceUtils.getString(R.string.share_msg_the) +
                                period.substring(4, 6) + ResourceUtils.getString(R.string.share_msg_separate) +
                                period.substring(6, 8) + ResourceUtils.getString(R.string.share_msg_period) : "";
                    }
                }

                // Without a known position, the "last time to see" wording is used; with one, the
                // alternative opening is used, followed by shortName, a closing quote, the
                // position and the "go on and see" ending.
                if (StringUtils.isEmpty(timeToSee)) {
                    personalTitle.append(lastTimeToSee);
                } else {
                    personalTitle.append(ResourceUtils.getString(R.string.share_msg_last_time_see_to));
                }

                personalTitle.append(epgData.shortName).append(ResourceUtils.getString(R.string.share_msg_right_quotation_marks)).
                        append(timeToSee).append(ResourceUtils.getString(R.string.share_msg_go_on_and_see));
                break;
        }

        return personalTitle.toString();
    }


    /**
     * Returns a history episode tvId only for reason 3: series (type 2) need a positive play
     * order, and variety (type 3) always take the history tvId. Every other case falls back to the
     * entry's tvQid.
     */
    private static String getPersonalVideoId(EPGData epgData) {

        RecAttrs recAttrs = epgData.recAttrs;

        // This early return gives an empty string and skips the tvQid fallback below.
        if (null == recAttrs) {
            return "";
        }

        int reason = recAttrs.reason;
        String tvId = "";
        switch (reason) {
            case 3:
                HistoryInfo albumHistory = ServiceManager.getHistoryCacheManager().getAlbumHistory(String.valueOf(epgData.getAlbumId()));

                if (null != albumHistory && null != albumHistory.getAlbum()) {
                    int type = recAttrs.type;
                    if (type == 2) {//电视
                        tvId = albumHistory.getPlayOrder() > 0 ? albumHistory.getTvId() : "";
                    } else if (type == 3) {//综艺
                        tvId = albumHistory.getTvId();
                    }
                }
                break;
        }

        // An empty tvId, or one that does not parse to a positive number, is replaced by the
        // recommended entry's own tvQid.
        if (StringUtils.isEmpty(tvId) || StringUtils.parseLong(tvId) <= 0) {
            tvId = String.valueOf(epgData.getTvQid());
        }

        return tvId;
    }


    private static long getServerTimeSeconds() {
        // If server time throws NumberFormatException, the method returns this fixed value instead
        // of seconds.
        long timeSeconds = 19930201;
        try {
            timeSeconds = DeviceUtils.getServerTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeSeconds;
    }


    private static String getPersonalContent(EPGData epgData) {
        String content = "";
        if (null != epgData) {
            // A null epgData yields an empty string; ALBUM entries with a default episode use that
            // episode's name, and every other type uses the entry name.
            switch (epgData.getType()) {
                case ALBUM:
                    content = epgData.defaultEpi == null ? epgData.name : epgData.defaultEpi.name;
                    break;

                case VIDEO:
                    content = epgData.name;
                    break;

                default:
                    content = epgData.name;
                    break;
            }
        }
        return content;
    }
}
