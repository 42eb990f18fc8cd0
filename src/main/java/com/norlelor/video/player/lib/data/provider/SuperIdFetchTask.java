/*
 * Looks up an album's EPG info by its qpId and copies the returned superId and superName onto the
 * same Album object the task was given. The result is reported through SuperIdCallback, so
 * setCallback must be called before run.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.utils.DataUtils;

public class SuperIdFetchTask {
   private SuperIdCallback callback;
   private Album album;

   public SuperIdFetchTask(Album album) {
      this.album = album;
   }

   public void setCallback(SuperIdCallback callback) {
      this.callback = callback;
   }

   public void run() {
      if (LogUtils.mIsDebug) {
         LogUtils.d("Player/Lib/Data/FetchSuperIdTask", ">> onRun, albumId=" + this.album.qpId);
      }

      IApiCallback apiCallback = new IApiCallback() {
         @Override
         public void onSuccess(Object result) {
            this.handleResult((EpgInfoResult) result);
         }

         @Override
         public void onException(ApiException e) {
            LogUtils.d("Player/Lib/Data/FetchSuperIdTask", "onException: code=" + e.getCode() + ", msg=" + e.getException().getMessage());
            // The exception is passed to the caller unchanged, and the album keeps its previous
            // superId and superName.
            SuperIdFetchTask.this.callback.onFailure(e);
         }

         public void handleResult(EpgInfoResult result) {
            Album album = result.data.toAlbum();
            LogUtils.d("Player/Lib/Data/FetchSuperIdTask", "onSuccess: fetched info=" + DataUtils.albumInfoToString(album));
            // Only these two fields are copied; the rest of the fetched album is used only for
            // logging.
            SuperIdFetchTask.this.album.superId = album.superId;
            SuperIdFetchTask.this.album.superName = album.superName;
            if (LogUtils.mIsDebug) {
               LogUtils.d("Player/Lib/Data/FetchSuperIdTask", ">> superId is" + album.superId);
            }

            SuperIdFetchTask.this.callback.onSuccess();
         }
      };
      ITVApi.epgInfoApi().callSync(apiCallback, this.album.qpId);
   }

   public interface SuperIdCallback {
      void onSuccess();

      void onFailure(ApiException e);
   }
}
