package com.norlelor.video.player.lib.base;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ObserverManager;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.Tip;
import com.norlelor.video.lib.share.sdk.player.TipExtra;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PlaylistSettings;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TipSendHelper
{
  /**
   * Holds the last priority tip type actually sent. It starts at -1, which is not in the list, so
   * the first rotation begins at the list head. It is shared by all callers because it is static.
   */
  private static int lastTipType = -1;
  /**
   * Order matters: it sets the rotation order in updateTips. Each entry needs a matching case in
   * sendTipOfType, or it is never sent.
   */
  public static final List<Integer> priorityTipTypes = new ArrayList();

  static
  {
    priorityTipTypes.add(Integer.valueOf(308));
    priorityTipTypes.add(Integer.valueOf(325));
  }

  // Returns the type that follows paramInt in the list (wrapping around), or the first one if paramInt is not in the list.
  private static int getNextTipType(List<Integer> paramList, int paramInt)
  {
    if (paramList.contains(Integer.valueOf(paramInt)))
    {
      for (int i = 0; i < paramList.size(); i++)
        if (((Integer)paramList.get(i)).intValue() == paramInt)
          return ((Integer)paramList.get((i + 1) % paramList.size())).intValue();
      return paramList.get(0).intValue();
    }
    return paramList.get(0).intValue();
  }

  public static void updateTips(TipRequest paramTipRequest)
  {
    // Carousel sources and requests without a video get no tips at all; every later step
    // dereferences the video, so this check must stay first.
    if ((paramTipRequest.getVideo() == null) || (paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.CAROUSEL))
      return;
    // The preview check runs before everything else, and a preview tip that has been sent
    // suppresses all other tips for this update.
    boolean bool1 = switchPreview2(paramTipRequest);
    long l = paramTipRequest.getVideo().getEndTime();
    int duration = paramTipRequest.getPlayer().getDuration();
    // A non-positive end time falls back to the player duration, so a video without an explicit
    // end point is measured against its full length.
    if (l <= 0L)
      l = duration;
    boolean bool2;
    // Within the last 10000 ms of the end point (10 s before the end time, or before the duration
    // when no end time is set) no routine tips are sent. Example: end time 600000 and play time
    // 595000 gives 595000 > 590000, so updateTips stops here.
    if (paramTipRequest.getVideo().getVideoPlayTime() > l - 10000L)
      bool2 = true;
    else
      bool2 = false;
    LogUtils.d("Player/Tip/TipSendHelper", "updateTips: isPreviewTipSended=" + bool1 + ", isPlayNextOnly=" + bool2);
    if ((bool1) || (bool2))
      return;
    // History and replay tips go out before the count-limited tips and do not depend on the tip
    // configuration or on the rotation below.
    sendHistoryOrJumpTip(paramTipRequest);
    ArrayList<TipParams> localArrayList = JsonUtils2.parseTips(paramTipRequest.getConfig().getTipConfigJson());
    // A fresh callback is installed before any count-limited tip is tried, because
    // applyCompareCount and the send paths read it from the request.
    paramTipRequest.setCallback(new TipCallback());
    sendTipByType(localArrayList, paramTipRequest);
    // Priority tips rotate: the search starts after the type sent last time, so 308 and 325 take
    // turns across calls instead of one always winning.
    int i = lastTipType;
    LogUtils.d("tipdev", "int tipType = sLastTipType;" + lastTipType);
    // Each priority type is tried at most once per call, and the loop stops at the first one
    // actually sent, so at most one priority tip goes out per update.
    for (int j = priorityTipTypes.size(); j > 0; j--)
    {
      i = getNextTipType(priorityTipTypes, i);
      LogUtils.d("tipdev", "getNextItemInListLoop 取出 tipType=" + i);
      boolean bool3 = sendTipOfType(i, localArrayList, paramTipRequest);
      LogUtils.d("tipdev", "isSend=" + bool3);
      if (bool3)
        return;
    }
  }

  public static void refreshPreview(TipRequest paramTipRequest)
  {
    switchPreview2(paramTipRequest);
  }

  private static void sendTipByType(ArrayList<TipParams> paramArrayList, TipRequest paramTipRequest)
  {
    // The skip-ad tip is sent on every eligible update in addition to, not instead of, the
    // priority tip. It reads config entry type 2.
    sendSkipAdTip2(paramTipRequest, findTipItem(paramArrayList, 2));
  }

  /**
   * Maps a priority tip type to its sender and its config entry type (308 uses entry 1, 325 uses
   * entry 3). Unknown types report false so the rotation moves on.
   */
  private static boolean sendTipOfType(int paramInt, ArrayList<TipParams> paramArrayList, TipRequest paramTipRequest)
  {
    boolean bool;
    switch (paramInt)
    {
    case 308:
      bool = sendSelectionTip(paramTipRequest, findTipItem(paramArrayList, 1));
      break;
    case 325:
      bool = sendLoginTip2(paramTipRequest, findTipItem(paramArrayList, 3));
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }

  /**
   * Returns the first params entry with the given type, or null for an empty or null list or when
   * nothing matches. A null result makes applyCompareCount refuse the tip.
   */
  private static TipParams findTipItem(ArrayList<TipParams> paramArrayList, int paramInt)
  {
    if (!ListUtils.isEmpty(paramArrayList))
    {
      Iterator<TipParams> localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        TipParams localTipParams = localIterator.next();
        if (paramInt == localTipParams.getTimeout())
          return localTipParams;
      }
      return null;
    }
    return null;
  }

  private static boolean sendSkipAdTip2(TipRequest paramTipRequest, TipParams paramTipParams)
  {
    boolean bool = false;
    LogUtils.d("Player/Tip/TipSendHelper", "sendSkipAdTip(" + paramTipRequest.isVip() + ")");
    // Only non-live videos of at least 300000 ms (5 minutes) qualify. The null check lets a
    // missing video through to the duration test.
    if (((paramTipRequest.getVideo() == null) || (paramTipRequest.getVideo().getProvider().getSourceType() != SourceType.LIVE)) && (paramTipRequest.getPlayer().getDuration() >= 300000))
    {
      // VIPs get tip 320. Non-VIPs get tip 342 only when ads are enabled and the new-user free-ad
      // flag is set. Both draw on the same "skipad" counters.
      if ((paramTipRequest.isVip()) && (paramTipRequest.getConfig() != null))
      {
        if (applyCompareCount(paramTipRequest.getContext(), paramTipRequest.getCallback(), "skipad", paramTipRequest.getConfig(), paramTipParams))
        {
          Tip locals1 = TipFactory.getInstance().createTip(new TipInfo().setTipType(320).setStyle(203), 5, null, null);
          LogUtils.d("Player/Tip/TipSendHelper", "sendSkipAdTip() tip:" + locals1);
          sendTip(locals1);
          paramTipRequest.getCallback().onTipSent();
          bool = true;
        }
      }
      else if (paramTipRequest.getConfig() != null)
      {
        boolean bool1 = paramTipRequest.getConfig().isNewUserFreeAd();
        LogUtils.d("Player/Tip/TipSendHelper", "isNewUserFreeAd =" + bool1);
        if ((paramTipRequest.isTipEnabled()) && (bool1) && (applyCompareCount(paramTipRequest.getContext(), paramTipRequest.getCallback(), "skipad", paramTipRequest.getConfig(), paramTipParams)))
        {
          Tip locals = TipFactory.getInstance().createTip(new TipInfo().setTipType(342).setStyle(203), 5, null, null);
          LogUtils.d("Player/Tip/TipSendHelper", "sendSkipAdTipNewUser() tip:" + locals);
          sendTip(locals);
          paramTipRequest.getCallback().onTipSent();
          bool = true;
        }
      }
    }
    return bool;
  }

  private static boolean sendPreviewTip2(TipRequest paramTipRequest)
  {
    TipExtra localTipExtra = null;
    LogUtils.d("Player/Tip/TipSendHelper", "sendPreviewTip() param : " + ((paramTipRequest != null) && (paramTipRequest.getMarketingData() != null) ? paramTipRequest.getMarketingData().getText() : ""));
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendPreviewTip video.isPreview=" + paramTipRequest.getVideo().isPreview());
    // Live sources decide by the trailer flag of their live video, and others by isPreview. Either
    // way a false result sends nothing and reports false.
    if (paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.LIVE)
    {
      if (!paramTipRequest.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer())
        return false;
    }
    else if (!paramTipRequest.getVideo().isPreview())
      return false;
    ErrorListener localErrorListener = null;
    // The error listener is attached only to real previews from non-special sources, or to live
    // trailers. Otherwise the tip goes out with no listener.
    if (((paramTipRequest.getVideo().isPreview()) && (!DataUtils.isSpecialSource(paramTipRequest.getVideo().getSourceType()))) || ((paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.LIVE) && (paramTipRequest.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer())))
      localErrorListener = paramTipRequest.getTipClickListener();
    paramTipRequest.getMarketingData();
    LogUtils.d("Player/Tip/TipSendHelper", "sendPreviewTip tipTxt : " + (paramTipRequest.getMarketingData() != null ? paramTipRequest.getMarketingData().getText() : ""));
    // This persistent, immediate tip uses Integer.MAX_VALUE as its duration, so it stays until
    // something replaces it. The text comes from the preview info when present.
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setPersistent(true).setTipType(301).setImmediate(true), 2147483647, localErrorListener, paramTipRequest.getMarketingData() != null ? new TipExtra().setTipText(paramTipRequest.getMarketingData().getText()).setSubText(paramTipRequest.getMarketingData().getSubText()) : localTipExtra));
    return true;
  }

  public static void sendHDRTip2(Context paramContext, BitStream paramBitStream, ErrorListener paramErrorListener)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHDRTip(" + paramBitStream + ")");
    if (paramBitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendHDRTip bitstream.isPreview=" + paramBitStream.getBenefitType());
      // The error listener is kept only when the benefit type is 2. The tip itself is sent for any
      // non-null bitstream.
      if (paramBitStream.getBenefitType() != 2)
        paramErrorListener = null;
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setPersistent(true).setTipType(317), 2147483647, paramErrorListener, null));
    }
  }

  public static void sendVipBitStreamFailedTip(Context paramContext, IVideo paramIVideo, ErrorListener paramErrorListener, BitStream paramBitStream)
  {
    if (paramBitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendVipBitStreamFailedTip bitstream.isPreview=" + paramBitStream.getBenefitType());
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(302), 5, paramErrorListener, new TipExtra().setBitStream(paramBitStream)));
    }
  }

  public static void sendVipBitStreamSuccessTip(Context paramContext, IVideo paramIVideo, ErrorListener paramErrorListener, BitStream paramBitStream)
  {
    if (paramBitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendVipBitStreamSuccessTip bitstream.isPreview=" + paramBitStream.getBenefitType());
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setPersistent(true).setTipType(323), 2147483647, paramErrorListener, new TipExtra().setBitStream(paramBitStream)));
    }
  }

  private static void sendHistoryOrJumpTip(TipRequest paramTipRequest)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHistoryOrJumpTip");
    int i = paramTipRequest.getVideo().getVideoPlayTime();
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "history time: " + i);
    // A play time of -2 triggers the replay or play-next tip, except in playlist loop mode or
    // single-video loop.
    if ((i == -2) && (!PlaylistSettings.getInstance().isLoopMode()) && (!paramTipRequest.getVideo().isFromSingleVideoLoop()))
      sendReplayOrPlayNextTip();
    int j = paramTipRequest.getVideo().getHeaderTime();
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "headerTime: " + j);
    // Both branches send the history tip for any positive play time, so the config flag does not
    // change the outcome here.
    if (paramTipRequest.getConfig().isHistoryTipEnabled())
    {
      if (i > 0)
        sendHistoryTip();
    }
    else if (i > 0)
      sendHistoryTip();
  }

  private static void sendHistoryTip()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHistoryTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setTipType(305), 5, null, null));
  }

  private static void sendReplayOrPlayNextTip()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendReplayOrPlayNextTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setTipType(304), 5, null, null));
  }

  public static void sendCheckTailTip2(Context paramContext, IVideo paramIVideo, boolean paramBoolean, PlayerConfig2 paramPlayerConfig2)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", ">>sendCheckTailTip(video:" + paramIVideo + ", isSameAlbum:" + paramBoolean + ")");
    // No tail tip for null, live or carousel videos, nor for previews while loop mode is on.
    if ((paramIVideo == null) || (paramIVideo.getProvider().getSourceType() == SourceType.LIVE) || (paramIVideo.getProvider().getSourceType() == SourceType.CAROUSEL) || ((PlaylistSettings.getInstance().isLoopMode()) && (paramIVideo.isPreview())))
      return;
    // Non-series videos, a different album, or an excluded channel get the generic tip 316.
    // Otherwise tip 307 is sent.
    if ((!paramIVideo.isTvSeries()) || (!paramBoolean) || (paramPlayerConfig2.isChannelExcluded(paramIVideo.getChannelId())))
    {
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(316), 5, null, new TipExtra().setVideo(paramIVideo)));
      return;
    }
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(307), 5, null, new TipExtra().setVideo(paramIVideo)));
    LogUtils.d("Player/Tip/TipSendHelper", "即将播放：");
  }

  private static boolean sendSelectionTip(TipRequest paramTipRequest, TipParams paramTipParams)
  {
    boolean bool = false;
    if (paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.LIVE)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip isLive");
    }
    else
    {
      SourceType localSourceType = paramTipRequest.getVideo().getProvider().getSourceType();
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip type=" + localSourceType);
      if (!DataUtils.isSpecialSource(localSourceType))
      {
        if (paramTipRequest.getVideo().isPreview())
        {
          if (LogUtils.mIsDebug)
            LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip isPreview");
        }
        else
        {
          int channelId = paramTipRequest.getVideo().getChannelId();
          boolean isBoDan = paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.BO_DAN;
          // Channels 1, 4 and 15 are treated as single-title channels. For non-series albums
          // there, with a non-BO_DAN source, the selection tip is skipped.
          boolean isSingleChannel = (channelId == 1) || (channelId == 4) || (channelId == 15);
          if ((!paramTipRequest.getVideo().getAlbum().isSeries()) && (isSingleChannel) && (!isBoDan))
          {
            if (LogUtils.mIsDebug)
              LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip id=" + channelId);
          }
          else if ((paramTipRequest.getVideo().getKind() == IVideo.VideoKind.VIDEO_SINGLE) && (localSourceType != SourceType.BO_DAN) && (localSourceType != SourceType.DAILY_NEWS) && (paramTipRequest.getVideo().getPlaylistSource() != 1))
          {
            if (LogUtils.mIsDebug)
              LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip return");
          }
          else if (paramTipRequest.getConfig().isSelectionPanelShown())
          {
            if (LogUtils.mIsDebug)
              LogUtils.w("Player/Tip/TipSendHelper", "sendSelectionTip: selection panel already shown");
          }
          else
          {
            boolean bool1 = applyCompareCount(paramTipRequest.getContext(), paramTipRequest.getCallback(), "selection", paramTipRequest.getConfig(), paramTipParams);
            LogUtils.d("Player/Tip/TipSendHelper", "TipSendHelper want to show selectionTip compareCount=" + bool1);
            if (bool1)
            {
              Tip locals = TipFactory.getInstance().createTip(new TipInfo().setTipType(308).setClickable(true), 5, null, null);
              LogUtils.d("Player/Tip/TipSendHelper", "TipSendHelper want to show selectionTip sendTip=" + locals);
              sendTip(locals);
              paramTipRequest.getCallback().onTipSent();
              // Recorded only after a successful send, so the next rotation begins after this
              // type.
              lastTipType = 308;
              bool = true;
            }
          }
        }
      }
    }
    return bool;
  }

  public static void sendMiddleAdReadyTip(Context paramContext)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendMiddleAdReadyTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(309), 2147483647, null, null));
  }

  public static void sendCarouselMiddleAdReadyTip(Context paramContext)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendCarouselMiddleAdReadyTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(309), 5, null, null));
  }

  public static void sendMiddleAdStartTip2()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendMiddleAdStartTip()");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setTipType(314), 2147483647, null, null));
  }

  public static void sendCarouselAdTip(String paramString)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendCarouselAdTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(313), 5, null, new TipExtra().setMessage(paramString)));
  }

  public static void sendBitstreamChangeTip(BitStream paramBitStream)
  {
    if (paramBitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendBitstreamChangeTip, toDefinition.isVip()=" + paramBitStream.isVip() + ", playtype=" + paramBitStream.getBenefitType());
      // A VIP bitstream with a benefit type other than 1 gets the styled VIP tip 315. All other
      // bitstreams get tip 312.
      if ((paramBitStream.isVip()) && (paramBitStream.getBenefitType() != 1))
        sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(315).setStyle(203), 5, null, new TipExtra().setBitStream(paramBitStream)));
      else
        sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(312), 5, null, new TipExtra().setBitStream(paramBitStream)));
    }
  }

  public static void sendBitStreamHDRToSDR(BitStream paramBitStream)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendBitStreamHDRToSDR");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(318), 5, null, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendHDRBitStreamFailToSDR(BitStream paramBitStream)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHDRBitStreamFailToSDR");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(321), 5, null, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendHdrSwitchTip(BitStream paramBitStream)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(322), 5, null, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendBitStreamChangedFail()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendBitStreamChangedFail");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(338), 5, null, null));
  }

  public static void sendBitStreamBecomeHDR(BitStream paramBitStream)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendBitStreamBecomeHDR");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(319).setStyle(203), 5, null, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendDolbyStreamTip(ErrorListener paramErrorListener, BitStream paramBitStream)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(328), 10, paramErrorListener, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendDolbyPreviewTip(ErrorListener paramErrorListener, BitStream paramBitStream)
  {
    // A user with Dolby rights gets a short styled tip. Otherwise the tip lasts for the preview
    // time converted from ms to seconds (30000 gives 30). This branch dereferences the bitstream
    // without a null check.
    if (PlayerSdkManager.getInstance().getAccountManager().hasDolbyRights())
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(331).setStyle(203), 5, null, null));
    else
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(329), paramBitStream.getDolbyPreviewTime() / 1000, paramErrorListener, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendDolbyBitStreamTip(BitStream paramBitStream)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(333).setStyle(203), 3, null, new TipExtra().setBitStream(paramBitStream)));
  }

  public static void sendVipReminderTip()
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(335).setStyle(203), 3, null, null));
  }

  public static void sendAdStartTip()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendAdStartTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setTipType(311), 2147483647, null, null));
  }

  public static void sendAdStartConcurrentTip()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendAdStartConcurrentTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(326), 2147483647, null, null));
  }

  public static void sendAdEnd()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendAdEnd");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(327), 5, null, null));
  }

  public static void sendAdEndOnce()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendAdEnd");
    // A duration of 0 is passed here, unlike the 5 used by sendAdEnd.
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(310), 0, null, null));
  }

  public static void sendAdTailTip()
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(324), 5, null, null));
  }

  public static void sendPreviewBuyTip(ErrorListener paramErrorListener)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(343), 8, paramErrorListener, null));
  }

  private static boolean sendLoginTip2(TipRequest paramTipRequest, TipParams paramTipParams)
  {
    boolean bool = false;
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendLoginTip()");
    // Sent only when isNeedSend holds and the "login" counters allow it. The clickable tip asks
    // for login.
    if ((isNeedSend(paramTipRequest.getVideo(), paramTipRequest.getConfig(), paramTipRequest.getContext())) && (applyCompareCount(paramTipRequest.getContext(), paramTipRequest.getCallback(), "login", paramTipRequest.getConfig(), paramTipParams)))
    {
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setTipType(325).setNeedLogin(true).setClickable(true), 10, paramTipRequest.getTipClickListener(), null));
      paramTipRequest.getCallback().onTipSent();
      lastTipType = 325;
      bool = true;
    }
    return bool;
  }

  private static boolean switchPreview2(TipRequest paramTipRequest)
  {
    boolean bool = false;
    if (paramTipRequest.getVideo() != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "switchPreview()");
      IVideo localIVideo;
      if (paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.LIVE)
        localIVideo = paramTipRequest.getVideo().getProvider().getLiveVideo();
      else
        localIVideo = paramTipRequest.getVideo();
      if (localIVideo != null)
      {
        // Albums whose VIP type checks as "1" use the trailer tip 336, and all others use the
        // normal preview tip 301. Live sources check the album of their live video.
        boolean bool1 = VIPType.checkVipType("1", localIVideo.getAlbum());
        if (LogUtils.mIsDebug)
          LogUtils.d("Player/Tip/TipSendHelper", ">>switchPreview tennis" + bool1);
        if (bool1)
          bool = switchPreviewTrailer(paramTipRequest);
        else
          bool = sendPreviewTip2(paramTipRequest);
      }
    }
    return bool;
  }

  private static boolean switchPreviewTrailer(TipRequest paramTipRequest)
  {
    boolean bool = false;
    boolean bool1;
    if (paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.LIVE)
      bool1 = paramTipRequest.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer();
    else
      bool1 = paramTipRequest.getVideo().isPreview();
    if (bool1)
    {
      ErrorListener localErrorListener = null;
      if (((paramTipRequest.getVideo().isPreview()) && (!DataUtils.isSpecialSource(paramTipRequest.getVideo().getSourceType()))) || ((paramTipRequest.getVideo().getProvider().getSourceType() == SourceType.LIVE) && (paramTipRequest.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer())))
        localErrorListener = paramTipRequest.getTipClickListener();
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setPersistent(true).setTipType(336), 2147483647, localErrorListener, null));
      bool = true;
    }
    return bool;
  }

  public static void sendTip(Tip params)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", ">>sendTip:" + params);
    // Delivery is only an observer broadcast. Whether anything is displayed depends on the
    // registered tip observers.
    ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_arraived", params, 0);
  }

  private static boolean isNeedSend(IVideo paramIVideo, PlayerConfig2 paramPlayerConfig2, Context paramContext)
  {
    boolean bool = false;
    // Previews and missing video or config never get the login tip.
    if ((paramIVideo != null) && (paramPlayerConfig2 != null) && (!paramIVideo.isPreview()))
    {
      boolean bool1;
      if (paramIVideo.getCurrentBitStream() != null)
      {
        int i = paramIVideo.getCurrentBitStream().getDefinition();
        // Requires the current definition to be 2 or 4, the user to be logged out, and some
        // bitstream to have definition 5 with control type 1.
        bool1 = (i == 2) || (i == 4);
      }
      else
        bool1 = false;
      boolean bool2 = paramPlayerConfig2.isLogin(paramContext);
      List<BitStream> localList = paramIVideo.getAllBitStreams();
      boolean bool3 = false;
      if (!ListUtils.isEmpty(localList))
      {
        Iterator<BitStream> localIterator = localList.iterator();
        while (localIterator.hasNext())
        {
          BitStream localBitStream = localIterator.next();
          if ((localBitStream.getDefinition() == 5) && (localBitStream.getCtrlType() == 1))
          {
            bool3 = true;
            break;
          }
        }
      }
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "isNeedSend is720P/isLogin/isLoginBitStream:" + bool1 + "/" + bool2 + "/" + bool3);
      if ((bool1) && (!bool2) && (bool3))
        bool = true;
    }
    return bool;
  }

  // Allows the tip only while the stored show counts are below the limits of its params.
  private static boolean applyCompareCount(Context paramContext, TipCallback paramTipCallback, String paramString, PlayerConfig2 paramPlayerConfig2, TipParams paramTipParams)
  {
    boolean bool = false;
    // A null result from getCounts blocks the tip.
    int[] arrayOfInt = paramTipCallback.getCounts(paramContext, paramPlayerConfig2.getTipCountKey(), paramString);
    if (arrayOfInt != null)
    {
      int i = arrayOfInt[0];
      int j = arrayOfInt[1];
      int k;
      int m;
      if (paramTipParams != null)
      {
        k = paramTipParams.getPosition();
        m = paramTipParams.getOffset();
      }
      else
      {
        m = 0;
        k = 0;
      }
      // Both limits must be positive with the per-show limit not above the total, and both stored
      // counts must be below their limits. Example: counts [2, 9] with limits 3/10 pass, while [3,
      // 9] fail.
      if ((k > 0) && (m > 0) && (k <= m) && ((i >= 0) || (j >= 0)) && (i < k) && (j < m))
      {
        // The counts are saved as read; any incrementing is left to saveCounts. This runs before
        // the tip is actually sent.
        paramTipCallback.saveCounts(paramContext, paramString, i, j, paramPlayerConfig2.getTipCountKey());
        bool = true;
      }
    }
    return bool;
  }

  public static void sendSingleMovieLoopTip(boolean paramBoolean)
  {
    // true selects tip 340 and false selects 341, each shown for 3.
    Tip locals = TipFactory.getInstance().createTip(new TipInfo().setTipType(paramBoolean ? 340 : 341), 3, null, null);
    LogUtils.d("Player/Tip/TipSendHelper", "sendSingleMovieLoopTip use=" + paramBoolean + " tip=" + locals);
    sendTip(locals);
  }
}
