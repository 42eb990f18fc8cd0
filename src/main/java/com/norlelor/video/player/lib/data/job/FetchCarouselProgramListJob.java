/*
 * On a background thread, asks the DataManager for one carousel channel's programs and turns each
 * into a VideoItem. toAlbum builds an Album for each program. The resulting list is set on the
 * video and the job reports success. Success is reported only from onDataReady, so the job
 * completes when the DataManager delivers the list.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.player.CarouselProgram;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.VideoItem;
import com.norlelor.video.player.lib.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchCarouselProgramListJob extends BaseJob {
    /**
     * Optional explicit channel. When null, the video's live channel id is used instead.
     */
    private TVChannelCarousel channel;
    /**
     * Passed to every VideoItem built from the fetched programs.
     */
    private PlayerConfig2 listener;
    /**
     * Combines the job name with its hash code in hex, so log lines from different instances can
     * be told apart.
     */
    private final String tag = (getName() + "@" + Integer.toHexString(hashCode()));

    public FetchCarouselProgramListJob(IVideo video, JobCallback callback, TVChannelCarousel channel, PlayerConfig2 listener) {
        super("Player/Lib/Data/CarouselFetchProgramListJob", video, callback);
        this.channel = channel;
        this.listener = listener;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "FetchCarouselProgramListFromWebJob: mChannel=" + this.channel);
        }
    }

    @Override
    public void onRun(Cancellable cancellable) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String channelId;
                // Read every time, but only used when no explicit channel was given.
                String liveChannelId = FetchCarouselProgramListJob.this.getVideo().getLiveChannelId();
                if (FetchCarouselProgramListJob.this.channel != null) {
                    // An explicit channel wins. For example, channel.id 42 gives "42" even if the
                    // video has another live channel id.
                    channelId = String.valueOf(FetchCarouselProgramListJob.this.channel.id);
                } else {
                    channelId = liveChannelId;
                }
                final IVideo video = FetchCarouselProgramListJob.this.getVideo();
                final IVideoProvider provider = video.getProvider();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(FetchCarouselProgramListJob.this.tag, "CarouselFetchProgramListJob: onRun");
                }
                // The listener is called with the fetched list. This job finishes only from inside
                // it.
                QosCallbacks.getInstance().getDataManager().fetchCarouselProgramList(channelId, new DataManager.OnCarouselProgramListFetchedListener() {
                    @Override
                    public void onDataReady(String id, List<CarouselProgram> programList) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(FetchCarouselProgramListJob.this.tag, "onDataReady channelId is" + id + "programList=" + ListUtils.size(programList));
                        }
                        List<IVideo> videoList = new ArrayList();
                        // Order is kept: the video list follows the program order the DataManager
                        // delivered.
                        for (CarouselProgram program : programList) {
                            videoList.add(new VideoItem(provider, FetchCarouselProgramListJob.this.toAlbum(program), FetchCarouselProgramListJob.this.listener, false));
                        }
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(FetchCarouselProgramListJob.this.tag, "onDataReady transferReady is" + id + "programList=" + ListUtils.size(programList));
                        }
                        // Replaces the video's program list as a whole with the new items.
                        video.setCarouseProgramList(videoList);
                        FetchCarouselProgramListJob.this.notifyJobSuccess(cancellable);
                    }
                });
            }
        });
    }

    /**
     * Maps a carousel program to an Album. Start and end times become strings, and the id fields
     * depend on whether the program has a backing video.
     */
    private Album toAlbum(CarouselProgram program) {
        Album album = new Album();
        album.type = 0;
        album.sliveTime = String.valueOf(program.getBt());
        album.eliveTime = String.valueOf(program.getEt());
        album.name = program.getName();
        album.type = 0;
        album.program_id = String.valueOf(program.getId());
        // A program with a backing video is on demand, otherwise it is live
        if (program.getBeQid() != 0) {
            album.tvQid = String.valueOf(program.getBeQid());
            album.isSeries = (int) program.getBea();
            // A series uses the album id, anything else the video id. With beQid 700, bea 1 and
            // beAid 88, qpId is "88"; with bea 0 it is "700".
            album.qpId = album.isSeries == 1 ? String.valueOf(program.getBeAid()) : String.valueOf(program.getBeQid());
            album.sourceCode = String.valueOf(program.getBeSid());
            album.contentType = (int) program.getContenType();
            album.chnId = (int) program.getBeCid();
            album.isLive = 0;
            album.order = (int) program.getBeOrder();
        } else {
            // For a live program the program id fills live_channelId, qpId and tvQid alike.
            album.live_channelId = String.valueOf(program.getId());
            album.isLive = 1;
            album.qpId = String.valueOf(program.getId());
            album.tvQid = String.valueOf(program.getId());
        }
        return album;
    }
}
