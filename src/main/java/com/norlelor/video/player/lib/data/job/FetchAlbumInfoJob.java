/*
 * Loads album info for the video's tv id through the shared FetchAlbumInfoTask and merges it into
 * the video. onRun saves the cancellable in a field, registers albumListener under this job's hash
 * code, and starts the load with the same key. The listener then reports against the saved
 * cancellable. A loaded album is copied into the video and the job succeeds. An exception records
 * its code and fails with a detailed SdkException. A no-data code fails with that code alone.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.FetchAlbumInfoTask;

public class FetchAlbumInfoJob extends ApiJob {
	/**
	 * Cancellable of the current run. The listener callbacks receive none of their own, so they
	 * report against this one; it must be set before the load starts.
	 */
	private Cancellable callback;

	public FetchAlbumInfoJob(IVideo video, JobCallback callback) {
		super("Player/Lib/Data/FetchAlbumInfoJob", video, callback);
	}

	@Override
	public String getApiName() {
		return "tv_albumInfo";
	}

	@Override
	public String getTvIdKey() {
		return getVideo().getTvId();
	}

	@Override
	public void onRun(Cancellable cancellable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchAlbumInfoJob", "onRun() video.tvId=" + getVideo().getTvId() + getVideo().getAlbumName() + "tvname = " + getVideo().getTvName());
		}

		callback = cancellable;
		final IVideo video = getVideo();
		FetchAlbumInfoTask fetchTask = FetchAlbumInfoTask.getInstance();

		// The listener and the load share hashCode() as their key, which ties the task's callbacks
		// to this job instance.
		fetchTask.setListener(this.albumListener, hashCode());
		fetchTask.startLoad(video.getTvId(), hashCode());
	}

	/**
	 * Receives the outcome of the shared task's load and turns it into this job's success or
	 * failure.
	 */
	FetchAlbumInfoTask.Listener albumListener = new FetchAlbumInfoTask.Listener() {
		@Override
		public void onAlbumLoaded(Album album) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Lib/Data/FetchAlbumInfoJob", "onSuccess");
			}

			// qpId is set on the video's existing album object first; copyFrom then applies the
			// loaded album to the video.
			FetchAlbumInfoJob.this.getVideo().getAlbum().qpId = album.qpId;
			FetchAlbumInfoJob.this.getVideo().copyFrom(album);
			FetchAlbumInfoJob.this.notifyJobSuccess(FetchAlbumInfoJob.this.callback);
		}

		@Override
		public void onException(ApiException apie) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Lib/Data/FetchAlbumInfoJob", "onFailed");
			}

			TaskBuilder taskBuilder = new TaskBuilder();
			// The API error code goes with the job's task data.
			taskBuilder.setCode(apie.getCode());
			FetchAlbumInfoJob.this.setTaskBuilder(taskBuilder);

			String tvId = FetchAlbumInfoJob.this.getVideo().getTvId();
			String expMsg = apie.getException().getMessage();

			// The detail message carries the API name, the tv id and the exception message.
			FetchAlbumInfoJob.this.notifyJobFail(FetchAlbumInfoJob.this.callback,
					new SdkException(apie.getCode(), apie.getException().getMessage(), "api:albumInfo, tvId:" + tvId + ", expMsg:" + expMsg, "TVApi.albumInfo", null));
		}

		@Override
		public void onNoData(String code) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Lib/Data/FetchAlbumInfoJob", "onFailed:" + code);
			}

			// No task builder is set here, so only the code passed in travels with the failure.
			FetchAlbumInfoJob.this.notifyJobFail(FetchAlbumInfoJob.this.callback, new SdkException(code));
		}
	};
}
