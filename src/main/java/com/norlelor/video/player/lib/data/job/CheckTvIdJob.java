/*
 * Checks the video's tv id before later jobs use it. An empty id, the literal "0", or the debug
 * switch for invalid ids fails the job with "invalid_tvQid_error"; any other id succeeds.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;

public class CheckTvIdJob extends BaseJob {
	public CheckTvIdJob(IVideo video, JobCallback callback) {
		super("Player/Lib/Data/CheckTvIdJob", video, callback);
	}

	@Override
	public void onRun(Cancellable cancellable) {
		// The debug switch forces the failure path even for a well-formed id. For example, tvId
		// "12345" still fails while the switch is on.
		if ((StringParser.allEmpty(getVideo().getTvId())) || ((StringParser.equalsNullSafe(getVideo().getTvId(), "0")))
				|| (PlayerDebugUtils.getInstance().isInvalidTvQidEnabled())) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Lib/Data/CheckTvIdJob", "errorData.run() tvId=" + getVideo().getTvId());
			}

			notifyJobFail(cancellable, new SdkException("invalid_tvQid_error"));
		} else {
			notifyJobSuccess(cancellable);
		}
	}
}
