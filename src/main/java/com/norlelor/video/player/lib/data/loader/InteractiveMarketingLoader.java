/*
 * Loads interactive-marketing data in onOverTime when the feature is enabled and the video
 * qualifies. For a LIVE source the provider's current video is checked, otherwise the loader's own
 * video. Loading needs a non-null video whose album fails the VIP type "1" check, the config flag
 * on, and a source type that DataUtils does not exclude. The chain is an album info fetch, then a
 * marketing fetch of type 2 on the ad proxy, then one of type 1 on the marketing proxy.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;
import com.norlelor.video.player.lib.data.job.FetchInteractiveMarketingJob;
import com.norlelor.video.player.lib.utils.DataUtils;

public class InteractiveMarketingLoader extends VideoLoader {
    private PlayerConfig2 playerConfig;

    public InteractiveMarketingLoader(LoaderContext context, IVideo video, PlayerConfig2 playerConfig) {
        super(context, video);
        this.playerConfig = playerConfig;
    }

    @Override
    protected void onOverTime() {
        boolean isTennis = false;
        // For LIVE sources getCurrent may return null, which the later condition handles.
        IVideo currVideo = getVideo2().getProvider().getSourceType()
                == SourceType.LIVE ? getVideo2().getProvider().getCurrent() : getVideo2();

        // When currVideo is null, isTennis stays false. The condition below then skips loading
        // before the source-type check.
        if (currVideo != null) isTennis = VIPType.checkVipType("1", currVideo.getAlbum());

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/InteractiveMarketingLoader",
                    "onFullLoad tennis:" + isTennis + ", enable:" + playerConfig.isInteractiveMarketingEnabled());
        }

        // All four conditions must hold: a null currVideo, a VIP type "1" album, a disabled flag
        // or an excluded source type each skips the load.
        if (!isTennis && playerConfig.isInteractiveMarketingEnabled() && currVideo != null
                && !DataUtils.isExcludedSourceType(currVideo.getSourceType())) {

            // The album fetch gets no proxy here; it serves as the head of the chain.
            BaseJob prepareJob = new FetchAlbumInfoJob(getVideo2(), null);

            // The marketing jobs are built for getVideo2() even when the checks above used the
            // live provider's current video.
            BaseJob fetchJob1 = new FetchInteractiveMarketingJob(getVideo2(),
                    getInteractiveMarketingAdProxy(), playerConfig, 2);

            FetchInteractiveMarketingJob fetchJob0 = new FetchInteractiveMarketingJob(getVideo2(),
                    getInteractiveMarketingProxy(), playerConfig, 1);

            prepareJob.setNextJobs(new BaseJob[]{fetchJob1});
            fetchJob1.setNextJobs(new BaseJob[]{fetchJob0});

            startLoad(prepareJob);
        }
    }
}
