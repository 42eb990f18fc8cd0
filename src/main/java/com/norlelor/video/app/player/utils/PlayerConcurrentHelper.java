/*
 * Tracks a concurrent-playback flag for one player. When reloadData clears that flag, it re-checks
 * VIP authorization for the current album and refreshes the episode data if the result changed.
 * checkVipAuthorized asks DetailFacade for authorization only when the account has a non-empty
 * auth cookie, and the callback routes the answer into handleVipResult or handleVipError. Either
 * handler that detects a change updates the AlbumInfo's VIP flag, dispatches event 6 with the
 * album and calls loadEpisodes. loadEpisodes fetches episodes on a worker thread, stores them and
 * the maximum order on the same AlbumInfo, and dispatches event 9.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;

import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.controller.EventDispatcher;
import com.norlelor.video.app.player.ui.config.DefaultUiConfig;
import com.norlelor.video.app.player.ui.config.UiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.Disposable;
import com.norlelor.video.lib.share.data.detail.DetailFacade;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.player.data.EpisodeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放并发状态帮助类，状态重置时重新校验VIP鉴权并刷新剧集数据
 */
public class PlayerConcurrentHelper {
    private final String tag = "PlayerConcurrent";
    /**
     * Read and written only through the two accessors below, each of which logs the value;
     * reloadData resets it to false.
     */
    private boolean concurrent = false;
    private Context context;

    public PlayerConcurrentHelper(Context context) {
        this.context = context;
    }

    /**
     * Null-safe exact comparison: null or any other string, including one differing only in case,
     * yields false.
     */
    public static boolean isQ00501Code(String code) {
        return (code != null && code.equals("Q00501"));
    }

    public void setConcurrent(boolean concurrent) {
        LogRecordUtils.log(tag, "setConcurrent " + concurrent);
        this.concurrent = concurrent;
    }

    public boolean isConcurrent() {
        LogRecordUtils.log(tag, "isConcurrent " + concurrent);
        return concurrent;
    }

    public void reloadData(final AlbumInfo albumInfo) {
        LogRecordUtils.log(tag, "reloadDatas ");
        // The flag is cleared before the authorization request starts, so isConcurrent already
        // returns false while that asynchronous request is pending.
        setConcurrent(false);
        checkVipAuthorized(albumInfo);
    }
        
    private void checkVipAuthorized(final AlbumInfo albumInfo) {
        // Without a non-empty auth cookie no request is made, so the album's VIP state and
        // episodes stay as they are.
        String vipKey = ServiceManager.getAccountManager().getAuthCookie();
        if(!StringUtils.isEmpty(vipKey))
        {
            Callback vipCallback = new Callback()
            {
                public void onSubscribe(Disposable disposable)
                {
                }
                
                // The result is cast to AuthVideoResult and the error to ApiException, and each is
                // handed on with the album captured from the enclosing call.
                public void onComplete(Object result)
                {
                    handleVipResult((AuthVideoResult) result, albumInfo);
                }
                
                public void onError(Object exception)
                {
                    handleVipError((ApiException) exception, albumInfo);
                }
            };
            
            // Authorizes the album's qpId and vid with the literal "0" argument and the cookie;
            // the outcome arrives later through vipCallback.
            new DetailFacade().authVipVideo(vipCallback
                ,albumInfo.getAlbum().qpId
                ,albumInfo.getAlbum().vid
                , "0"
                ,vipKey);
        }
    }
    
    private void handleVipResult(AuthVideoResult result, AlbumInfo albumInfo)
    {
        if (null == result)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e(tag, "fetchVip success, null == result");
            }
        }
        else
        {
            LogRecordUtils.log(tag, "VipAuthorized !result.canPreview() :" + !result.canPreview() + " ,albumInfo.isVipAuthorized() :" + albumInfo.isVipAuthorized());
            // An authorization that does not limit the album to a preview counts as VIP:
            // canPreview() true gives false, and false gives true.
            boolean vipAuthorized = !result.canPreview();
            // Only a change triggers the event and the episode reload; e.g. an album already
            // authorized with canPreview() false leaves everything untouched.
            if(albumInfo.isVipAuthorized() != vipAuthorized)
            {
                albumInfo.setVipAuthorized(!result.canPreview());
                EventDispatcher.getInstance().dispatch(context, 6, albumInfo);
                loadEpisodes(albumInfo);
            }
        }
    }
    
    private void handleVipError(ApiException exception, AlbumInfo albumInfo)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "onException: code = " + exception.getCode() + ", msg = " + exception.getMessage());
        }
        LogRecordUtils.log(tag, "VipAuthorized onError albumInfo.isVipAuthorized() :" + albumInfo.isVipAuthorized());
        // A failed request revokes authorization only if it had been granted; an album that is
        // already unauthorized causes no event and no reload.
        if(albumInfo.isVipAuthorized())
        {
            albumInfo.setVipAuthorized(false);
            EventDispatcher.getInstance().dispatch(context, 6, albumInfo);
            loadEpisodes(albumInfo);
        }
        
    }
    
    private void loadEpisodes(final AlbumInfo albumInfo) {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                // Episodes are fetched with the current VIP flag, which is why both handlers call
                // setVipAuthorized before loadEpisodes.
                EpisodeData episodeData = ServiceManager.getPlayerProvider().getDataProvider().getEpisodeProvider()
                        .getEpisodeData(albumInfo.getAlbum().qpId, albumInfo.getTvCount());
                int tvCount = episodeData.getTotalCount();
                UiConfig config = new DefaultUiConfig();
                List<EPGData> epgDatas = new ArrayList<EPGData>(episodeData.getEpisodes(albumInfo.getAlbum(), config.getEpisodeConfig(), albumInfo.isVipAuthorized()));
                int maxOrder = findMaxEpisodeOrder(epgDatas);
                // The stored maximum is the larger of the highest valid order and the total count;
                // e.g. orders 1 to 12 with a total of 40 give 40.
                maxOrder = Math.max(maxOrder, tvCount);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "doNextEpisode, episodes size=" + epgDatas.size()
                            + " ,maxOrder"+maxOrder+" ,totle " + tvCount);
                }
                // The maximum order is stored before the episodes, and event 9 is dispatched only
                // after both are on the album.
                albumInfo.setEpisodeMaxOrder(maxOrder);
                albumInfo.setEpisodes(epgDatas, tvCount);
                EventDispatcher.getInstance().dispatch(context,9, albumInfo);
            }
        });
    }


    /*
     * 最大值剔除超过10000的超限值
     */
    private int findMaxEpisodeOrder(List<EPGData> orders) {
        // Orders of 10000 or more are skipped, and an empty list returns 0; e.g. orders 3, 7 and
        // 10005 give 7.
        int maxOrder = 0;
        for (EPGData order : orders) {
            if (order.order > maxOrder &&  order.order < 10000) {
                maxOrder = order.order;
            }
        }
        return maxOrder;
    }
}
