/*
 * Decides which on-screen player tips to raise and publishes each one by passing a Tip built by
 * TipFactory to ObserverManager under a single message key. The main path is updateTips. It first
 * tries a preview tip and stops if one was sent or playback is near its end. Otherwise it sends a
 * resume-point tip, then a skip-ad tip, then at most one tip from a rotating priority list, using
 * per-type limits parsed from the config JSON and show counts kept through a TipCallback. The many
 * public send methods are single-shot helpers for player events such as ads, bitstream changes,
 * HDR and Dolby. The only state shared between calls is the static lastTipType, which drives the
 * rotation.
 */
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
import com.norlelor.video.player.lib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TipSendHelper
{
  /**
   * Type of the last rotating tip actually sent, or -1 before any. Only sendSelectionTip and
   * sendLoginTip set it. It lives for the whole process and is shared by every caller.
   */
  private static int lastTipType = -1;
  /**
   * The order of this list is the rotation order used by updateTips. sendTipOfType handles only
   * 308 and 325, so any other type added here will always report "not sent".
   */
  public static final List<Integer> priorityTipTypes = new ArrayList();

  static
  {
    priorityTipTypes.add(Integer.valueOf(308));
    priorityTipTypes.add(Integer.valueOf(325));
  }

  // Returns the type that follows tipType in the list (wrapping around), or the first one if tipType is not in the list.
  private static int getNextTipType(List<Integer> tipTypes, int tipType)
  {
    // Requires a non-empty list, because every return path reads an element. With [308, 325], -1
    // gives 308, 308 gives 325, and 325 gives index (1 + 1) % 2 = 0, which is 308 again.
    if (tipTypes.contains(Integer.valueOf(tipType)))
    {
      for (int i = 0; i < tipTypes.size(); i++)
        if (tipTypes.get(i).intValue() == tipType)
          return tipTypes.get((i + 1) % tipTypes.size()).intValue();
      return tipTypes.get(0).intValue();
    }
    return tipTypes.get(0).intValue();
  }

  /**
   * Entry point for the periodic tip check. At most one preview tip, one history or replay tip,
   * one skip-ad tip and one rotating tip can come out of a single call.
   */
  public static void updateTips(TipRequest request)
  {
    // A null video or a carousel source gets no tips at all. Later steps dereference the video
    // without checking it again.
    if ((request.getVideo() == null) || (request.getVideo().getProvider().getSourceType() == SourceType.CAROUSEL))
      return;
    // The preview check runs first and always runs. When it sends something, every other tip is
    // suppressed for this call.
    boolean isPreviewTipSent = switchPreview2(request);
    long endTime = request.getVideo().getEndTime();
    int duration = request.getPlayer().getDuration();
    // A non-positive end time from the video falls back to the player's duration. For example,
    // endTime 0 with duration 600000 gives a cutoff of 590000.
    if (endTime <= 0L)
      endTime = duration;
    boolean isPlayNextOnly;
    // Inside the final 10000 of the end time, in the same units as getEndTime and getDuration,
    // ordinary tips are skipped.
    if (request.getVideo().getVideoPlayTime() > endTime - 10000L)
      isPlayNextOnly = true;
    else
      isPlayNextOnly = false;
    LogUtils.d("Player/Tip/TipSendHelper", "updateTips: isPreviewTipSended=" + isPreviewTipSent + ", isPlayNextOnly=" + isPlayNextOnly);
    if ((isPreviewTipSent) || (isPlayNextOnly))
      return;
    sendHistoryOrJumpTip(request);
    ArrayList<TipParams> tipParamsList = JsonUtils.parseTips(request.getConfig().getTipConfigJson());
    // The callback must be set before the skip-ad and rotating tips run, because applyCompareCount
    // reads and saves show counts through request.getCallback().
    request.setCallback(new TipCallback());
    sendTipByType(tipParamsList, request);
    int tipType = lastTipType;
    LogUtils.d("tipdev", "int tipType = sLastTipType;" + lastTipType);
    // Tries each priority type at most once, starting with the one after lastTipType, and stops at
    // the first one sent. With lastTipType 308 the order is 325 then 308. When neither passes its
    // checks, nothing is sent and lastTipType is unchanged.
    for (int j = priorityTipTypes.size(); j > 0; j--)
    {
      tipType = getNextTipType(priorityTipTypes, tipType);
      LogUtils.d("tipdev", "getNextItemInListLoop 取出 tipType=" + tipType);
      boolean isSent = sendTipOfType(tipType, tipParamsList, request);
      LogUtils.d("tipdev", "isSend=" + isSent);
      if (isSent)
        return;
    }
  }

  /**
   * Re-evaluates only the preview or trailer tip and ignores the result, without touching counts,
   * history or the rotation.
   */
  public static void refreshPreview(TipRequest request)
  {
    switchPreview2(request);
  }

  /**
   * Sends the skip-ad tip using the config entry matched by value 2. Whether it was sent does not
   * affect the rotation that follows.
   */
  private static void sendTipByType(ArrayList<TipParams> tipParamsList, TipRequest request)
  {
    sendSkipAdTip2(request, findTipItem(tipParamsList, 2));
  }

  /**
   * Maps a rotation type to its sender and its config entry: 308 uses entry 1 with the selection
   * tip, and 325 uses entry 3 with the login tip. Any other value returns false without sending.
   */
  private static boolean sendTipOfType(int tipType, ArrayList<TipParams> tipParamsList, TipRequest request)
  {
    boolean isSent;
    switch (tipType)
    {
    case 308:
      isSent = sendSelectionTip(request, findTipItem(tipParamsList, 1));
      break;
    case 325:
      isSent = sendLoginTip(request, findTipItem(tipParamsList, 3));
      break;
    default:
      isSent = false;
      break;
    }
    return isSent;
  }

  /**
   * Returns the first entry whose getTimeout() equals the requested value, or null for an empty
   * list or no match. A null result makes applyCompareCount deny the tip.
   */
  private static TipParams findTipItem(ArrayList<TipParams> tipParamsList, int type)
  {
    if (!ListUtils.isEmpty(tipParamsList))
    {
      Iterator<TipParams> iterator = tipParamsList.iterator();
      while (iterator.hasNext())
      {
        TipParams tipParams = iterator.next();
        if (type == tipParams.getTimeout())
          return tipParams;
      }
      return null;
    }
    return null;
  }

  private static boolean sendSkipAdTip2(TipRequest request, TipParams tipParams)
  {
    boolean isSent = false;
    LogUtils.d("Player/Tip/TipSendHelper", "sendSkipAdTip(" + request.isVip() + ")");
    // Only non-live content whose player duration is at least 300000 qualifies. A null video also
    // passes the source check.
    if (((request.getVideo() == null) || (request.getVideo().getProvider().getSourceType() != SourceType.LIVE)) && (request.getPlayer().getDuration() >= 300000))
    {
      // VIP users get tip type 320. Non-VIP users get type 342, but only when tips are enabled and
      // the config flags a new-user free-ad offer. Both branches count shows under the same
      // "skipad" key, and neither sends when the config is null.
      if ((request.isVip()) && (request.getConfig() != null))
      {
        if (applyCompareCount(request.getContext(), request.getCallback(), "skipad", request.getConfig(), tipParams))
        {
          Tip tip = TipFactory.getInstance().createTip(new TipInfo().setTipType(320).setStyle(203), 5, null, null);
          LogUtils.d("Player/Tip/TipSendHelper", "sendSkipAdTip() tip:" + tip);
          sendTip(tip);
          request.getCallback().onTipSent();
          isSent = true;
        }
      }
      else if (request.getConfig() != null)
      {
        boolean isNewUserFreeAd = request.getConfig().isNewUserFreeAd();
        LogUtils.d("Player/Tip/TipSendHelper", "isNewUserFreeAd =" + isNewUserFreeAd);
        if ((request.isTipEnabled()) && (isNewUserFreeAd) && (applyCompareCount(request.getContext(), request.getCallback(), "skipad", request.getConfig(), tipParams)))
        {
          Tip tip = TipFactory.getInstance().createTip(new TipInfo().setTipType(342).setStyle(203), 5, null, null);
          LogUtils.d("Player/Tip/TipSendHelper", "sendSkipAdTipNewUser() tip:" + tip);
          sendTip(tip);
          request.getCallback().onTipSent();
          isSent = true;
        }
      }
    }
    return isSent;
  }

  /**
   * Sends the persistent preview tip (type 301) and returns true, or returns false when the
   * content is not a preview. For live sources the test is the live video's isLiveVipShowTrailer
   * flag; for all others it is isPreview.
   */
  private static boolean sendPreviewTip2(TipRequest request)
  {
    LogUtils.d("Player/Tip/TipSendHelper", "sendPreviewTip() param : " + ((request != null) && (request.getMarketingData() != null) ? request.getMarketingData().getText() : ""));
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendPreviewTip video.isPreview=" + request.getVideo().isPreview());
    if (request.getVideo().getProvider().getSourceType() == SourceType.LIVE)
    {
      if (!request.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer())
        return false;
    }
    else if (!request.getVideo().isPreview())
      return false;
    ErrorListener errorListener = null;
    // The click listener is attached only for a preview from a non-special source, or for a live
    // trailer. Otherwise the tip is sent with a null listener.
    if (((request.getVideo().isPreview()) && (!DataUtils.isSpecialSource(request.getVideo().getSourceType()))) || ((request.getVideo().getProvider().getSourceType() == SourceType.LIVE) && (request.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer())))
      errorListener = request.getTipClickListener();
    request.getMarketingData();
    LogUtils.d("Player/Tip/TipSendHelper", "sendPreviewTip tipTxt : " + (request.getMarketingData() != null ? request.getMarketingData().getText() : ""));
    // Integer.MAX_VALUE is passed as the createTip duration argument together with the persistent
    // flag. The text and subtext come from the marketing data when it exists; otherwise no extra
    // data is sent.
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setPersistent(true).setTipType(301).setImmediate(true), 2147483647, errorListener, request.getMarketingData() != null ? new TipExtra().setTipText(request.getMarketingData().getText()).setSubText(request.getMarketingData().getSubText()) : null));
    return true;
  }

  /**
   * Does nothing for a null bitstream. The incoming listener is kept only when the benefit type
   * equals 2 and is replaced by null otherwise, so the tip itself is always sent.
   */
  public static void sendHDRTip2(Context context, BitStream bitStream, ErrorListener errorListener)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHDRTip(" + bitStream + ")");
    if (bitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendHDRTip bitstream.isPreview=" + bitStream.getBenefitType());
      if (bitStream.getBenefitType() != 2)
        errorListener = null;
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setPersistent(true).setTipType(317), 2147483647, errorListener, null));
    }
  }

  /**
   * Like sendVipBitStreamSuccessTip, this silently skips a null bitstream and attaches the
   * bitstream to the tip as extra data.
   */
  public static void sendVipBitStreamFailedTip(Context context, IVideo video, ErrorListener errorListener, BitStream bitStream)
  {
    if (bitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendVipBitStreamFailedTip bitstream.isPreview=" + bitStream.getBenefitType());
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(302), 5, errorListener, new TipExtra().setBitStream(bitStream)));
    }
  }

  public static void sendVipBitStreamSuccessTip(Context context, IVideo video, ErrorListener errorListener, BitStream bitStream)
  {
    if (bitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendVipBitStreamSuccessTip bitstream.isPreview=" + bitStream.getBenefitType());
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setPersistent(true).setTipType(323), 2147483647, errorListener, new TipExtra().setBitStream(bitStream)));
    }
  }

  /**
   * Sends at most one of the two tips, because playTime cannot be both -2 and positive. The header
   * time is read only for logging.
   */
  private static void sendHistoryOrJumpTip(TipRequest request)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHistoryOrJumpTip");
    int playTime = request.getVideo().getVideoPlayTime();
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "history time: " + playTime);
    // A play time of -2 produces the replay-or-next tip (304), except in playlist loop mode or
    // when the video came from single-video loop.
    if ((playTime == -2) && (!PlaylistSettings.getInstance().isLoopMode()) && (!request.getVideo().isFromSingleVideoLoop()))
      sendReplayOrPlayNextTip();
    int headerTime = request.getVideo().getHeaderTime();
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "headerTime: " + headerTime);
    // Whichever way isHistoryTipEnabled is set, the history tip (305) goes out whenever playTime
    // is positive.
    if (request.getConfig().isHistoryTipEnabled())
    {
      if (playTime > 0)
        sendHistoryTip();
    }
    else if (playTime > 0)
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

  /**
   * Called with the upcoming video near the tail of playback. Null, live and carousel videos, and
   * previews in loop mode, get nothing.
   */
  public static void sendCheckTailTip(Context context, IVideo video, boolean isSameAlbum, PlayerConfig2 config)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", ">>sendCheckTailTip(video:" + video + ", isSameAlbum:" + isSameAlbum + ")");
    if ((video == null) || (video.getProvider().getSourceType() == SourceType.LIVE) || (video.getProvider().getSourceType() == SourceType.CAROUSEL) || ((PlaylistSettings.getInstance().isLoopMode()) && (video.isPreview())))
      return;
    // Type 316 is sent for a non-series video, a different album or an excluded channel. Only a
    // series in the same album on an allowed channel gets 307. Both tips carry the video.
    if ((!video.isTvSeries()) || (!isSameAlbum) || (config.isChannelExcluded(video.getChannelId())))
    {
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(316), 5, null, new TipExtra().setVideo(video)));
      return;
    }
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(307), 5, null, new TipExtra().setVideo(video)));
    LogUtils.d("Player/Tip/TipSendHelper", "即将播放：");
  }

  /**
   * Returns true only when tip 308 was actually sent. Every rejected case returns false, which
   * makes updateTips try the next rotation type.
   */
  private static boolean sendSelectionTip(TipRequest request, TipParams tipParams)
  {
    boolean isSent = false;
    if (request.getVideo().getProvider().getSourceType() == SourceType.LIVE)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip isLive");
    }
    else
    {
      SourceType sourceType = request.getVideo().getProvider().getSourceType();
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip type=" + sourceType);
      if (!DataUtils.isSpecialSource(sourceType))
      {
        if (request.getVideo().isPreview())
        {
          if (LogUtils.mIsDebug)
            LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip isPreview");
        }
        else
        {
          int channelId = request.getVideo().getChannelId();
          boolean isBoDan = request.getVideo().getProvider().getSourceType() == SourceType.BO_DAN;
          // Channel ids 1, 4 and 15 with a non-series album and a non-BO_DAN source are skipped.
          boolean isSingleChannel = (channelId == 1) || (channelId == 4) || (channelId == 15);
          if ((!request.getVideo().getAlbum().isSeries()) && (isSingleChannel) && (!isBoDan))
          {
            if (LogUtils.mIsDebug)
              LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip id=" + channelId);
          }
          else if ((request.getVideo().getKind() == IVideo.VideoKind.VIDEO_SINGLE) && (sourceType != SourceType.BO_DAN) && (sourceType != SourceType.DAILY_NEWS) && (request.getVideo().getPlaylistSource() != 1))
          {
            if (LogUtils.mIsDebug)
              LogUtils.d("Player/Tip/TipSendHelper", "sendSelectionTip return");
          }
          else if (request.getConfig().isSelectionPanelShown())
          {
            if (LogUtils.mIsDebug)
              LogUtils.w("Player/Tip/TipSendHelper", "sendSelectionTip: selection panel already shown");
          }
          else
          {
            // The show-count check comes last, so counts are read and saved only for a video that
            // passed every other condition.
            boolean isAllowed = applyCompareCount(request.getContext(), request.getCallback(), "selection", request.getConfig(), tipParams);
            LogUtils.d("Player/Tip/TipSendHelper", "TipSendHelper want to show selectionTip compareCount=" + isAllowed);
            if (isAllowed)
            {
              Tip tip = TipFactory.getInstance().createTip(new TipInfo().setTipType(308).setClickable(true), 5, null, null);
              LogUtils.d("Player/Tip/TipSendHelper", "TipSendHelper want to show selectionTip sendTip=" + tip);
              sendTip(tip);
              request.getCallback().onTipSent();
              // Recording 308 here makes the next updateTips rotation start from 325.
              lastTipType = 308;
              isSent = true;
            }
          }
        }
      }
    }
    return isSent;
  }

  public static void sendMiddleAdReadyTip(Context context)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendMiddleAdReadyTip");
    // The regular ready tip passes Integer.MAX_VALUE as its duration argument, while the carousel
    // variant below sends the same type 309 with 5.
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(309), 2147483647, null, null));
  }

  public static void sendCarouselMiddleAdReadyTip(Context context)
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

  public static void sendCarouselAdTip(String carouselName)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendCarouselAdTip");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(313), 5, null, new TipExtra().setMessage(carouselName)));
  }

  public static void sendBitstreamChangeTip(BitStream bitStream)
  {
    if (bitStream != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "sendBitstreamChangeTip, toDefinition.isVip()=" + bitStream.isVip() + ", playtype=" + bitStream.getBenefitType());
      // A VIP bitstream whose benefit type is not 1 gets type 315 with style 203. All other
      // bitstreams, including VIP ones with benefit type 1, get 312.
      if ((bitStream.isVip()) && (bitStream.getBenefitType() != 1))
        sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(315).setStyle(203), 5, null, new TipExtra().setBitStream(bitStream)));
      else
        sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(312), 5, null, new TipExtra().setBitStream(bitStream)));
    }
  }

  public static void sendBitStreamHDRToSDR(BitStream bitStream)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendBitStreamHDRToSDR");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(318), 5, null, new TipExtra().setBitStream(bitStream)));
  }

  public static void sendHDRBitStreamFailToSDR(BitStream bitStream)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendHDRBitStreamFailToSDR");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(321), 5, null, new TipExtra().setBitStream(bitStream)));
  }

  public static void sendHdrSwitchTip(BitStream bitStream)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(322), 5, null, new TipExtra().setBitStream(bitStream)));
  }

  public static void sendBitStreamChangedFail()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendBitStreamChangedFail");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(338), 5, null, null));
  }

  public static void sendBitStreamBecomeHDR(BitStream bitStream)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendBitStreamBecomeHDR");
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(319).setStyle(203), 5, null, new TipExtra().setBitStream(bitStream)));
  }

  public static void sendDolbyStreamTip(ErrorListener errorListener, BitStream bitStream)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(328), 10, errorListener, new TipExtra().setBitStream(bitStream)));
  }

  /**
   * With Dolby rights the tip is type 331 with no listener or bitstream. Without them it is type
   * 329, and its duration argument is the preview time divided by 1000 (30000 gives 30). That
   * branch requires a non-null bitstream.
   */
  public static void sendDolbyPreviewTip(ErrorListener errorListener, BitStream bitStream)
  {
    if (PlayerSdkManager.getInstance().getAccountManager().hasDolbyRights())
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(331).setStyle(203), 5, null, null));
    else
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(329), bitStream.getDolbyPreviewTime() / 1000, errorListener, new TipExtra().setBitStream(bitStream)));
  }

  public static void sendDolbyBitStreamTip(BitStream bitStream)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(333).setStyle(203), 3, null, new TipExtra().setBitStream(bitStream)));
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
    // Unlike sendAdEnd, this sends type 310 with a duration argument of 0. Its log label is the
    // same as sendAdEnd's.
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(310), 0, null, null));
  }

  public static void sendAdTailTip()
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(324), 5, null, null));
  }

  public static void sendPreviewBuyTip(ErrorListener errorListener)
  {
    sendTip(TipFactory.getInstance().createTip(new TipInfo().setImmediate(true).setTipType(343), 8, errorListener, null));
  }

  /**
   * Sends the clickable login tip (325) only when isNeedSend holds and the "login" count limits
   * allow it, then records it as the last rotation type.
   */
  private static boolean sendLoginTip(TipRequest request, TipParams tipParams)
  {
    boolean isSent = false;
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", "sendLoginTip()");
    if ((isNeedSend(request.getVideo(), request.getConfig(), request.getContext())) && (applyCompareCount(request.getContext(), request.getCallback(), "login", request.getConfig(), tipParams)))
    {
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setTipType(325).setNeedLogin(true).setClickable(true), 10, request.getTipClickListener(), null));
      request.getCallback().onTipSent();
      lastTipType = 325;
      isSent = true;
    }
    return isSent;
  }

  /**
   * A live source is judged by its live video and any other source by the video itself. When that
   * object's album passes VIPType.checkVipType("1", ...), the trailer tip is used; otherwise the
   * regular preview tip is used.
   */
  private static boolean switchPreview2(TipRequest request)
  {
    boolean isSent = false;
    if (request.getVideo() != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "switchPreview()");
      IVideo video;
      if (request.getVideo().getProvider().getSourceType() == SourceType.LIVE)
        video = request.getVideo().getProvider().getLiveVideo();
      else
        video = request.getVideo();
      if (video != null)
      {
        boolean isTennisVip = VIPType.checkVipType("1", video.getAlbum());
        if (LogUtils.mIsDebug)
          LogUtils.d("Player/Tip/TipSendHelper", ">>switchPreview tennis" + isTennisVip);
        if (isTennisVip)
          isSent = switchPreviewTrailer(request);
        else
          isSent = sendPreviewTip2(request);
      }
    }
    return isSent;
  }

  /**
   * Applies the same preview test and listener rule as sendPreviewTip2, but sends persistent type
   * 336 with no marketing text.
   */
  private static boolean switchPreviewTrailer(TipRequest request)
  {
    boolean isSent = false;
    boolean isPreview;
    if (request.getVideo().getProvider().getSourceType() == SourceType.LIVE)
      isPreview = request.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer();
    else
      isPreview = request.getVideo().isPreview();
    if (isPreview)
    {
      ErrorListener errorListener = null;
      if (((request.getVideo().isPreview()) && (!DataUtils.isSpecialSource(request.getVideo().getSourceType()))) || ((request.getVideo().getProvider().getSourceType() == SourceType.LIVE) && (request.getVideo().getProvider().getLiveVideo().isLiveVipShowTrailer())))
        errorListener = request.getTipClickListener();
      sendTip(TipFactory.getInstance().createTip(new TipInfo().setPersistent(true).setTipType(336), 2147483647, errorListener, null));
      isSent = true;
    }
    return isSent;
  }

  /**
   * Every tip sent by this class passes through here. Display and timing depend on the observers
   * registered under this key, and the trailing 0 is passed through to notifyObservers unchanged.
   */
  public static void sendTip(Tip params)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Tip/TipSendHelper", ">>sendTip:" + params);
    ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_arraived", params, 0);
  }

  /**
   * Returns true only for a non-preview video with a config where three conditions hold: the
   * current bitstream's definition is 2 or 4, the user is not logged in, and at least one
   * available bitstream has definition 5 with control type 1. Any null or empty input gives false.
   */
  private static boolean isNeedSend(IVideo video, PlayerConfig2 config, Context context)
  {
    boolean needSend = false;
    if ((video != null) && (config != null) && (!video.isPreview()))
    {
      boolean is720P;
      if (video.getCurrentBitStream() != null)
      {
        int definition = video.getCurrentBitStream().getDefinition();
        is720P = (definition == 2) || (definition == 4);
      }
      else
        is720P = false;
      boolean isLogin = config.isLogin(context);
      List<BitStream> bitStreams = video.getAllBitStreams();
      boolean isLoginBitStream = false;
      if (!ListUtils.isEmpty(bitStreams))
      {
        Iterator<BitStream> iterator = bitStreams.iterator();
        while (iterator.hasNext())
        {
          BitStream bitStream = iterator.next();
          if ((bitStream.getDefinition() == 5) && (bitStream.getCtrlType() == 1))
          {
            isLoginBitStream = true;
            break;
          }
        }
      }
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Tip/TipSendHelper", "isNeedSend is720P/isLogin/isLoginBitStream:" + is720P + "/" + isLogin + "/" + isLoginBitStream);
      if ((is720P) && (!isLogin) && (isLoginBitStream))
        needSend = true;
    }
    return needSend;
  }

  // Allows the tip only while the stored show counts are below the limits of its params.
  private static boolean applyCompareCount(Context context, TipCallback callback, String type, PlayerConfig2 config, TipParams tipParams)
  {
    boolean isAllowed = false;
    // counts[0] is used as the daily count and counts[1] as the total count. A null array denies
    // the tip.
    int[] counts = callback.getCounts(context, config.getTipCountKey(), type);
    if (counts != null)
    {
      int dailyCount = counts[0];
      int totalCount = counts[1];
      int dailyLimit;
      int totalLimit;
      if (tipParams != null)
      {
        // The per-type limits come from the params' position (daily) and offset (total) fields.
        // Missing params give limits of 0, which fail the check below.
        dailyLimit = tipParams.getPosition();
        totalLimit = tipParams.getOffset();
      }
      else
      {
        totalLimit = 0;
        dailyLimit = 0;
      }
      // Both limits must be positive with daily not above total, and both counts must be under
      // their limits. For example, limits 3 and 10 with counts 2 and 5 pass, while a daily count
      // of 3 fails.
      if ((dailyLimit > 0) && (totalLimit > 0) && (dailyLimit <= totalLimit) && ((dailyCount >= 0) || (totalCount >= 0)) && (dailyCount < dailyLimit) && (totalCount < totalLimit))
      {
        // The values saved are the counts as they were read. Any incrementing is left to the
        // callback.
        callback.saveCounts(context, type, dailyCount, totalCount, config.getTipCountKey());
        isAllowed = true;
      }
    }
    return isAllowed;
  }

  public static void sendSingleMovieLoopTip(boolean isLoopOn)
  {
    // Type 340 is sent when looping is turned on and 341 when it is turned off.
    Tip tip = TipFactory.getInstance().createTip(new TipInfo().setTipType(isLoopOn ? 340 : 341), 3, null, null);
    LogUtils.d("Player/Tip/TipSendHelper", "sendSingleMovieLoopTip use=" + isLoopOn + " tip=" + tip);
    sendTip(tip);
  }
}
