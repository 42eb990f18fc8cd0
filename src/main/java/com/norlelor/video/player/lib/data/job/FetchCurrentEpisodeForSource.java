/*
 * Loads the episode list for the video's current source and pushes it into the video and its
 * provider. On a ThreadUtils worker it takes the album's PlaylistProvider and asks for the
 * playlist by source code, tv id and VIP flag. It copies that playlist into a new list and passes
 * it, with the provider's total, to notifyEpisodes, then reports success. notifyEpisodes marks the
 * episodes as loaded, sets them on the video, and updates the provider with one album per episode
 * video.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.PlaylistProvider;
import com.norlelor.video.player.lib.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchCurrentEpisodeForSource extends BaseJob {
	public FetchCurrentEpisodeForSource(IVideo video, JobCallback callback) {
		super("Player/Lib/Data/FetchCurrentEpisodeForSource", video, callback);
	}

	@Override
	public void onRun(final Cancellable cancellable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchCurrentEpisodeForSource", ">> onRun");
		}

		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				IVideo video = getVideo();
				PlaylistProvider playlistProvider = PlaylistProvider.getInstance(video.getAlbumId());
				String code = video.getSourceCode();
				String tvId = video.getTvId();
				boolean vipFlag = video.isVipAuthorized();
				List<EPGData> epgsList = playlistProvider.getPlaylistBySource(code, tvId, vipFlag);
				int count = playlistProvider.getTotal();
				// The video receives this new list rather than the list object the provider
				// returned.
				List<EPGData> epgList = new ArrayList<EPGData>();

				epgList.addAll(epgsList);
				notifyEpisodes(cancellable, epgList, count);
				notifyJobSuccess(cancellable);
			}
		});
	}

	/**
	 * The provider's total serves as maxOrder, passed both to setEpisodes and to
	 * setEpisodeMaxOrder.
	 */
	private void notifyEpisodes(Cancellable cancellable, List<EPGData> episodes, int maxOrder) {
		IVideo video = getVideo();

		video.setEpisodeStatus(true);
		video.setEpisodes(episodes, maxOrder);
		video.setEpisodeMaxOrder(maxOrder);

		List<Album> list = new ArrayList<Album>();

		for (IVideo epVideo : getVideo().getEpisodeVideos()) {
			list.add(epVideo.getAlbum());
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchCurrentEpisodeForSource", "notifyTaskSuccess episode");
		}

		int channelId = video.getChannelId();

		// Both conditions must hold. A source-channel video that is not a source type still goes
		// to updateAlbumList with type 3.
		if ((video.isSourceType()) && (DataUtils.isSourceChannel(channelId))) {
			getVideo().getProvider().updateAlbumsByType(4, list);
		} else {
			getVideo().getProvider().updateAlbumList(list, 3);
		}
	}
}
