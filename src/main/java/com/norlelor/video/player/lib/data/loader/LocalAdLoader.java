/*
 * Handles local ads: onOverTime starts a single EmptyJob bound to the history proxy, with no next
 * jobs.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;

public class LocalAdLoader extends VideoLoader {
 public LocalAdLoader(LoaderContext context,IVideo video) {
  super(context, video);
 }

 @Override
 public String getLogTag() {
  return "Player/Lib/Data/LocalAdLoader";
 }

 @Override
 protected void onOverTime() {
  if (LogUtils.mIsDebug) {
   LogUtils.d("Player/Lib/Data/LocalAdLoader", "onFullLoad" + this);
  }

  // The job is an EmptyJob bound to the history proxy, not a history fetch.
  BaseJob fetchHistoryJob = new EmptyJob(getVideo2(), getHistoryProxy());

  startLoad(fetchHistoryJob);

 }

}
