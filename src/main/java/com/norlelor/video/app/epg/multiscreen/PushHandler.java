package com.norlelor.video.app.epg.multiscreen;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.PushPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Plays what a phone pushes to the TV.
 */
class PushHandler
{
	private static final String TAG = "PushHandler";

	/**
	 * A pushed video starts the player on its album and episode as a push play, under the pushed
	 * title, from the phone's play point (history) and with the phone's login (auth).
	 */
	static void handlePushVideo(PushVideo pushVideo)
	{
		LogUtils.d(TAG, "handlePushVideo tvid=" + pushVideo.tvid + ", aid=" + pushVideo.aid);
		Album album = new Album();
		album.qpId = StringUtils.isEmpty(pushVideo.aid) ? pushVideo.tvid : pushVideo.aid;
		album.tvQid = pushVideo.tvid;
		album.name = pushVideo.title;
		PlayParams params = new PlayParams();
		params.sourceType = SourceType.PUSH_VOD;
		params.qpid = album.qpId;
		params.tvqid = album.tvQid;
		params.chnid = pushVideo.channel_id;
		params.from = "phone";
		PushPlayParamBuilder builder = new PushPlayParamBuilder().setAlbumInfo(album).setPlayParams(params).setFrom("phone")
				.setHistory(pushVideo.history).setAlbumName(pushVideo.title).setAuthCookie(pushVideo.auth);
		ServiceManager.getPlayerProvider().startPlay(AppRuntimeEnv.get().getApplicationContext(), builder);
	}

	/**
	 * A pushed media address (DLNA): the player here plays videos by their ids only, so the
	 * address is logged and not played.
	 */
	static void handlePushUrl(String url, boolean isEpisode)
	{
		LogUtils.w(TAG, "handlePushUrl: no player for a pushed address, url=" + url + ", isEpisode=" + isEpisode);
	}
}
