/*
 * Asks whether the user is authorized to watch a VIP video and stores the answer on the video. The
 * work runs on a ThreadUtils worker. It reads the default user id and cookie from the profile
 * store when one is given, then calls the VIP auth API with the album id, the vid, "0" and the
 * cookie. A non-null result sets the video as authorized when preview is not allowed. An exception
 * marks the video unauthorized. Both outcomes report success, so an auth error never fails this
 * job.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

public class FetchAuthVipVideoJob extends ApiJob {
	/**
	 * May be null, in which case the cookie sent is the empty string.
	 */
	private PlayerConfig2 profileStore;

	public FetchAuthVipVideoJob(IVideo video, JobCallback callback, PlayerConfig2 profileStore) {
		super("Player/Lib/Data/FetchAuthVipVideoJob", video, callback);
		this.profileStore = profileStore;
	}

	@Override
	public void onRun(final Cancellable cancellable) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				final IVideo video = FetchAuthVipVideoJob.this.getVideo();

				// Empty defaults keep both values defined when there is no profile store; the user
				// id is only logged.
				String defaultUserId = "";
				String cookie = "";

				if (FetchAuthVipVideoJob.this.profileStore != null) {
					defaultUserId = FetchAuthVipVideoJob.this.profileStore.getDefaultUserId();
					cookie = FetchAuthVipVideoJob.this.profileStore.getCookie();
				}

				if (LogUtils.mIsDebug) {
					LogUtils.d("Player/Lib/Data/FetchAuthVipVideoJob", "onRun: defaultUserId = " + defaultUserId + ", cookie:" + (cookie == null ? null : "***"));
				}

				ITVApi.authVipVideoApi().callSync(new IApiCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleResult((AuthVideoResult) obj);
					}

					public void handleResult(AuthVideoResult result) {
						// A null result is only logged and reports no outcome.
						if (null == result) {
							if (LogUtils.mIsDebug) {
								LogUtils.e("Player/Lib/Data/FetchAuthVipVideoJob", "fetchVip success, null == result");
							}
						} else {
							if (LogUtils.mIsDebug) {
								LogUtils.d("Player/Lib/Data/FetchAuthVipVideoJob", "onSuccess: canPreview = " + result.canPreview());
							}

							// canPreview() true means only a preview is allowed, so the video is
							// marked unauthorized; false marks it authorized.
							video.setVipAuthorized(!result.canPreview());
							FetchAuthVipVideoJob.this.notifyJobSuccess(cancellable);
						}
					}

					@Override
					public void onException(ApiException e) {
						if (LogUtils.mIsDebug) {
							LogUtils.d("Player/Lib/Data/FetchAuthVipVideoJob", "onException: code = " + e.getCode());
						}

						video.setVipAuthorized(false);
						FetchAuthVipVideoJob.this.notifyJobSuccess(cancellable);
					}
				}, video.getAlbumId(), video.getVid(), "0", cookie);
			}
		});
	}

	@Override
	public String getTvIdKey() {
		return getVideo().getTvId();
	}

	@Override
	public String getApiName() {
		return "boss_authvipvideo";
	}
}
