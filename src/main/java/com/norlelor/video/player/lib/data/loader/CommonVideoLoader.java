/*
 * Starts loading an ordinary album or video by picking one of three job plans from the album type,
 * the video kind and the album's pay flags. The normal plan fetches history only. The VIP-source
 * plan fetches album info, registered for data events, and links a history fetch behind it. The
 * series plan first applies a locally stored history entry to the video, then runs one job that
 * reports to the history proxy.
 */
package com.norlelor.video.player.lib.data.loader;

import android.content.Context;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.EventJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.DataSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;
import com.norlelor.video.player.lib.data.job.FetchHistoryJob;
import com.norlelor.video.player.lib.utils.DataUtils;

public class CommonVideoLoader extends VideoLoader {
    private Context context;
    private DataSource dataSource;
    private PlayerConfig2 playListProvider;

    public CommonVideoLoader(LoaderContext loaderHost, IVideo video, DataSource dataSource, PlayerConfig2 playListProvider) {
        super(loaderHost, video);
        this.dataSource = dataSource;
        this.playListProvider = playListProvider;
        this.context = loaderHost.getContext();
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/CommonVideoLoader";
    }

    @Override
    protected void onOverTime() {
        // getAlbum must not return null here, and a null type would make the enum switch throw a
        // NullPointerException.
        Album album = getVideo2().getAlbum();
        AlbumType albumType = album.getType();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "onFullLoad albumtype = " + albumType + ", isSourceType = " + album.isSourceType() + "ContentType" + album.getContentType());
        }
        // ALBUM with kind ALBUM_SOURCE and isCoupon true goes to loadVipSource. The same album
        // with no pay flag goes to loadNormal. ALBUM with any other kind goes to loadSeries. VIDEO
        // and every other type go to loadNormal.
        switch (albumType) {
            case ALBUM:
                if (getVideo2().getKind() == IVideo.VideoKind.ALBUM_SOURCE) {
                    if (album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) {
                        loadVipSource();
                        return;
                    } else {
                        loadNormal();
                        return;
                    }
                }
                loadSeries();
                return;
            case VIDEO:
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/CommonVideoLoader", "getVideo().getKind()= " + getVideo2().getKind());
                }
                loadNormal();
                return;
            default:
                loadNormal();
                return;
        }
    }

    private void loadVipSource() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "sourceOnloadForVipAlbum onFullLoad");
        }
        // Album info reports to the basic proxy; the linked history fetch reports to the history
        // proxy.
        EventJob itemJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
        itemJob.setEventEnabled(true);
        DataEventBus.getInstance().register(itemJob);
        itemJob.link(new BaseJob[]{new FetchHistoryJob(getVideo2(), getHistoryProxy(), this.dataSource, this.playListProvider.getHistoryOption(this.context))});
        startLoad(itemJob);
    }

    private void loadNormal() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "normalLoad onFullLoad");
        }
        startLoad(new FetchHistoryJob(getVideo2(), getHistoryProxy(), this.dataSource, this.playListProvider.getHistoryOption(this.context)));
    }

    private void loadSeries() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "seriesOnloadForAlbum onFullLoad");
        }
        // The local history lookup by album id runs before any job is started.
        Album his = this.dataSource.getAlbumHistory(getVideo2().getAlbumId());
        if (his != null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CommonVideoLoader", "FetchRunnable.run() tvId=" + getVideo2().getTvId() + " histroy tvid = " + his.tvQid);
            }
            // History is applied only when its tvQid matches the current tv id, so a stored entry
            // for another episode of the same album is ignored.
            if (StringParser.equalsNullSafe(getVideo2().getTvId(), his.tvQid)) {
                getVideo2().updatePlayHistory(his);
            }
        }
        Album album = getVideo2().getAlbum();
        BaseJob tailJob;
        // Paid albums fetch album info and other albums use an empty job; both report to the
        // history proxy rather than the basic proxy.
        if (album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CommonVideoLoader", "seriesOnloadForAlbum album is vip" + DataUtils.albumToString(album));
            }
            tailJob = new FetchAlbumInfoJob(getVideo2(), getHistoryProxy());
        } else {
            tailJob = new EmptyJob(getVideo2(), getHistoryProxy());
        }
        startLoad(tailJob);
    }
}
