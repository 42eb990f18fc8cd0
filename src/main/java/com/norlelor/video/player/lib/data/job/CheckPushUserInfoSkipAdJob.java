/*
 * Decides whether ads may be skipped for a pushed session by asking the account VIP check API, and
 * stores the answer as the profile's skip-ad flag. onRun needs the agent type, push source and
 * cookie; if any of them is empty, it succeeds without writing the flag. A non-null success result
 * stores checkSign() as the flag and succeeds. An exception records its code in the task builder,
 * sets the flag to false only when that code is non-empty, and fails the job with an SdkException.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.CancellableHolder;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.CheckAccountVipResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.ProfileCallback;
import com.norlelor.video.lib.share.sdk.player.ValueProvider;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.utils.StringUtils2;

public class CheckPushUserInfoSkipAdJob extends ApiJob {
	private final String tag;
	private final String cookie;
	private final PlayerConfig2 profileStore;

	/**
	 * Callback holding the cancellable of the run that issued the check, so success and failure
	 * are reported against that run.
	 */
	private class CheckAccountVipCallback extends CancellableHolder implements IApiCallback {
		public CheckAccountVipCallback(Cancellable cancellable) {
			super(cancellable);
		}

		@Override
		public void onException(ApiException e) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(CheckPushUserInfoSkipAdJob.this.tag, "onException", e);
			}

			if (e != null) {
				TaskBuilder taskBuilder = new TaskBuilder();

				taskBuilder.setCode(e.getCode());
				CheckPushUserInfoSkipAdJob.this.setTaskBuilder(taskBuilder);
			}

			StringBuilder expMsg = new StringBuilder();
			expMsg.append("ITVApi.checkAccountVipApi").append(", cookie:").append(CheckPushUserInfoSkipAdJob.this.cookie).append(", expMsg:").append(e.getException().getMessage());

			// An exception with an empty code leaves the stored flag as it was. Any non-empty code
			// forces the flag to false.
			if (!StringUtils2.isAllEmpty(e.getCode())) {
				CheckPushUserInfoSkipAdJob.this.saveSkipAdFlag(false);
			}

			// The detail message carries the API name, the cookie and the exception message.
			SdkException sdkException = new SdkException(e.getCode(), e.getException().getMessage(), expMsg.toString(), "ITVApi.checkAccountVipApi");

			CheckPushUserInfoSkipAdJob.this.notifyJobFail(getCancellable(), sdkException);
		}

		@Override
		public void onSuccess(Object obj) {
			handleResult((CheckAccountVipResult) obj);
		}

		public void handleResult(CheckAccountVipResult result) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(CheckPushUserInfoSkipAdJob.this.tag, "onSuccess: checkSign=" + result.checkSign());
			}

			// A null result writes no flag and reports no outcome.
			if (result != null) {
				CheckPushUserInfoSkipAdJob.this.saveSkipAdFlag(result.checkSign());
				CheckPushUserInfoSkipAdJob.this.notifyJobSuccess(getCancellable());
			}
		}
	}

	public CheckPushUserInfoSkipAdJob(IVideo video, JobCallback callback, String cookie, PlayerConfig2 profileStore) {
		super("Player/Lib/Data/CheckPushUserInfoSkipAdJob", video, callback);
		this.tag = (getName() + "@" + Integer.toHexString(hashCode()));
		this.cookie = cookie;
		this.profileStore = profileStore;
	}

	@Override
	public String getTvIdKey() {
		return getVideo().getTvId();
	}

	@Override
	public String getApiName() {
		return "passport_checkVipAccount_push";
	}

	@Override
	public void onRun(Cancellable cancellable) {
		String agentType = this.profileStore.getProfileValue("s_profile_remote_agenttype");
		String ptid = this.profileStore.getProfileValue("s_profile_push_src");

		if (LogUtils.mIsDebug) {
			LogUtils.d(this.tag, "onRun: cookie=" + (this.cookie == null ? null : "***") + ", agentType=" + agentType + ", ptid=" + ptid);
		}

		// No flag is written on this path, so any value stored earlier stays in the profile.
		if ((StringUtils2.isAllEmpty(agentType)) || (StringUtils2.isAllEmpty(this.cookie)) || (StringUtils2.isAllEmpty(ptid))) {
			notifyJobSuccess(cancellable);
		} else {
			// The arguments are passed in the order cookie, agent type, push source.
			ITVApi.checkAccountVipApi().callAsync(new CheckAccountVipCallback(cancellable), this.cookie, agentType, ptid);
		}
	}

	/**
	 * Publishes the boolean under "b_profile_skip_ad" through a new ProfileCallback set on the SDK
	 * manager. The captured value is boxed when get() returns it.
	 */
	private void saveSkipAdFlag(boolean skipAd) {
		ProfileCallback callback = new ProfileCallback();
		final boolean skipAdCopy = skipAd;

		callback.put("b_profile_skip_ad", new ValueProvider() {
			@Override
			public Object get() {
				return skipAdCopy;
			}
		});
		PlayerSdkManager.getInstance().setCallback(callback);
	}
}
