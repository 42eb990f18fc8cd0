/*
 * Finds the user behind a pushed session and publishes what it learns into the player SDK profile.
 * onRun reads the agent type and push source from the profile store. If either of them or the
 * cookie is empty, it clears the uid and succeeds at once. Otherwise it requests user info and
 * stores the uid found there. It then chains a VIP user request using the same cookie and push
 * source, publishes that response as the profile user JSON, and reports success. A failure in
 * either request fails the job with an SdkException naming the API; only a user-info failure also
 * clears the stored uid.
 */
package com.norlelor.video.player.lib.data.job;

import android.util.Log;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.CancellableHolder;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.tvapi.tv3.result.VipUserResult;
import com.norlelor.tvapi.tv3.result.model.User;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.ProfileCallback;
import com.norlelor.video.lib.share.sdk.player.ValueProvider;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.utils.StringUtils2;

public class CheckPushUserInfoJob extends ApiJob {
	/**
	 * Log tag built from the job name plus this instance's hash in hex, so log lines from separate
	 * instances of this job can be told apart.
	 */
	private final String tag;
	private final String cookie;
	/**
	 * Supplies the agent type and push source read in onRun, and the push source passed to the
	 * chained VIP request.
	 */
	private PlayerConfig2 profileStore;

	private class UserInfoCallback extends CancellableHolder implements IApiCallback {
		@Override
		public void onSuccess(Object obj) {
			handleUserInfo((UserInfoResult) obj);
		}

		public UserInfoCallback(Cancellable cancellable) {
			super(cancellable);
		}

		@Override
		public void onException(ApiException e) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(CheckPushUserInfoJob.this.tag, "onException", e);
			}

			String cookie = CheckPushUserInfoJob.this.cookie;
			String code = e.getCode();

			// The uid is reset to empty before the job fails, so the profile holds an empty uid
			// after a failed lookup.
			CheckPushUserInfoJob.this.updateUserInfo((User)null);
			CheckPushUserInfoJob.this.notifyJobFail(getCancellable(), new SdkException(e.getCode(), e.getException().getMessage(), "api:userInfo, cookie:" + cookie + ", expMsg:" + code, "ITVApi.userInfo"));
		}

		public void handleUserInfo(UserInfoResult userInfoResult) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(CheckPushUserInfoJob.this.tag, "onSuccess: userInfo=", userInfoResult);
			}

			// A null result skips the uid update but still goes on to the VIP request.
			if (userInfoResult != null) {
				CheckPushUserInfoJob.this.updateUserInfo(userInfoResult.getUser());
			}

			// The VIP request starts only after the user info has been handled, and its outcome
			// alone decides whether the job succeeds.
			ITVApi.vipUserApi().callSync(new IApiCallback() {
				@Override
				public void onSuccess(Object obj) {
					handleVipUser((VipUserResult) obj);
				}

				@Override
				public void onException(ApiException e) {
					String cookie = CheckPushUserInfoJob.this.cookie;
					String code = e.getCode();

					CheckPushUserInfoJob.this.notifyJobFail(UserInfoCallback.this.getCancellable(), new SdkException(e.getCode(), e.getException().getMessage(), "api:vipUserApi, cookie:" + cookie + ", expMsg:" + code, "ITVApi.vipUserApi"));
				}

				public void handleVipUser(VipUserResult vipUserResult) {
					Log.d(CheckPushUserInfoJob.this.tag, "result=" + vipUserResult.code);

					// The raw response text is published as is, without parsing.
					final String userJson = vipUserResult.response;

					Log.d(CheckPushUserInfoJob.this.tag, "userJson=" + userJson);

					ProfileCallback callback = new ProfileCallback();

					// The provider returns the captured final local, so the profile sees the
					// response string taken here.
					callback.put("s_profile_user_json", new ValueProvider() {
						@Override
						public Object get() {
							return userJson;
						}
					});
					PlayerSdkManager.getInstance().setCallback(callback);
					CheckPushUserInfoJob.this.notifyJobSuccess(UserInfoCallback.this.getCancellable());
				}
			}, CheckPushUserInfoJob.this.cookie, CheckPushUserInfoJob.this.profileStore.getProfileValue("s_profile_push_src"));
		}
	}

	public CheckPushUserInfoJob(IVideo video, JobCallback callback, String cookie, PlayerConfig2 profileStore) {
		super("Player/Lib/Data/CheckPushUserInfoJob", video, callback);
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
		return "passport_userinfo";
	}

	@Override
	public void onRun(Cancellable cancellable) {
		String agentType = this.profileStore.getProfileValue("s_profile_remote_agenttype");
		String ptid = this.profileStore.getProfileValue("s_profile_push_src");

		if (LogUtils.mIsDebug) {
			LogUtils.d(this.tag, "onRun: cookie=" + (this.cookie == null ? null : "***") + ", agentType=" + agentType + ", ptid=" + ptid);
		}

		// Any one empty value skips the network. For example, a cookie with no agent type still
		// ends in success, with the uid cleared.
		if ((StringUtils2.isAllEmpty(agentType)) || (StringUtils2.isAllEmpty(this.cookie)) || (StringUtils2.isAllEmpty(ptid))) {
			updateUserInfo((User) null);
			notifyJobSuccess(cancellable);
		} else {
			ITVApi.userInfoApi().callAsync(new UserInfoCallback(cancellable), agentType, this.cookie, ptid);
		}
	}

	/**
	 * Takes the top-level uid and falls back to the nested user info uid when the top-level one is
	 * empty. For example, uid "" with nested uid "123" gives "123". A null user gives "". The
	 * result is published under "s_profile_uid" through a new ProfileCallback set on the SDK
	 * manager.
	 */
	protected void updateUserInfo(User user) {
		String uid = "";

		if (user != null) {
			uid = user.uid;

			if (StringUtils2.isAllEmpty(uid)) {
				uid = user.getUserInfo() != null ? user.getUserInfo().uid : null;
			}
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d(this.tag, "updateUserInfo(), uid=" + uid);
		}

		ProfileCallback callback = new ProfileCallback();
		// Copied into a final local so the anonymous provider can capture it.
		final String uidCopy = uid;

		callback.put("s_profile_uid", new ValueProvider() {
			@Override
			public Object get() {
				return uidCopy;
			}
		});
		PlayerSdkManager.getInstance().setCallback(callback);
	}
}
