/*
 * Turns player, bitstream, ad and marketing events into on-screen tips through static
 * TipSendHelper calls, and maps clicks on those tips to numbered events on the PlayerListener.
 * onPrepared stores the current video and source type. addListener stores the player. The first
 * onPreviewInfoReady after a prepare or reset sends the preview tips and schedules a one-shot
 * check 5000 ms before the end, which sends a tail tip about the next video. A bitstream switch is
 * recorded by setStreamsWithIndex or setStreams, and removeStream then compares the stream
 * actually reached with that record. reset, onStopping and onCompleted clear the per-playback
 * flags.
 */
package com.norlelor.video.player.lib.base;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselListener;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;
import com.norlelor.video.player.lib.PlayerSdkManager;

public class TipReminderController implements Player
{
    /**
     * The instance hash code in the tag tells log lines from separate controllers apart.
     */
    private final String tag = "Player/App/MessageReminder@" + Integer.toHexString(hashCode());
    /**
     * Stays true from a prepare, reset or stop until the next onPreviewInfoReady, so preview tips
     * and the end-of-video check are set up once per playback.
     */
    private boolean previewPending = true;
    private Context context;
    private PlayerEventListener player;
    private IVideo video;
    private IVideoProvider videoProvider;
    /**
     * Set by ad info 600 and passed to TipRequest as tipEnabled; cleared by reset, onStopping and
     * onCompleted.
     */
    private boolean adStarted;
    private PlayerConfig2 config;
    /**
     * Set by ad info 100 for carousel sources and used up by sendCarouselAdTip, so the carousel ad
     * tip waits until channel data arrives; ad start type 2 clears it.
     */
    private boolean carouselAdReady;

    /**
     * Filled by onPlayRateSupported, passed to TipRequest as vipFlag, then set back to false once
     * the preview request has been built.
     */
    private boolean playRateSupported;

    private BitStream pendingBitStream = null; // 无杜比权益时提示的杜比码率
    private CarouselListener uiPanel;
    /**
     * This and toBitStream hold the switch last recorded by handleStreamChanging; removeStream
     * compares the stream actually reached against them.
     */
    private BitStream fromBitStream;
    private BitStream toBitStream;

    /**
     * Set by ad info 800 and passed to TipRequest as benefitVip.
     */
    private boolean concurrentAdShown;

    private InteractiveMarketingData marketingData = null;

    /**
     * Becomes true once preview tips are sent, so marketing data that arrives later refreshes the
     * shown preview.
     */
    private boolean tipShown = false;
    /**
     * True between setStreamsWithIndex and removeStream; while set, onPreviewInfoReady sends no
     * preview tip.
     */
    private boolean streamChanging;

    private int streamChangeType = 0; // 码率切换类型

    /**
     * PositionChecker polls this for the playback position; it reports -1 when no player is
     * attached.
     */
    private PositionChecker.PositionProvider<Integer> timeSupplier = new PositionChecker.PositionProvider()
    {
        @Override
        public Number getPosition()
        {
            return getCurrentPosition();
        }

        public Integer getCurrentPosition()
        {
            return Integer.valueOf(player != null ? player.getCurrentPosition() : -1);
        }
    };

