/*
 * Loads the album's full playlist, filtered by the video's VIP flag, and pushes it into the video
 * and its provider. On a ThreadUtils worker it fetches the full list and the total from the
 * album's PlaylistProvider. A non-empty list goes through notifyEpisodes, and success is reported
 * either way. notifyEpisodes sets the episodes and max order on the video, then updates the
 * provider with one album per episode video: by type 4 on a source channel, otherwise as album
 * list type 3.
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
import com.norlelor.video.player.lib.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchDetailEpisodeForSource extends BaseJob {
	public FetchDetailEpisodeForSource(IVideo video, JobCallback callback) {
		super("Player/Lib/Data/FetchDetailEpisodeForSource", video, callback);
	}

	@Override
	public void onRun(final Cancellable cancellable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchDetailEpisodeForSource", ">> onRun");
		}

		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				IVideo video = getVideo();
				PlaylistProvider playlistProvider = PlaylistProvider.getInstance(video.getAlbumId());
				String code = video.getSourceCode();
				String tvId = video.getTvId();
				boolean vipFlag = video.isVipAuthorized();
				List<EPGData> epgList = playlistProvider.getFullList(vipFlag);
				int count = playlistProvider.getTotal();

				// An empty list leaves the video's episodes as they were, but the job still
				// succeeds.
				if (!ListUtils.isEmpty(epgList)) {
					notifyEpisodes(cancellable, epgList, count);
				}

				notifyJobSuccess(cancellable);
			}
		});
	}

	/**
	 * Unlike FetchCurrentEpisodeForSource, this sets no episode status, and the branch depends on
	 * the channel alone, not on isSourceType.
	 */
	private void notifyEpisodes(Cancellable cancellable, List<EPGData> episodes, int maxOrder) {
		IVideo video = getVideo();

		video.setEpisodes(episodes, maxOrder);
		video.setEpisodeMaxOrder(maxOrder);

		List<Album> list = new ArrayList<Album>();

		for (IVideo epVideo : getVideo().getEpisodeVideos()) {
			list.add(epVideo.getAlbum());
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchDetailEpisodeForSource", "notifyTaskSuccess episode");
		}

		int channelId = video.getChannelId();

		if (DataUtils.isSourceChannel(channelId)) {
			getVideo().getProvider().updateAlbumsByType(4, list);
		} else {
			getVideo().getProvider().updateAlbumList(list, 3);
		}
	}
}
