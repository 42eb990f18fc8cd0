/*
 * Builds the local push messages for one check and hands them to a listener. fetch picks a path:
 * if a local message was already shown or the app already started today, it goes straight to
 * dispatchMsgs with no history message; a stored recommendation may be rebuilt; otherwise the
 * watch history is loaded and, after filtering, leads to a continue-watching message, a
 * recommendation request, or an exit-dialog request followed by a channel-label request. The
 * history, recommendation, exit-dialog and channel-label steps finish in callbacks, not in fetch.
 * Their paths end in dispatchMsgs, which adds the gift, free-ad and point messages built from
 * stored data and reports the list. setListener must be called before fetch, or the results are
 * dropped.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.local;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.DeviceCheck;
import com.norlelor.tvapi.tv2.result.ApiResultDeviceCheck;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.tvapi.vrs.result.ApiResultChannelLabels;
import com.norlelor.tvapi.vrs.result.ApiResultRecommendListQipu;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgBuildTools;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgPreference;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgTimeUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryLoadCallback;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MsgFetchTask {

    /**
     * Set by setListener; when null, notifyMsgs and notifyEmpty do nothing.
     */
    private MsgCheckListener listener;

    private Context context;

    MsgFetchTask(Context context) {
        this.context = context;
    }

    /**
     * isTimeToStartWork is true only for the midnight re-check, which forces a fresh history
     * lookup instead of replaying a stored recommendation.
     */
    public void fetch(boolean isTimeToStartWork) {
        // 已推送过或当天已启动过时，只检查礼包、免广告和积分消息
        if (MsgPreference.isLocalMsgShown(context) || TimeUtils.isStartedToday()) {
            dispatchMsgs(null);
        } else {
            // When this stored flag is false, or this is the midnight run, the history is loaded
            // again instead of replaying the stored message.
            boolean recShown = MsgProcessDaoHelper.getInstance().fetchBooleanFlag(context);
            // A stored recommendation is reused only when it was already shown and this is not the
            // midnight run.
            if (recShown && !isTimeToStartWork) {
                // Rebuilds the message from the stored recommendation through
                // buildPersonalMessage, with no network request.
                IMsgContent msg = MsgBuildTools.buildPersonalMessage(MsgProcessDaoHelper.getInstance().fetchRecMessage(context));
                dispatchMsgs(msg);
            } else {
                // Returns at once; the listener is called later, from a history or network
                // callback.
                fetchHistory();
            }
        }
    }

    public void setListener(MsgCheckListener listener) {
        this.listener = listener;
    }

    private void fetchHistory() {
        // 获取观看历史
        ServiceManager.getHistoryCacheManager().loadHistoryList(1, 100, 1, new HistoryLoadCallback() {
            @Override
            public void onLoaded(List<Album> list, int total) {
                try {
                    // A total of 0 counts as no history even when the list is non-null, and it
                    // leads to the exit-dialog path.
                    if (list != null && total != 0) {
                        // uploadList first gathers the channel 15 entries; historyList gathers all
                        // other qualifying channels.
                        List<Album> uploadList = new ArrayList<>();
                        List<Album> historyList = new ArrayList<>();
                        
                        for (Album album : list) {
                            // Entries watched for 900 seconds or less (15 minutes) are ignored as
                            // not showing real interest.
                            if (album != null && album.playTime > 900) {
                                if (album.chnId == 15) {
                                    uploadList.add(album);
                                } else {
                                    historyList.add(album);
                                }
                            }
                        }

                        // 优先使用非 15 频道的历史
                        if (historyList.size() != 0) {
                            // Channel 15 entries are used only when no other channel qualifies.
                            uploadList = historyList;
                        }

                        // The size logged is that of the list actually used, after the swap above.
                        LogUtils.d("iMsg/FetchMsgTask", "interest list = " + uploadList.size());
                        if (uploadList.size() == 0) {
                            LogUtils.d("iMsg/FetchMsgTask", "fetch exit dialog res");
                            fetchExitDialog();
                        } else if (hasValidAlbum(uploadList)) {
                            // The first valid entry in list order that still has episodes or time
                            // left wins.
                            Album validAlbum = pickContinueAlbum(uploadList);

                            if (validAlbum != null) {
                                LogUtils.d("iMsg/FetchMsgTask", "has album history");
                                pushEpisodeMsg(validAlbum);
                            } else {
                                LogUtils.d("iMsg/FetchMsgTask", "fetch recomend");
                                // Falls back to a recommendation based on the newest qualifying
                                // entry when nothing is left to continue.
                                fetchRecommend(uploadList.get(0));
                            }
                        } else {
                            // No entry passed isValidAlbum, so the check falls back to time left
                            // in any entry, whatever its type.
                            Album validAlbum = pickVideoHistory(uploadList);

                            if (validAlbum != null) {
                                LogUtils.d("iMsg/FetchMsgTask", "has video histroy");
                                pushPlayTimeMsg(validAlbum);
                            } else {
                                LogUtils.d("iMsg/FetchMsgTask", "fetch recomend");
                                // The first entry is whatever the history loader returned first in
                                // the filtered list.
                                fetchRecommend(uploadList.get(0));
                            }
                        }

                    } else {
                        LogUtils.d("iMsg/FetchMsgTask", "fetch exit dialog res");
                        fetchExitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while sorting the history also ends in the exit-dialog
                    // request, so the listener still receives a result.
                    fetchExitDialog();
                }
            }
        });
    }

    /**
     * 检查是否要推送礼包消息
     */
    public IMsgContent checkGiftMsg() {
        // The gift activity data is read from local storage, and a missing result means no gift
        // message.
        GiftActivityDetailResult result = MsgProcessDaoHelper.getInstance().fetchGiftActivityDetailResult(context);
        LogUtils.i("iMsg/FetchMsgTask", "checkGiftMsg: onSuccess, result->" + result);
        if (result == null) {
            //结果为空，直接返回
            return null;            
        }

        //获取新用户时间
        long userGeneratedTime = MsgProcessDaoHelper.getInstance().fetchNewUserTimestamp(context);
        //根据服务器时间推算，获取给用户推送第几天的礼包
        long serverTime = DeviceUtils.getServerTimeMillis();
        // A result of -1 makes findGift return null, so no gift is offered.
        int userDays = TimeUtils.getCycleIndex(userGeneratedTime, serverTime);
        //从结果中，获取符合用户天数的礼包
        Gift gift = findGift(result, userDays);
        //检查礼包是否超时
        boolean giftTimeoutGift = MsgTimeUtils.isAfterNightCutoff(serverTime);
        
        // Logs every input to the gift decision, even when no gift is chosen.
        LogUtils.d("iMsg/FetchMsgTask", "checkGiftMsg: days -> " + userDays + ", localTime -> "
                + userGeneratedTime + ", nowTime -> " + serverTime + ", giftTimeoutGift -> "
                + giftTimeoutGift + ", gift -> " + gift);
        // Each sign-day gift is pushed once, is suppressed after the night cutoff, and must match
        // the user's current day.
        if (gift != null && !giftTimeoutGift && !MsgPreference.isGiftShown(context, gift.signDays)) {
            // The sign-day of the chosen gift is the key checked by isGiftShown.
            return MsgBuildTools.buildGiftMessage(gift);
        } else {
            return null;
        }
    }

    public IMsgContent buildPointMsg() {
        // Point messages need the next-day condition from isNewUserNextDay and are skipped once
        // isPointShown reports them shown.
        if (!isPointMsgEnabled() || MsgPreference.isPointShown(context)) {
            return null;
        }
        // The stored map is expected to carry startTime, endTime and poster entries.
        Map<String, String> map = MsgProcessDaoHelper.getInstance().fetchPointMessage(context);
        if (map != null) {
            // Long.valueOf throws if either time key is missing or not numeric; the caller does
            // not catch it.
            long startTime = Long.valueOf(map.get("startTime"));
            long  endTime = Long.valueOf(map.get("endTime"));
            String poster = map.get("poster");
            
            // The window is checked against server time from DeviceUtils, not the device clock.
            long currentTime = DeviceUtils.getServerTimeMillis();
            LogUtils.d("iMsg/FetchMsgTask", "buildPointMsg: time out, startTime -> " + startTime 
                    + ", endTime -> " + endTime + ", currentTime -> " + currentTime);
            
            // Both bounds are inclusive, so the message still shows at exactly endTime.
            if (currentTime >= startTime && currentTime <= endTime) {
                // The poster value is passed through as read from the map and may be null.
                return MsgBuildTools.buildLotteryMessage(poster);
            }
        } 
        return null;
    }

    private Gift findGift(GiftActivityDetailResult result, int userDays) {
        // A userDays of -1, or no result, yields no gift.
        if (result != null && userDays != -1) {
            Gift gift = null;

            // An empty code is treated the same as "0", which is success.
            if (StringUtils.equals("0", result.code) || StringUtils.equals("", result.code)) {
                List<Gift> items = result.giftList;

                if (!ListUtils.isEmpty(items)) {
                    // The first gift that is not status 3 and whose signDays equals currSignDays
                    // plus userDays is chosen; for example, currSignDays 2 and userDays 1 select
                    // the gift with signDays 3.
                    for (Gift item : items) {
                        // 跳过状态为 3 的礼包
                        if (item.status != 3 && item.signDays == result.currSignDays + userDays) {
                            gift = item;
                            break;
                        }
                    }
                } 
            } 
            // With any code other than "0" or empty, gift stays null.
            return gift;
        } else {
            return null;
        }
    }

    private IMsgContent buildFreeAdMsg() {
        // Free-ad messages need the same next-day gate as points plus an activity type of 1, and
        // are never sent to VIP users.
        if (!isPointMsgEnabled() ||
          (MsgProcessDaoHelper.getInstance().fetchActivityType(context) != 1)) {
            return null;
        } 
        
        // The VIP check comes after the cheaper stored checks, so it only runs when the other
        // conditions hold.
        if (ServiceManager.getUserInfoProvider().isVip()) {
            //会员不推送免广告信息
            LogUtils.d("iMsg/FetchMsgTask", "checkFreeAdMsg, this user is vip.");
            return null;
        } 
        
        // Built from the stored extra message and the free-ad config.
        return MsgBuildTools.buildFreeAdMessage(MsgProcessDaoHelper.getInstance().fetchExtraMessage(context), ServiceManager.getConfigProvider().getFreeAdConfig());
    }

    private boolean hasValidAlbum(List<Album> list) {
        // Both a null and an empty list report that no album is valid.
        if (list == null || list.size() == 0) {
            return false;
        }

        for (Album album : list) {
            if (isValidAlbum(album)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Entries reaching this method are non-null, because fetchHistory drops null albums before
     * building the lists.
     */
    private boolean isValidAlbum(Album album) {
        // Only albums or series whose sourceCode is empty or "0" count.
        return (album.getType() == AlbumType.ALBUM || album.isSeries()) &&
                (StringUtils.isEmpty(album.sourceCode) || album.sourceCode.equals("0"));
    }

    // 找到还没看完的剧集
    private Album pickContinueAlbum(List<Album> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        // An entry whose order is past tvCount matches neither branch and is skipped.
        for (Album album : list) {
            if (isValidAlbum(album)) {
                // Unfinished series: more episodes exist than the one reached, e.g. tvCount 20,
                // order 12.
                if (album.tvCount > album.order) {
                    return album;
                } else if (album.tvCount == album.order) {
                    // If len does not parse, 99999 seconds is assumed, so the episode counts as
                    // unfinished.
                    int len = 99999;

                    try {
                        // len is parsed as a whole number of seconds, as the playTime comparison
                        // below requires.
                        len = Integer.parseInt(album.len);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // On the last episode it is offered only if more than 300 seconds remain, e.g.
                    // len 2700, playTime 2500 gives 200 and is skipped.
                    if (len - album.playTime > 300) {
                        return album;
                    }
                }
            }
        }

        return null;
    }

    // 找到剩余时长超过 300 秒的历史
    private Album pickVideoHistory(List<Album> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        // Unlike pickContinueAlbum, this loop does not check the album type or sourceCode.
        for (Album album : list) {
            // Same 99999-second default as above, so an unparsable len always qualifies.
            int len = 99999;

            try {
                len = Integer.parseInt(album.len);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // For example, len 1800 and playTime 1200 leave 600 seconds, more than 300, so that
            // entry is returned.
            if (len - album.playTime > 300) {
                return album;
            }
        }

        return null;
    }

    private void fetchRecommend(final Album album) {
        // The flag is "1" for a user who is not logged in and "0" for one who is.
        String vipLoginFlag = "1";
        if (ServiceManager.getLoginProvider().isLogin()) {
            vipLoginFlag = "0";
        }
        // The channel id is ignored; every channel gets the same tag.
        final String tag = getChannelTag(album.chnId);

        // Both callbacks end in dispatchMsgs, so the listener is called once the request completes
        // either way.
        VrsHelper.guessLikeAlbums.call(new IVrsCallback<ApiResultRecommendListQipu>() {
            @Override
            public void onSuccess(ApiResultRecommendListQipu result) {
                onRecommendResult(result);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("iMsg/FetchMsgTask", "onException: code=" + e.getCode() + ", msg=" + e.getMessage());
                // A failed recommendation still dispatches the gift, free-ad and point checks with
                // no history message.
                dispatchMsgs(null);
            }

            public void onRecommendResult(ApiResultRecommendListQipu result) {
                IMsgContent imsg = null;

                // Only the first recommended album is used.
                List<Album> list = result.getAlbumList();

                // An empty or null recommendation list dispatches null, like a failed request.
                if (list != null && !list.isEmpty()) {
                    Album recommended = list.get(0);

                    if (recommended != null) {
                        imsg = MsgBuildTools.buildAlbumMessage(recommended);
                        // The title names both the watched album and the recommended one.
                        imsg.msg_title = "喜欢看《" + album.name + "》的人都在看《" + recommended.name + "》，快来试试吧。";
                        imsg.content = recommended.name;
                        imsg.contentType = "related";
                        // 102 is one of the labels that MessageLabels.LabelMapper keeps, and the
                        // same type is used by every history-based message here.
                        imsg.msg_type = 102;
                        imsg.putExtraData("resourcelist", "2");
                    }
                }

                dispatchMsgs(imsg);
            }
        }, "1", "10", album.tvQid, album.qpId, tag,
                String.valueOf(album.chnId), vipLoginFlag);
    }

    private static String getChannelTag(int chId) {
        String tag = "t_swan";
        return tag;
    }

    private void fetchExitDialog() {
        Log.d("iMsg/FetchMsgTask", "start call DynamicQ");
        // This call's failure is logged and then dispatches the other checks with no history
        // message.
        TVApi.dynamicQ.call(new IApiCallback() {

            @Override
            public void onSuccess(Object obj) {
                // The result is cast to ApiResultDeviceCheck, the type onDynamicQResult reads.
                onDynamicQResult((ApiResultDeviceCheck) obj);
            }

            @Override
            public void onException(ApiException e) {
                if (e != null) {
                    LogUtils.e("iMsg/FetchMsgTask", "request dynamic data exception ApiCode=" + e.getCode() + "  HttpCode=" + e.getHttpCode());
                }
                dispatchMsgs(null);
            }

            public void onDynamicQResult(ApiResultDeviceCheck result) {
                DeviceCheck data = result.data;
                // If no resource id comes back, the other checks are dispatched with no history
                // message.
                if (data != null) {
                    // A non-null data object is expected to carry a non-null cnf.
                    String detailExitDialogResId = data.cnf.detailExitDialogResId;
                    LogUtils.d("iMsg/FetchMsgTask", "DetailExitDialogResId = " + detailExitDialogResId);
                    if (!StringUtils.isEmpty(detailExitDialogResId)) {
                        // The return skips the dispatch below, because fetchChannelLabel
                        // dispatches from its own callbacks.
                        fetchChannelLabel(detailExitDialogResId);
                        return;
                    }
                }
                dispatchMsgs(null);

            }
        }, AppCapabilityManager.getInstance().getVersionInfo().getVersionString(), Build.MODEL, "1", "1", "1", "1", "1", "1", "1");
    }

    private void fetchChannelLabel(String channelId) {
        VrsHelper.channelLabels.call(new IVrsCallback<ApiResultChannelLabels>() {
            @Override
            public void onSuccess(ApiResultChannelLabels result) {
                onChannelLabelsResult(result);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("iMsg/FetchMsgTask", "onException: code=" + e.getCode() + ", msg=" + e.getMessage());
                // As with the recommendation request, a failure dispatches the other checks with
                // no history message.
                dispatchMsgs(null);
            }

            public void onChannelLabelsResult(ApiResultChannelLabels result) {
                IMsgContent imsg = null;

                // Takes the first ALBUM or VIDEO item; if none exists, a null message still
                // triggers dispatch of the other checks.
                for (ChannelLabel label : result.data.items) {
                    ResourceType type = label.getType();

                    if (type != ResourceType.ALBUM && type != ResourceType.VIDEO) {
                        LogUtils.d("iMsg/FetchMsgTask", "ResourceType.else =" + type);
                    } else {
                        LogUtils.d("iMsg/FetchMsgTask", ">>onSuccess, label = " + label);
                        // The message is built from the label's video, but the title and content
                        // come from the label's albumName.
                        imsg = MsgBuildTools.buildAlbumMessage(label.getVideo());
                        imsg.msg_title = "《" + label.albumName + "》正在热播，快来看看吧。";
                        imsg.content = label.albumName;
                        imsg.contentType = "hot";
                        imsg.msg_type = 102;
                        imsg.putExtraData("resourcelist", "2");
                        break;
                    }
                }

                dispatchMsgs(imsg);
            }
        }, channelId, "0");
    }

    private void pushPlayTimeMsg(final Album album) {
        IMsgContent imsg = MsgBuildTools.buildAlbumMessage(album);
        // playTime is in seconds, so 1830 shows as minute 30.
        imsg.msg_title = "上次看到《" + album.name + "》第" + (album.playTime / 60) + "分钟，赶紧接着去看吧";
        imsg.content = album.name;
        imsg.contentType = "continued";
        imsg.msg_type = 102;
        imsg.putExtraData("resourcelist", "2");

        dispatchMsgs(imsg);
    }

    private void pushEpisodeMsg(final Album album) {
        IMsgContent imsg = MsgBuildTools.buildAlbumMessage(album);
        // order is the episode reached, so an order of 12 reads as episode 12 in the title.
        imsg.msg_title = "上次看到《" + album.name + "》第" + album.order + "集，赶紧接着去看吧";
        imsg.content = album.name;
        imsg.contentType = "continued";
        imsg.msg_type = 102;
        imsg.putExtraData("resourcelist", "2");

        dispatchMsgs(imsg);
    }

    private boolean isPointMsgEnabled() {
        // The same next-day condition gates both point and free-ad messages.
        return MsgTimeUtils.isNewUserNextDay();
    }

    /**
     * The history message, if any, always comes first, followed by gift, free-ad and point; an
     * empty list reports failure.
     */
    private void dispatchMsgs(IMsgContent message) {
        // The order of additions is fixed: history, gift, free-ad, point.
        List<IMsgContent> msgs = new ArrayList<IMsgContent>();
        
        if (message != null) {
            msgs.add(message);
        }
        
        // Each of these checks reads stored state again on every dispatch and builds a fresh
        // message.
        IMsgContent gift = checkGiftMsg();
        if (gift != null) {
            msgs.add(gift);
        }

        IMsgContent free = buildFreeAdMsg();
        if (free != null) {
            msgs.add(free);
        }
        
        IMsgContent point = buildPointMsg();
        if (point != null) {
            msgs.add(point);
        }
        
        // onCheckFailure fires only when all four sources produced nothing.
        if (ListUtils.isEmpty(msgs)) {
            notifyEmpty();
        } else {
            notifyMsgs(msgs);
        }
    }

    private void notifyMsgs(List<IMsgContent> msgs) {
        if (listener != null) {
            listener.onCheckSuccess(msgs);
        }
    }
    
    private void notifyEmpty() {
        if (listener != null) {
            listener.onCheckFailure();
        }
    }

}
