/*
 * Loads an album's episode list from the episode list API in pages of 60 and caches it for one
 * album at a time. getPlaylistBySource fills the first list, paging forward until the page holding
 * the current episode arrives. getFullList then continues from the stored position and fills the
 * second list with every remaining page. Both fetches share position, hasMore and lastFetchTime,
 * so the second list has nothing to load until a first fetch has set hasMore. Inner callbacks
 * receive the pages and report each success, or the API error code, to two StatsAdapter trackers
 * registered on DataEventBus.
 */
package com.norlelor.video.player.lib.data.provider;

import android.os.SystemClock;
import android.util.Log;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IPlaylistProvider;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.player.lib.utils.stats.StatsAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlaylistProvider implements IPlaylistProvider {
   private String albumId;
   private String sourceCode;
   private String tvId;
   private int page = 1;
   /**
    * Holds the pages up to and including the one with the current episode. Callers get this list
    * itself, not a copy, so a refetch clears the list they hold.
    */
   private List<EPGData> firstList = new CopyOnWriteArrayList<>();
   private List<EPGData> secondList = new CopyOnWriteArrayList<>();
   /**
    * Reset whenever the first list is refetched, so getFullList loads a new second list after a
    * new first list.
    */
   private AtomicBoolean secondListFetched = new AtomicBoolean(false);
   /**
    * Shared by both caches, so a second-list fetch also restarts the 30-minute window of the first
    * list.
    */
   private long lastFetchTime;
   /**
    * Offset sent to the API. Each callback replaces it with result.pos, so getFullList resumes
    * where the first list stopped.
    */
   private int position;
   /**
    * Only callbacks set this, and only on a non-empty page. It is false until a first fetch
    * reports more pages, and while it is false getFullList never fetches.
    */
   private boolean hasMore;
   /**
    * Taken from result.total of first-list pages only; second-list pages leave it unchanged.
    */
   private int totalCount;
   private boolean fullList;
   private StatsAdapter firstRequestTracker;
   private StatsAdapter secondRequestTracker;
   private final Object secondLock;
   private final Object firstLock;
   private static PlaylistProvider instance;

   @Override
   public int getTotal() {
      return this.totalCount;
   }

   /**
    * Keeps a single provider, and asking for another album replaces it along with its cached lists
    * and position. Example: getInstance("A") twice returns the same object, and getInstance("B")
    * then builds a new one.
    */
   public static synchronized PlaylistProvider getInstance(String albumId) {
      if (instance == null || !StringUtils2.equalsNullSafe(instance.albumId, albumId)) {
         instance = new PlaylistProvider(albumId);
      }

      return instance;
   }

   private PlaylistProvider(String albumId) {
      this.lastFetchTime = SystemClock.elapsedRealtime();
      this.firstRequestTracker = new StatsAdapter();
      this.secondRequestTracker = new StatsAdapter();
      this.secondLock = new Object();
      this.firstLock = new Object();
      this.albumId = albumId;
      DataEventBus.getInstance().register(this.firstRequestTracker, this.secondRequestTracker);
   }

   @Override
   public List<EPGData> getFullList(boolean wantGetMore) {
      // Without more pages the current second list is returned as it is, which is empty unless an
      // earlier fetch filled it.
      if (this.hasMore) {
         synchronized(this.secondLock) {
            // The second list is cached for 30 minutes once fetched.
            if (this.secondListFetched.get() && SystemClock.elapsedRealtime() < this.lastFetchTime + 1800000L) {
               if (LogUtils.mIsDebug) {
                  LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "return second list");
               }
            } else {
               this.secondRequestTracker.setIdentifiers("tv_episodeList", this.sourceCode);
               // Cleared before refetching because SecondListCallback appends every page to it.
               this.secondList.clear();
               String status;
               // wantGetMore picks status "1" and otherwise "2". Only this first request uses it;
               // the callback's later pages send the status chosen from fullList.
               if (wantGetMore) {
                  status = "1";
               } else {
                  status = "2";
               }

               if (LogUtils.mIsDebug) {
                  LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "getFullList status:" + status + ", mPos:" + this.position);
               }

               IApiCallback callback = new SecondListCallback();
               // Starts at the position where the first list ended. SecondListCallback keeps
               // requesting pages until the API reports no more.
               ITVApi.episodeListApi().callSync(callback, this.albumId, String.valueOf(this.position), String.valueOf(60), status);
               // Marked as fetched even if the request failed, so a failed or empty result is also
               // reused for 30 minutes.
               this.secondListFetched.set(true);
               this.lastFetchTime = SystemClock.elapsedRealtime();
            }
         }
      }

      return this.secondList;
   }

   @Override
   public List<EPGData> getPlaylistBySource(String sourceCode, String tvId, boolean wantFetchMore) {
      // The position is reset only when the first list is fetched again, so a reused first list
      // keeps the position where it ended.
      synchronized(this.firstLock) {
         // Reuse the cached list for 30 minutes while it still contains the current episode.
         if (ListUtils.isEmpty(this.firstList) || SystemClock.elapsedRealtime() >= this.lastFetchTime + 1800000L || !this.containsTvQid(tvId, this.firstList)) {
            // On a refetch, resetting secondListFetched forces getFullList to reload, and paging
            // starts again from offset 0.
            this.secondListFetched.set(false);
            this.position = 0;
            this.sourceCode = sourceCode;
            this.tvId = tvId;
            // Cleared before the request because FirstListCallback appends each page. Example: a
            // list fetched at t=0 that contains episode X is reused when X is asked for at 20
            // minutes; asking at 31 minutes, or for an episode not in the list, refetches it.
            this.firstList.clear();
            this.firstRequestTracker.setIdentifiers("tv_episodeList", this.sourceCode);
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "mAlbumId=" + this.albumId + ", mSourceCode=" + this.sourceCode + "tvId" + tvId);
            }

            // fullList picks the status sent with every first-list page.
            String status = this.fullList ? "1" : "2";
            IApiCallback firstCallback = new FirstListCallback();
            ITVApi.episodeListApi().callSync(firstCallback, this.albumId, String.valueOf(this.position), String.valueOf(60), status);
            // The 30-minute window is counted from when callSync returns.
            this.lastFetchTime = SystemClock.elapsedRealtime();
         } else if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "return first list");
         }

         return this.firstList;
      }
   }

   /**
    * Compares tvQId with each item's getTvQid() converted to a string. An empty list gives false.
    */
   private boolean containsTvQid(String tvQId, List<EPGData> albums) {
      if (!ListUtils.isEmpty(albums)) {
         Iterator<EPGData> iterator = albums.iterator();

         while(iterator.hasNext()) {
            EPGData album = iterator.next();
            if (StringUtils2.equalsNullSafe(tvQId, String.valueOf(album.getTvQid()))) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Handles each first-list page and, when needed, requests the next page using itself as the
    * callback, so paging continues from inside the callback.
    */
   private class FirstListCallback implements IApiCallback {
      private FirstListCallback() {
      }

      @Override
      public void onSuccess(Object t) {
         this.handleResult((EpisodeListResult) t);
      }

      @Override
      public void onException(ApiException e) {
         if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "onException:", e);
         }

         TaskBuilder builder = new TaskBuilder();
         // The API error code goes to the tracker.
         builder.setErrorCode(e.getCode());
         // firstList, hasMore, position and totalCount are left as they were, so the caller gets
         // whatever was appended before the failure.
         PlaylistProvider.this.firstRequestTracker.setCallback(builder);
      }

      public void handleResult(EpisodeListResult result) {
         // A null or empty page ends paging without touching hasMore, position or totalCount.
         if (result != null && !ListUtils.isEmpty(result.epg)) {
            TaskBuilder builder = new TaskBuilder();
            // Each non-empty page is reported to the tracker as a success.
            PlaylistProvider.this.firstRequestTracker.addSyncCallback(builder);
            PlaylistProvider.this.totalCount = result.total;
            PlaylistProvider.this.firstList.addAll(result.epg);
            List<EPGData> dataList = result.epg;
            PlaylistProvider.this.position = result.pos;
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "MyFirstCallbackEx.onSuccess mPos=" + PlaylistProvider.this.position + ", total=" + PlaylistProvider.this.totalCount);
            }

            if (result.hasMore) {
               // Keep paging until the page holding the current episode has been loaded.
               if (PlaylistProvider.this.containsTvQid(PlaylistProvider.this.tvId, dataList)) {
                  if (LogUtils.mIsDebug) {
                     LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "MyFirstCallback has same");
                  }

                  // Stopping here leaves the rest of the album for getFullList, which starts from
                  // this position. Example: if the episode is on the third page, three pages of up
                  // to 60 items are appended before hasMore is recorded as true.
                  PlaylistProvider.this.hasMore = result.hasMore;
               } else {
                  try {
                     // Waits 50 ms between page requests. An interrupt is printed and paging
                     // continues.
                     Thread.sleep(50L);
                  } catch (InterruptedException ex) {
                     ex.printStackTrace();
                  }

                  String status = PlaylistProvider.this.fullList ? "1" : "2";
                  ITVApi.episodeListApi().callSync(this, PlaylistProvider.this.albumId, String.valueOf(PlaylistProvider.this.position), String.valueOf(60), status);
               }
            } else {
               if (LogUtils.mIsDebug) {
                  LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "MyFirstCallback finish");
               }

               // The last page has arrived, so getFullList has nothing left to load.
               PlaylistProvider.this.hasMore = result.hasMore;
            }

         }
      }
   }

   /**
    * Appends every remaining page to the second list, following result.pos and result.hasMore
    * until the API reports no more pages.
    */
   private class SecondListCallback implements IApiCallback {
      private SecondListCallback() {
      }

      @Override
      public void onSuccess(Object t) {
         this.handleResult((EpisodeListResult) t);
      }

      @Override
      public void onException(ApiException e) {
         if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "onException:", e);
         }

         TaskBuilder builder = new TaskBuilder();
         builder.setErrorCode(e.getCode());
         PlaylistProvider.this.secondRequestTracker.setCallback(builder);
      }

      public void handleResult(EpisodeListResult result) {
         if (result != null && !ListUtils.isEmpty(result.epg)) {
            TaskBuilder builder = new TaskBuilder();
            PlaylistProvider.this.secondRequestTracker.addSyncCallback(builder);
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "MyCallbackEx.onSuccess(" + result.epg.size() + ")");
            }

            Log.d("Player/Lib/Data/FetchPlaylistBySourceTask", "MyCallbackEx.onSuccess(" + result + ")");
            PlaylistProvider.this.secondList.addAll(result.epg);
            PlaylistProvider.this.position = result.pos;
            // Once the last page sets this to false, later getFullList calls return the stored
            // list without fetching, even after 30 minutes, until a first fetch sets it again.
            PlaylistProvider.this.hasMore = result.hasMore;
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "mSecondPlaylist size=" + ListUtils.size(PlaylistProvider.this.secondList));
            }

            if (result.hasMore) {
               if (LogUtils.mIsDebug) {
                  LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "fetchSecondList hasmore");
               }

               try {
                  Thread.sleep(50L);
               } catch (InterruptedException ex) {
                  ex.printStackTrace();
               }

               String status = PlaylistProvider.this.fullList ? "1" : "2";
               ITVApi.episodeListApi().callSync(this, PlaylistProvider.this.albumId, String.valueOf(PlaylistProvider.this.position), String.valueOf(60), status);
            } else if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchPlaylistBySourceTask", "fetchSecondList finish");
            }

         }
      }
   }
}
