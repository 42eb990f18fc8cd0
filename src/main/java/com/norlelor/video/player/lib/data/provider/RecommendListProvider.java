/*
 * Fetches recommended albums for one video through the recommend API, converts each returned
 * EPGData to an Album and caches the result. getRecommendList decides whether the cache can be
 * reused. Otherwise it clears the cache, builds the user identifiers from the player config and
 * lets RecommendCallback append the results, then copies them out. Outcomes are reported to a
 * StatsAdapter registered on DataEventBus.
 */
package com.norlelor.video.player.lib.data.provider;

import android.os.SystemClock;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.RecommendResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.ChannelTypeUtils;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.player.lib.utils.stats.StatsAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecommendListProvider {
   /**
    * Filled only by RecommendCallback and cleared before each fetch. Callers only ever receive
    * copies of it.
    */
   private List<Album> albums = new CopyOnWriteArrayList<>();
   /**
    * Set to the aid of the last fetch, which also changes the key that getInstance compares
    * against.
    */
   private String tvQid;
   private long lastFetchTime = SystemClock.elapsedRealtime();
   private AtomicBoolean fetched = new AtomicBoolean(false);
   private Object lock = new Object();
   private StatsAdapter requestTracker = new StatsAdapter();
   private static RecommendListProvider instance;

   private RecommendListProvider(String tvQid) {
      this.tvQid = tvQid;
      DataEventBus.getInstance().register(this.requestTracker);
   }

   /**
    * Keeps a single provider and replaces it when a different tvQid is asked for.
    */
   public static synchronized RecommendListProvider getInstance(String tvQid) {
      if (instance == null || !StringUtils2.equalsNullSafe(instance.tvQid, tvQid)) {
         instance = new RecommendListProvider(tvQid);
      }

      return instance;
   }

   public List<Album> getRecommendList(String aid, int channelId, PlayerConfig2 config2, int beforeVideoSecond) {
      // A new list is returned on every call, so a later refetch does not change what a caller
      // already holds.
      List<Album> ret = new CopyOnWriteArrayList<>();
      // The cached list is reused for 10 minutes for the same video.
      if (!this.fetched.get() || ListUtils.isEmpty(this.albums) || !StringUtils2.equalsNullSafe(this.tvQid, aid) || SystemClock.elapsedRealtime() >= this.lastFetchTime + 600000L || ListUtils.size(this.albums) > 21) {
         // A refetch happens when nothing has been fetched yet, the cache is empty, aid differs,
         // 10 minutes have passed or more than 21 albums are held. For example, 22 cached albums
         // force a new request. These checks run outside the lock.
         synchronized(this.lock) {
            this.tvQid = aid;
            this.albums.clear();
            String channelType = ChannelTypeUtils.getChannelType(channelId);
            this.requestTracker.setIdentifiers("vrs_guessLikeAlbums", this.tvQid);
            // With no config, both identifiers are sent as empty strings.
            String cookie = "";
            String passportCookie = "";
            if (config2 != null) {
               cookie = config2.getCookie();
               if (LogUtils.mIsDebug) {
                  LogUtils.e("Player/Lib/Data/FetchRecommendListTask", "getRecommendList() cookie:" + (cookie != null ? "***" : "null"));
               }

               // A non-null cookie sends the passport uid as the second identifier. Otherwise the
               // default uid replaces the cookie and the passport value stays empty.
               if (cookie != null) {
                  passportCookie = config2.getPassportUid();
               } else {
                  cookie = config2.getDefaultUid();
               }
            }

            ITVApi.recommendApi().callSync(new RecommendCallback(), this.tvQid, channelType, "TV_IQIYI", "7", String.valueOf(channelId), cookie, passportCookie, "0", Integer.toString(beforeVideoSecond));
            if (LogUtils.mIsDebug) {
               LogUtils.e("Player/Lib/Data/FetchRecommendListTask", "execute() tvQid:" + this.tvQid + ", channelId:" + channelId + ", uid:" + (cookie != null ? "***" : "null") + ", ppuid:" + passportCookie + ", purchaseType:0");
            }

            // Marked as fetched even if the request failed, but an empty cache still triggers a
            // refetch on the next call because of the isEmpty check.
            this.fetched.set(true);
            this.lastFetchTime = SystemClock.elapsedRealtime();
            ret.addAll(this.albums);
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchRecommendListTask", "getRecommendList:" + ret.size());
            }
         }
      } else {
         ret.addAll(this.albums);
      }

      return ret;
   }

   /**
    * Appends converted albums only for a non-empty result. An exception only reports the error
    * code and leaves the albums empty.
    */
   private class RecommendCallback implements IApiCallback {
      private RecommendCallback() {
      }

      @Override
      public void onSuccess(Object t) {
         this.handleResult((RecommendResult) t);
      }

      @Override
      public void onException(ApiException e) {
         if (LogUtils.mIsDebug) {
            LogUtils.w("Player/Lib/Data/FetchRecommendListTask", "MyCallback.onException()", new Object[]{e});
         }

         TaskBuilder builder = new TaskBuilder();
         builder.setErrorCode(e.getCode());
         RecommendListProvider.this.requestTracker.setCallback(builder);
      }

      public void handleResult(RecommendResult result) {
         if (result != null && !ListUtils.isEmpty(result.epg)) {
            TaskBuilder builder = new TaskBuilder();
            RecommendListProvider.this.requestTracker.addSyncCallback(builder);
            List<EPGData> oList = result.epg;
            List<Album> list = new ArrayList<>();
            Iterator<EPGData> iterator = oList.iterator();

            while(iterator.hasNext()) {
               EPGData ePGData = iterator.next();
               Album album = ePGData.toAlbum();
               list.add(album);
            }

            RecommendListProvider.this.albums.addAll(list);
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchRecommendListTask", "FetchRecommendListTask.onSuccess: data=" + ListUtils.size(list) + "mRecommendList" + ListUtils.size(RecommendListProvider.this.albums) + ", isEmpty=" + ListUtils.isEmpty(RecommendListProvider.this.albums));
            }

         }
      }
   }
}
