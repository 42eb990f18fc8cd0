/*
 * Decides whether a live video should show a trailer to the current user and records the answer on
 * the video. With a non-empty user id, onRun calls the live VIP auth API and hands it an
 * AuthCallback. A non-null success result clears the trailer flag, and an exception sets it. With
 * no user id, the flag is set directly and no API call is made. Every path that reaches an outcome
 * reports the job as succeeded, so an auth error never fails the job; it only turns the trailer on
 * and puts the API error code in the task builder.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.CancellableHolder;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.utils.StringUtils2;

public class CheckLiveVipVideoForShowTrailerJob extends ApiJob {
	private final String uniqueDeviceId;
	private final String userId;
	private final String cookie;

	/**
	 * Callback for the live auth call. It holds the cancellable of the run that made the call, so
	 * both handlers report against that same run.
	 */
	private class AuthCallback extends CancellableHolder implements IApiCallback {
		public AuthCallback(Cancellable cancellable) {
			super(cancellable);
		}

		@Override
		public void onException(ApiException e) {
			TaskBuilder taskBuilder = new TaskBuilder();

			// The API error code goes with the job's task data.
			taskBuilder.setCode(e.getCode());
			CheckLiveVipVideoForShowTrailerJob.this.setTaskBuilder(taskBuilder);

			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Lib/Data/CheckLiveVipVideoForShowTrailerJob", "setLiveVipShowTrailer(true)");
			}

			CheckLiveVipVideoForShowTrailerJob.this.getVideo().setLiveVipShowTrailer(true);
			CheckLiveVipVideoForShowTrailerJob.this.notifyJobSuccess(getCancellable());
		}

		@Override
		public void onSuccess(Object obj) {
			handleResult((ApiResult) obj);
		}

		public void handleResult(ApiResult result) {
			// A null result changes no flag and reports no outcome.
			if (result != null) {
				TaskBuilder taskBuilder = new TaskBuilder();

				// On success the task builder carries no error code.
				CheckLiveVipVideoForShowTrailerJob.this.setTaskBuilder(taskBuilder);

				if (LogUtils.mIsDebug) {
					LogUtils.d("Player/Lib/Data/CheckLiveVipVideoForShowTrailerJob", "onSuccess: setLiveVipShowTrailer(false)");
				}

				CheckLiveVipVideoForShowTrailerJob.this.getVideo().setLiveVipShowTrailer(false);
				CheckLiveVipVideoForShowTrailerJob.this.notifyJobSuccess(getCancellable());
			}
		}
	}

	public CheckLiveVipVideoForShowTrailerJob(IVideo video, JobCallback callback, String uniqueDeviceId, String userId, String cookie) {
		super("Player/Lib/Data/CheckLiveVipVideoForShowTrailerJob", video, callback);
		this.uniqueDeviceId = uniqueDeviceId;
		this.userId = userId;
		this.cookie = cookie;
	}

	@Override
	public String getApiName() {
		return "boss_authVipVideo_live";
	}

	@Override
	public String getTvIdKey() {
		return getVideo().getTvId();
	}

	@Override
	public void onRun(Cancellable cancellable) {
		if (LogUtils.mIsDebug) {
			// Only whether a cookie is present is logged, never its value.
			LogUtils.d("Player/Lib/Data/CheckLiveVipVideoForShowTrailerJob", "onRun() tvId=" + getVideo().getTvId() + ", uniqueDeviceId=" + this.uniqueDeviceId + ", cookie=" + (this.cookie == null ? null : "***") + "userId=" + this.userId);
		}

		// The user id chooses the path. For example, an empty user id skips the API and goes
		// straight to showing the trailer.
		if (!StringUtils2.isAllEmpty(this.userId)) {
			ITVApi.authCkLiveApi().callSync(new AuthCallback(cancellable), getVideo().getTvId(), this.userId, this.cookie);
		} else {
			getVideo().setLiveVipShowTrailer(true);
			notifyJobSuccess(cancellable);
		}
	}
}
