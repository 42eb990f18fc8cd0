/*
 * Opens the album detail screen for an EPG entry. The entry is converted into an Album and packed,
 * with the caller's source, purchase source, play parameters and recommendation parameters, into
 * an AlbumDetailPlayParamBuilder, which is then passed to the album detail provider.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.player.BIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;

public class AlbumDetailLauncher
{
  public static void launchAlbumDetail(Context context, EPGData data, int detailType, String from, PlayParams playParams, String buySource, BIRecommendParams recommendParams)
  {
    Album album = ActionRouterDataAdapter.toAlbum(data);

    AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
    builder.setAlbumInfo(album);
    builder.setFrom(from);
    builder.setBuySource(buySource);
    // Tab source is read from PingBackUtils at call time rather than passed in by the caller.
    builder.setTabSource(PingBackUtils.getTabSrc());
    builder.setPlayParam(playParams);
    builder.setBIRecommendParams(recommendParams);

    // Detail type is written straight to the builder's public field, after the setters have run.
    builder.mDetailType = detailType;
    ServiceManager.getAlbumDetailProvider().startAlbumDetail(context, builder);
  }
}
