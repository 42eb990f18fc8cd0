/*
 * Builds player parameter objects from an album and passes them to the player page provider,
 * either for the album detail page or for direct playback. The current tab source is attached in
 * every case. The album must be non-null, because its fields are read directly.
 */
package com.norlelor.video.app.epg.playback;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.player.BIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

public class PlaybackLauncher {
	public static void startAlbumDetailPlay(Context context, Album info,
			String from, PlayParams param, String buySource) {
		AlbumDetailPlayParamBuilder param2 = new AlbumDetailPlayParamBuilder();
		param2.setAlbumInfo(info);
		param2.setFrom(from);
		param2.setBuySource(buySource);
		param2.setTabSource(PingBackUtils.getTabSrc());
		param2.setPlayParam(param);
		ServiceManager.getPlayerPageProvider().startAlbumDetail(context, param2);
	}

	public static void startPlayback(Context context, Album info, String from,
			PlayParams param, String buySource, BIRecommendParams recommendParams) {
		// With no params given, a fresh PlayParams with COMMON source is built. The play order is
		// set only for a series that is not a source type, and buySource is not passed in this
		// branch.
		if (param == null) {
			BasePlayParamBuilder param2 = new BasePlayParamBuilder();
			param = new PlayParams();
			param.sourceType = SourceType.COMMON;
			param2.setPlayParams(param);
			param2.setTabSource(PingBackUtils.getTabSrc());
			param2.setFrom(from);
			param2.setAlbumInfo(info);
			if (info.isSeries() && !info.isSourceType())
				param2.setPlayOrder(info.order);
			param2.setBIRecommendParams(recommendParams);
			ServiceManager.getPlayerPageProvider().startPlayer(context, param2);
		} else {
			// The caller's params are kept; from is filled in only when it is null or empty.
			if (param.from == null || param.from.equals(""))
				param.from = from;
			BasePlayParamBuilder param2 = new BasePlayParamBuilder();
			param2.setPlayParams(param);
			param2.setClearTaskFlag(false);
			param2.setBuySource(buySource);
			param2.setTabSource(PingBackUtils.getTabSrc());
			// Unlike the null-params branch, the play order is always taken from the album here,
			// and clearing the task is turned off.
			param2.setPlayOrder(info.order);
			param2.setAlbumInfo(info);
			param2.setBIRecommendParams(recommendParams);
			ServiceManager.getPlayerPageProvider().startPlayer(context, param2);
		}
	}
}