    /**
     * Runs once when playback reaches the checkpoint 5000 ms before the end, and sends a tail tip
     * describing the next video.
     */
    private PositionChecker.PositionCallback<Integer> hintReachListener = new PositionChecker.PositionCallback<Integer>()
    {
        @Override
        public void onPositionReached(PositionChecker.CheckPoint<Integer> checkPoint, Integer position)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onHintReach, player=" + player + ", video="
                        + (player.getDataSource() == null ? null : ((IVideo) player.getDataSource()).toStringBrief()));
            }
            if ((player != null) && (player.getDataSource() != null))
            {
                // The player's queued next data source comes first, then the provider's next
                // video; with neither, no tip is sent.
                IVideo nextVideo = null;
                if (player.getNextDataSource() != null) {
                    nextVideo = (IVideo)player.getNextDataSource();
                } else if ((videoProvider != null) && (videoProvider.getNextVideo() != null)) {
                    nextVideo = videoProvider.getNextVideo();
                }
                if (nextVideo == null) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(tag, "onHintReach next video is null");
                    }
                    return;
                }
                String currentAlbumID = player.getDataSource().getAlbumId();
                int currentPlayOrder = ((IVideo)player.getDataSource()).getPlayOrder();
                String nextAlbumID = nextVideo.getAlbumId();
                int nextPlayOrder = nextVideo.getPlayOrder();
                // True only for a later entry in the same album: current album "A" order 3 and
                // next "A" order 4 gives true, while next "B" order 4 or "A" order 3 gives false.
                boolean isVipVideo = (currentAlbumID != null) && (currentAlbumID.equals(nextAlbumID)) && (nextPlayOrder > currentPlayOrder);

                TipSendHelper.sendCheckTailTip(context, nextVideo, isVipVideo, config);
            }
        }
    };

    /**
     * Given to the UI panel when a carousel ad of type 2 starts; when channel data is ready it
     * offers the channel name to the one-shot carousel ad tip.
     */
    private IVideoProvider.ChannelDataListener videoProviderListener = new IVideoProvider.ChannelDataListener()
    {
        @Override
        public void onCacheReady(ChannelDetail channelInfo)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onCacheReady()");
            }
        }

        @Override
        public void onDataReady(ChannelDetail channelInfo) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onDataReady()");
            }
            if (channelInfo != null)
            {
                String carouselName = channelInfo.getName();
                sendCarouselAdTip(carouselName);
            }
        }

        @Override
        public void onException(IVideo video, String errorCode, String errorTrace)
        {
        }
    };

    private PositionChecker<Integer> positionChecker;
    private boolean questionnaireShown;
    /**
     * Set by onCarouselAdStarted and read by onAdStarted to decide whether a type 1 ad ends with a
     * tip.
     */
    boolean carouselMode = false;
    /**
     * Taken from the video in onPrepared; ad info handling branches on whether it is CAROUSEL.
     */
    private com.norlelor.video.lib.share.sdk.player.SourceType sourceType = null;
    /**
     * Given to most tips as their click handler; it maps a tip code to a listener event: 301 to 6
     * with the message, 302 and 323 to 20 when the current definition is 10 and to 19 otherwise,
     * 317 to 18, 325 to 100, 328 to 101 carrying the pending Dolby stream, 329 to 27, 336 to 6
     * without a message. Other codes and a missing listener do nothing.
     */
    private ErrorListener tipClickListener = new ErrorListener()
    {
        @Override
        public void onError(int errorType, String message)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "TipClickListener type:" + errorType);
            }
            switch (errorType)
            {
            case 301:
                if (listener != null) {
                    listener.onEvent(6, message);
                }
                break;
            case 302:
                if (listener != null) {
                    // Reads the stored video, so it relies on onPrepared having run.
                    if (video.getCurrentBitStream().getDefinition() == 10) {
                        listener.onEvent(20, null);
                    } else {
                        listener.onEvent(19, null);
                    }
                }
                break;
            case 317:
                if (listener != null) {
                    listener.onEvent(18,null);
                }
                break;
            case 323:
                if (listener != null) {
                    if (video.getCurrentBitStream().getDefinition() == 10) {
                        listener.onEvent(20, null);
                    } else {
                        listener.onEvent(19, null);
                    }
                }
                break;
            case 325:
                if (listener != null) {
                    listener.onEvent(100,null);
                }
                break;
            case 328:
                // Only forwarded when setStream has recorded a Dolby stream the account lacks
                // rights for.
                if ((listener != null) && (pendingBitStream != null)) {
                    listener.onEvent(101,pendingBitStream);
                }
                break;
            case 329:
                if (listener != null) {
                    listener.onEvent(27,null);
                }
                break;
            case 336:
                if (listener != null) {
                    listener.onEvent(6,null);
                }
                break;
            default:
                break;
            }
        }
    };

    public PlayerListener listener;

    public TipReminderController(PlayerConfig2 config2, Context context2)
    {
        config = config2;
        context = context2;
    }

    @Override
    public void setPlayerListener(PlayerListener listener2)
    {
        listener = listener2;
    }

    /**
     * Stops and clears the checker and drops it, so the next scheduler builds a fresh one; does
     * nothing when no checker exists.
     */
    private void cancelPositionCheck()
    {
        if (positionChecker != null)
        {
            positionChecker.stop();
            positionChecker.clear();
            positionChecker = null;
        }
    }

    @Override
    public void setStreamsWithIndex(BitStream fromBitStream2, BitStream toBitStream2, int type) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "OnBitStreamChanging fromBitStream " + fromBitStream2 + ", toBitStream " + toBitStream2 + ", type " + type);
        }

        // The type must be stored before handleStreamChanging runs. streamChanging is set only
        // after the tip is sent, and while it is true the preview tip update is suppressed.
        streamChangeType = type;
        handleStreamChanging(fromBitStream2, toBitStream2, false, type);
        streamChanging = true;
    }

    /**
     * Called with the stream a switch actually reached; it does nothing beyond clearing
     * streamChanging unless a switch has been recorded first.
     */
    @Override
    public void removeStream(BitStream toBitStream2) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "OnBitStreamChanged mVideo.isPreview " + video.isPreview());
        }
        streamChanging = false;
        if ((toBitStream2 != null) && (fromBitStream != null) && (this.toBitStream != null))
        {
            // Dynamic range type 0 counts as SDR, any other value as HDR, matching
            // handleStreamChanging.
            boolean isLastFromSDR = fromBitStream.getDynamicRangeType() == 0;
            boolean isLastToSDR = this.toBitStream.getDynamicRangeType() == 0;
            boolean isToSDR = toBitStream2.getDynamicRangeType() == 0;
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "isLastFromSDR=" + isLastFromSDR + ", isLastToSDR=" + isLastToSDR + ", isToSDR=" + isToSDR);
            }
            // In audio switch mode 2, a recorded switch that changes audio type gets the Dolby
            // tips; otherwise a non-preview stream with benefit type 2 gets an HDR tip, or a VIP
            // success tip when it is SDR and VIP.
            if ((config.getAudioSwitchMode() == 2) && (this.toBitStream.getAudioType() != fromBitStream.getAudioType())) {
                handleAudioTypeChange(toBitStream2);
            } else if ((!video.isPreview()) && (toBitStream2.getBenefitType() == 2)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "OnBitStreamChanged toBitStream " + toBitStream2.getDynamicRangeType());
                }
                if (!isToSDR) {
                    TipSendHelper.sendHDRTip2(context, toBitStream2, tipClickListener);
                } else if (toBitStream2.isVip()) {
                    TipSendHelper.sendVipBitStreamSuccessTip(context, video, tipClickListener, toBitStream2);
                }
            }

            // 切换码率失败
            if ((this.toBitStream.getDefinition() != toBitStream2.getDefinition())
                    || (this.toBitStream.getAudioType() != toBitStream2.getAudioType())
                    || (isLastToSDR != isToSDR)) {
                // Any mismatch between the requested and the reached stream counts as a failed
                // switch. Example: recorded SDR to HDR but reached SDR picks the HDR-failed-to-SDR
                // tip first; a requested definition 10 that ends elsewhere picks the HDR switch
                // tip; anything else gets the generic failure tip.
                if ((isLastFromSDR) && (isToSDR) && (!isLastToSDR)) {
                    TipSendHelper.sendHDRBitStreamFailToSDR(toBitStream2);
                } else if((this.toBitStream.getDefinition() == 10) && (toBitStream2.getDefinition()!=10)){
                    TipSendHelper.sendHdrSwitchTip(toBitStream2);
                }else {
                    TipSendHelper.sendBitStreamChangedFail();
                }
            }
        }
    }

    /**
     * Audio type 1 counts as Dolby. A recorded non-Dolby to Dolby switch that reached Dolby gets
     * the Dolby preview tip. A recorded Dolby to non-Dolby switch that reached non-Dolby gets the
     * Dolby stream tip, or the VIP reminder when the stored switch type is 2. Other combinations
     * send nothing.
     */
    private void handleAudioTypeChange(BitStream toBitStream2) {
        boolean isFromDolby = fromBitStream.getAudioType() == 1;
        boolean isLastToDolby = this.toBitStream.getAudioType() == 1;
        boolean isToDolby = toBitStream2.getAudioType() == 1;
        if ((!isFromDolby) && (isLastToDolby)) {
            if (isToDolby) {
                TipSendHelper.sendDolbyPreviewTip(tipClickListener, toBitStream2);
            }
        } else if ((isFromDolby) && (!isLastToDolby) && (!isToDolby)) {
            if (streamChangeType != 2) {
                TipSendHelper.sendDolbyBitStreamTip(toBitStream2);
            } else {
                TipSendHelper.sendVipReminderTip();
            }
        }
    }

    /**
     * Clears state tied to one playback but leaves streamChanging and pendingBitStream, which
     * onCompleted and onStopping clear themselves.
     */
    @Override
    public void reset()
    {
        previewPending = true;
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "release");
        }
        cancelPositionCheck();
        adStarted = false;
        marketingData = null;
        tipShown = false;
    }

    /**
     * Reschedules the tail-tip check whatever the end flag says, using the end time or the
     * duration when the end time is 0 or less. Example: end time 0 and duration 1,800,000 ms put
     * the checkpoint at 1,795,000.
     */
    @Override
    public void onSkipChange(View footer, boolean end) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onSkipChange(" + end + ") mPlayer=" + player);
        }
        if ((player != null) && (video != null)) {
            cancelPositionCheck();
            // The checker is built on the calling thread's Looper.
            positionChecker = new PositionChecker(timeSupplier, Looper.myLooper());

            int progress = video.getEndTime();
            if (progress <= 0) {
                progress = player.getDuration();
            }
            positionChecker.addCheckPoint(progress - 5000, PositionChecker.CheckType.ONCE, hintReachListener);
            positionChecker.start();
        }
    }

    /**
     * A Dolby stream without Dolby rights triggers a tip and is remembered, so a click on that tip
     * (code 328) can hand the stream to the listener.
     */
    @Override
    public void setStream(BitStream stream)
    {
        boolean isDolbyStream = stream.getAudioType() == 1;
        boolean hasDolbyChip = PlayerSdkManager.getInstance().getAccountManager().hasDolbyRights();
        if ((isDolbyStream) && (!hasDolbyChip)) {
            TipSendHelper.sendDolbyStreamTip(tipClickListener, stream);
            pendingBitStream = stream;
        }
    }

    /**
     * Acts only for stream level 1001: VIP invalid reason 2 ends the ad tip; any other reason
     * sends the VIP bitstream failed tip.
     */
    @Override
    public void setStreamAt(int defaultStreamLevel, BitStream stream) {
        if (defaultStreamLevel == 1001) {
            if (PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason() != 2) {
                TipSendHelper.sendVipBitStreamFailedTip(context, video, tipClickListener, stream);
            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "sendAdStartBitStream,ConcurrentTip" + PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason());
                }
                TipSendHelper.sendAdEnd();
            }
        }
    }

    /**
     * One-shot: the ready flag is cleared before sending, so repeated data-ready callbacks produce
     * a single tip per ready ad.
     */
    private void sendCarouselAdTip(String carouselName) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "sendCarouselAdTip() mIsCarouselAdReady=" + carouselAdReady + ", mCarouselName=" + carouselName);
        }
        if ((carouselAdReady) && (carouselName != null)) {
            carouselAdReady = false;
            TipSendHelper.sendCarouselAdTip(carouselName);
        }
    }

    @Override
    public void setCarouselListener(CarouselListener uiPanelListener)
    {
        uiPanel = uiPanelListener;
    }

    /**
     * Retry path: it records the streams and sends retry tips with type 0, but leaves
     * streamChanging and streamChangeType untouched.
     */
    @Override
    public void setStreams(BitStream fromBitStream, BitStream toBitStream)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onBitStreamRetry");
        }
        handleStreamChanging(fromBitStream, toBitStream, true,0);
    }

    /**
     * Records the switch for removeStream and picks one tip by branch order: HDR to SDR on retry,
     * HDR to SDR, SDR to HDR, SDR to SDR on retry (a tip only when definition leaves 10), else a
     * generic change tip. Example: HDR to HDR, not a retry, falls through to the generic tip
     * unless audio switch mode is 2 and the audio type differs, which removeStream then handles. A
     * null stream records nothing.
     */
    private void handleStreamChanging(BitStream from, BitStream to, boolean isRetry, int type) {
        if ((from == null) || (to == null)) {
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "handleStreamChanging( from=" + from + ", to=" + to);
        }
        fromBitStream = from;
        this.toBitStream = to;
        boolean isFromHDR = fromBitStream.getDynamicRangeType() != 0;
        boolean isToSDR = to.getDynamicRangeType() == 0;
        boolean isToHDR = to.getDynamicRangeType() != 0;
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "handleStreamChanging isFromHDR " + isFromHDR + ", isToSDR " + isToSDR + ", isToHDR " + isToHDR);
        }

        if ((isFromHDR) && (isToSDR) && (isRetry)) {
            TipSendHelper.sendHDRBitStreamFailToSDR(to);//重试清晰度为SDR
        } else if ((isFromHDR) && (isToSDR)) {
            TipSendHelper.sendBitStreamHDRToSDR(to);//切换清晰度为SDR
        } else if ((!isFromHDR) && (isToHDR)) {
            TipSendHelper.sendBitStreamBecomeHDR(to);//切换清晰度为HDR
        } else if ((!isFromHDR) && (isToSDR) && (isRetry)) {
            if ((from.getDefinition() == 10) && (to.getDefinition() != 10)) {
                TipSendHelper.sendHdrSwitchTip(to);
            }
        } else if ((config.getAudioSwitchMode() != 2) || (from.getAudioType() == to.getAudioType())) {
            TipSendHelper.sendBitstreamChangeTip(to);
        }
    }

    @Override
    public void addListener(PlayerEventListener listener)
    {
        player = listener;
    }

    @Override
    public void setVideoProvider(IVideoProvider videoProvider1)
    {
        videoProvider = videoProvider1;
    }

    /**
     * Builds a new request from the current field values each time; no callback is set here.
     */
    private TipRequest buildTipRequest()
    {
        return new TipRequest().setContext(context).setVideo(video).setPlayer(player).setConfig(config)
                .setTipEnabled(adStarted).setBenefitVip(concurrentAdShown)
                .setTipClickListener(tipClickListener)
                .setVipFlag(playRateSupported)
                .setMarketingData(marketingData);
    }
    /**
     * Only the first call after a prepare, reset or stop sends tips and schedules the checker;
     * later calls just restart a checker that is not running.
     */
    @Override
    public void onPreviewInfoReady(PlayerEventListener eventListener, IMedia video, int path, int bitstream) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onPreviewInfoReady");
        }
        if (previewPending) {
            // No preview tip while a switch is in progress or for AIWATCH sources, but the checker
            // is still scheduled below.
            if ((streamChanging) || ((videoProvider != null) && (videoProvider.getSourceType() == com.norlelor.video.lib.share.sdk.player.SourceType.AIWATCH))) {
            } else {
                TipRequest request = buildTipRequest();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "TipSendHelper.updateTips(" + request + ")");
                }
                TipSendHelper.updateTips(request);
                tipShown = true;
            }

            // The flag was already copied into the request above, so clearing it affects only
            // later requests.
            playRateSupported = false;
            cancelPositionCheck();
            positionChecker = new PositionChecker(timeSupplier, Looper.myLooper());
            // Without a video the checker is created and started with no checkpoint, so no tail
            // tip fires.
            if (this.video != null) {
                int progress = this.video.getEndTime();
                if (progress <= 0) {
                    progress = player.getDuration();
                }
                positionChecker.addCheckPoint(progress - 5000, PositionChecker.CheckType.ONCE, hintReachListener);
            }
            if (positionChecker != null) {
                positionChecker.start();
            }
        }
        previewPending = false;

        if ((positionChecker != null) && (!positionChecker.isStarted())) {
            positionChecker.start();
        }
    }

    /**
     * A type 1 ad in carousel mode ends with a one-time tip; a type 2 ad discards any pending
     * carousel ad tip.
     */
    @Override
    public void onAdStarted(PlayerEventListener eventListener, IMedia video, int type)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onAdStarted" + type + carouselMode);
        }
        if ((type == 1) && (carouselMode)) {
            TipSendHelper.sendAdEndOnce();
        } else if (type == 2) {
            carouselAdReady = false;
        }
    }

    /**
     * Stores the carousel mode for onAdStarted; for type 2 the UI panel is told the carousel
     * channel, and its data callback can then send the carousel ad tip.
     */
    @Override
    public void onCarouselAdStarted(PlayerEventListener eventListener, IMedia video, int type, boolean carouselMode)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onAdStarted" + type + carouselMode);
        }
        this.carouselMode = carouselMode;
        if ((type == 1) && (carouselMode)) {
            TipSendHelper.sendAdStartTip();
        } else if ((type == 2) && (this.video != null)) {
            uiPanel.onCarouselChanged(this.video.getCarouselChannel(), videoProviderListener);
        }
    }

    /**
     * Clears more than reset does, so the next video starts with no pending Dolby stream and no
     * switch in progress.
     */
    @Override
    public void onCompleted(PlayerEventListener eventListener, IMedia video)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onCompleted");
        }
        reset();
        previewPending = true;
        streamChanging = false;
        adStarted = false;
        pendingBitStream = null;
    }

    /**
     * Drops any remembered Dolby stream so a later click on its tip forwards nothing.
     */
    @Override
    public boolean onError(PlayerEventListener eventListener, IMedia video, ISdkError error)
    {
        pendingBitStream = null;
        return false;
    }

    @Override
    public void onRendered(PlayerEventListener eventListener, IMedia video)
    {
    }

    /**
     * Stores the media as an IVideo and resets the per-video preview and questionnaire flags
     * before any preview info arrives.
     */
    @Override
    public void onPrepared(PlayerEventListener eventListener, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onPrepared" + this.video);
        }
        previewPending = true;
        questionnaireShown = false;

        this.video = ((IVideo)video);
        sourceType = this.video.getSourceType();
    }

    @Override
    public void onPlayStart(PlayerEventListener eventListener, IMedia video)
    {
    }

    @Override
    public void onBuffering(PlayerEventListener eventListener, IMedia video) {
    }

    @Override
    public void onBufferStateChanged(PlayerEventListener eventListener, IMedia video, boolean isBuffering)
    {
    }

    @Override
    public void onVideoSizeChanged(PlayerEventListener eventListener, IMedia video)
    {
    }

    /**
     * Ends the playback's tip state the same way as completion, except that the pending Dolby
     * stream is kept.
     */
    @Override
    public void onStopping(PlayerEventListener eventListener, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onStopping");
        }
        reset();
        previewPending = true;

        adStarted = false;
        streamChanging = false;
    }

    @Override
    public void onPlayEnd(PlayerEventListener eventListener, IMedia video)
    {
    }

    /**
     * Code 100 carries an AdItem: type 2 ads not of deliver type 4 either mark a carousel ad ready
     * or send a concurrent or middle-ad tip, depending on VIP invalid reason 2; type 1
     * questionnaire ads send a tail tip. Code 301 sends a ready tip, 600 enables tips, 800 may
     * send a concurrent tip.
     */
    @Override
    public void onAdInfo(PlayerEventListener eventListener, int what, Object extra) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onAdInfo(what=" + what + ", extra=" + extra + ")");
        }
        switch (what)
        {
        case 100:
        {
            AdItem item = (AdItem)extra;
            if ((item.getType() == 2) && (item.getAdDeliverType() != 4))
            {
                if (sourceType == com.norlelor.video.lib.share.sdk.player.SourceType.CAROUSEL) {
                    carouselAdReady = true;
                } else if (PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason() == 2) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(tag, "sendMiddleAdStartConcurrentTip");
                    }
                    TipSendHelper.sendAdStartConcurrentTip();
                }
                else
                {
                    TipSendHelper.sendMiddleAdStartTip2();
                }
            }
            else if ((item.getType() == 1) && (item.isQuestionnaire()))
            {
                TipSendHelper.sendAdTailTip();
                questionnaireShown = true;
            }
            break;
        }
        case 301:
            if (sourceType == com.norlelor.video.lib.share.sdk.player.SourceType.CAROUSEL) {
                TipSendHelper.sendCarouselMiddleAdReadyTip(context);
            } else {
                TipSendHelper.sendMiddleAdReadyTip(context);
            }
            break;
        case 600:
            adStarted = true;
            break;
        case 800:
            concurrentAdShown = true;
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "sendAdStartConcurrentTip" + questionnaireShown + PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason());
            }
            // Skipped once a questionnaire ad was shown or for carousel sources.
            if ((!questionnaireShown) && (sourceType != com.norlelor.video.lib.share.sdk.player.SourceType.CAROUSEL) && (PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason() == 2)) {
                TipSendHelper.sendAdStartConcurrentTip();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public String onExtraInfo(PlayerEventListener eventListener, int what, Object extra)
    {
        return null;
    }

    /**
     * Only the support flag is kept; the isVip argument is not read.
     */
    @Override
    public void onPlayRateSupported(int isVip, boolean support)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onPlayRateSupported:" + support);
        }
        playRateSupported = support;
    }

    @Override
    public void onEvent(int msg, int arg)
    {
    }

    /**
     * Stores the data for later requests; if preview tips are already on screen, they are
     * refreshed right away with it.
     */
    private void handleTipMarketingData(InteractiveMarketingData data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "handleTipMarketingDataReady data:" + data);
        }
        marketingData = data;
        if (tipShown) {
            TipRequest request = buildTipRequest();
            TipSendHelper.refreshPreview(request);
        }
    }

    /**
     * A null video or missing marketing data is only logged and leaves the stored data as it was.
     */
    @Override
    public void onReady(int arg, IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onReady ");
        }
        if ((video==null)||(video.getInteractiveMarketingData()==null)) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(tag, "data is null");
            }
        }else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onReady " + video.getInteractiveMarketingData().getCode() + " " + video.getInteractiveMarketingData().getId() + " " + video.getInteractiveMarketingData().getContent());
            }
            handleTipMarketingData(video.getInteractiveMarketingData());
        }
    }
}
