/*
 * Turns player callbacks into watch-history records. onPreparing captures the video and onStarted
 * the player; pause, sleep, error, bitstream-change, completion and stop callbacks then pass a
 * millisecond position to syncRecord, which filters by source and content type, converts to
 * seconds and hands the album to the HistoryRecordSaver. The markers -1 and -2 pass through
 * unchanged, and resolvePosition yields -2 once the tail time is reached. Carousel videos instead
 * save the channel on start and add a record spanning the server start and stop times when
 * stopping. The completed flag keeps stop and error callbacks from recording over a completion
 * record.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.report.LogRecord;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPlayer.PlayerEventListener;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.HistoryRecordSaver;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.PlayerLog;
import com.norlelor.video.player.lib.utils.SysUtils;

public class HistoryRecorder implements IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnBitStreamChangedListener, PlayerEventListener
{
  private Context context;
  /**
   * When false, syncRecord saves nothing and onStopping returns before writing the carousel record
   * too.
   */
  private boolean needRecord = true;
  private HistoryRecordSaver historyRecord;
  /**
   * Set by onCompleted and cleared on start and stop; while set, onStopping and onError record
   * nothing.
   */
  private boolean completed;
  private IMediaPlayer player;
  private IVideo video;
  private PlayerConfig2 profile;
  /**
   * Server time at which a valid carousel start was saved; 0 means none, and onStopping then adds
   * no carousel record.
   */
  private long carouselStartTime;
  /**
   * The hashCode suffix tells apart log lines from several recorder instances.
   */
  private final String tag = "Player/Lib/App/HistoryRecorder@" + hashCode();

  public HistoryRecorder(Context context, PlayerConfig2 profile, boolean needRecord, HistoryRecordSaver historyRecord)
  {
    // Keeps the application context rather than the one passed in, so no shorter-lived context is
    // held.
    this.context = context.getApplicationContext();
    this.profile = profile;
    this.historyRecord = historyRecord;
    this.needRecord = needRecord;
  }

  @Override
  public void onPreparing(IMediaPlayer player, IMedia video)
  {
    // The data source is cast to IVideo; later callbacks read this field, not their own IMedia
    // argument.
    this.video = ((IVideo)player.getDataSource());
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, ">> onPreparing, mVideo=" + this.video);
    }
    // Reset so a stop without a valid carousel start adds no carousel record.
    this.carouselStartTime = 0L;
  }

  @Override
  public void onPrepared(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public void onAdStarted(IMediaPlayer player, IMedia video, int position, boolean maybeDirtyRender)
  {
  }

  @Override
  public void onAdEnd(IMediaPlayer player, IMedia video, int videoViewId)
  {
  }

  @Override
  public void onStarted(IMediaPlayer player, IMedia video, boolean isFirstStart)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "onStarted(" + player + ", " + video + ", isFirstStart:" + isFirstStart + ") mPlayer=" + this.player + ", mVideo=" + this.video);
    }
    // Stored before currentPlayPosition runs, because that returns -1 while player is null. The
    // video must already be set by onPreparing, since it is dereferenced below.
    this.player = player;
    this.completed = false;
    if (this.video.getSourceType() == SourceType.CAROUSEL) {
      String carouselId = String.valueOf(this.video.getCarouselChannel().id);
      String chanelName = this.video.getCarouselChannel().name;
      String sid = String.valueOf(this.video.getCarouselChannel().sid);
      // The channel is saved only if id, name and sid are non-empty and sid parses to a
      // non-negative long; a sid that fails to parse defaults to -1 and is rejected.
      if ((StringParser.allEmpty(carouselId)) || (StringParser.allEmpty(chanelName)) || (StringParser.allEmpty(sid)) || (NumberUtils.parseLong(sid, -1L) < 0L)) {
        if (LogUtils.mIsDebug) {
          LogUtils.d(this.tag, "no saveCarouselHistory channelId =" + carouselId + ", channelName =" + chanelName + "channelTableNo =" + sid);
        }
      } else {
        NumberUtils.saveCarouselHistory(this.context, carouselId, chanelName, sid);
        this.carouselStartTime = SysUtils.getServerTimeMillis();
      }
    } else {
      // preDefine is true here: a position that rounds to 0 seconds becomes -1, and the album's
      // playTime is left as it was.
      sendRecord(resolvePosition(currentPlayPosition()), true);
    }
  }

  @Override
  public void onPaused(IMediaPlayer player, IMedia video)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "onPaused(" + player + ") mPlayer=" + this.player);
    }

    // The null check is on the argument, while currentPlayPosition reads the stored player; the
    // raw position is sent without the tail check.
    if (player != null) {
      sendRecord(currentPlayPosition(), false);
    }
  }

  @Override
  public void onSleeped(IMediaPlayer player, IMedia video)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "onSleeped(" + player + ") mPlayer=" + this.player);
    }

    if (player != null) {
      int position = currentPlayPosition();
      // Skips the -1 that currentPlayPosition returns when player or video is unset.
      if (position >= 0)
        sendRecord(position, false);
    }
  }

  @Override
  public void onWakeuped(IMediaPlayer player, IMedia video)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.tag, "onWakeuped(" + player + ") mPlayer=" + this.player);
  }

  @Override
  public void onCompleted(IMediaPlayer player, IMedia video)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "onCompleted(" + player + ") mCompleted=" + this.completed + ", previewType=" + this.video.getPreviewType());
    }

    // Set first so a following onStopping or onError does not record over this completion.
    this.completed = true;
    IVideo next = null;
    if (this.video.getProvider() != null) {
      next = this.video.getProvider().getNextVideo();
    }
    // A preview of type 2 records its preview time; a bitstream with benefit type 2 records its
    // preview time times 1000, since syncRecord divides by 1000; anything else records -2.
    if ((this.video.isPreview()) && (this.video.getPreviewType() == 2) && (this.video.getPreviewTime() > 0))
    {
      sendRecord(this.video.getPreviewTime(), false);
    } else if ((this.video.getCurrentBitStream() != null) && (this.video.getCurrentBitStream().getBenefitType() == 2))
    {
      sendRecord(this.video.getCurrentBitStream().getVideoPreviewTime() * 1000, false);
    }
    else
      sendRecord(-2, false);

    // For a non-preview episode whose next episode is non-VIP, a feature film of the same album,
    // outside BO_DAN sources and playlist source 4, with a current benefit type other than 2, the
    // recorder switches to the next video and records -1 for it. From here on this.video is the
    // next episode until onPreparing runs again.
    if ((this.video.isTvSeries()) && (!this.video.isPreview()) && (next != null) && (!next.isVip()) && (next.getAlbum().getContentType() == ContentType.FEATURE_FILM) && (StringParser.equalsNullSafe(this.video.getAlbumId(), next.getAlbumId())) && (this.video.getSourceType() != SourceType.BO_DAN) && (this.video.getPlaylistSource() != 4)) {
      if ((this.video.getCurrentBitStream() != null) && (this.video.getCurrentBitStream().getBenefitType() != 2)) {
        if (LogUtils.mIsDebug)
          LogUtils.d(this.tag, "Record next video for tvSeries!");
        this.video = next;
        sendRecord(-1, false);
      }
    }
  }

  @Override
  public void onStopping(IMediaPlayer player, IMedia video)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "onStopping(" + player + ") mCompleted=" + this.completed);
    }
    // With no video or recording off, nothing is recorded, carousel record included, and player
    // and completed keep their values.
    if ((this.video == null) || (!this.needRecord)) {
      return;
    }
    if (this.video.getSourceType() == SourceType.CAROUSEL) {
      String carouselId = String.valueOf(this.video.getCarouselChannel().id);
      String chanelName = this.video.getCarouselChannel().name;
      String sid = String.valueOf(this.video.getCarouselChannel().sid);
      // Needs the start time set in onStarted plus the same channel checks; the record spans
      // carouselStartTime to the current server time.
      if ((this.carouselStartTime != 0L) && (!StringParser.allEmpty(carouselId)) && (!StringParser.allEmpty(chanelName))&& (!StringParser.allEmpty(sid)) && (NumberUtils.parseLong(sid, -1L) >= 0L)) {
        long time = SysUtils.getServerTimeMillis();
        this.historyRecord.addCarouselRecord(carouselId, chanelName, sid, this.carouselStartTime, time);
      }
      else if (LogUtils.mIsDebug) {
        LogUtils.d(this.tag, "no saveCarouselHistory mCarouselStartTime" + this.carouselStartTime + "channelId =" + carouselId + ", channelName =" + chanelName + "channelTableNo =" + sid);
      }
    }
    // Carousel videos also reach this block, but syncRecord drops them by source type.
    if (!this.completed) {
      Bundle bundle = new Bundle();
      // Only this path passes a non-null bundle to the saver, marking the record as written at
      // stop.
      bundle.putBoolean("isPlayStop", true);
      // A preview stopped past its preview time records the preview time instead, e.g. previewTime
      // 360000 and stopped position 400000 record 360000.
      if ((this.video.isPreview()) && (this.video.getPreviewTime() != 0) && (this.video.getPreviewTime() < player.getStoppedPosition())) {
        syncRecord(this.video.getPreviewTime(), false, bundle);
      } else {
        int stoppedPosition = player.getStoppedPosition();
        if (LogUtils.mIsDebug) {
          LogUtils.d(this.tag, "getStoppedPosition(" + stoppedPosition + ") skip=" + this.video.getEndTime() + "player.getDuration()" + player.getDuration());
        }
        // A stopped position of 0 or below records nothing.
        if (stoppedPosition > 0) {
          if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "mProfile.shouldSkipVideoHeaderAndTail()(" + this.profile.shouldSkipVideoHeaderAndTail());
          }
          // With header and tail skipping on and an end time set, reaching endTime records -2;
          // otherwise resolvePosition may still give -2 by tail time. Example: endTime 2400000 and
          // stopped 2400500 give -2; stopped 1200000 gives 1200000 unless the tail time is at or
          // below it.
          if ((this.profile.shouldSkipVideoHeaderAndTail()) && (this.video.getEndTime() > 0)) {
            if (stoppedPosition >= this.video.getEndTime())
              syncRecord(-2, false, bundle);
            else
              syncRecord(resolvePosition(stoppedPosition), false, bundle);
          }
          else if ((stoppedPosition >= player.getDuration()) && (player.getDuration() > 0))
            syncRecord(-2, false, bundle);
          else
            syncRecord(resolvePosition(stoppedPosition), false, bundle);
        }
      }
    }
    // Cleared so position queries return -1 until the next start or bitstream change.
    this.player = null;
    this.completed = false;
  }

  @Override
  public void onStopped(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public boolean onError(IMediaPlayer player, IMedia video, ISdkError e)
  {
    // Nothing is recorded after completion, and a negative stopped position is skipped.
    if ((player != null) && (!this.completed)) {
      PlayerLog.logDebug(this.tag, "onError stoppedPosition=" + player.getStoppedPosition());
      int stoppedPosition = player.getStoppedPosition();
      if (stoppedPosition >= 0) {
        sendRecord(resolvePosition(stoppedPosition), false);
      }
    }
    return false;
  }

  @Override
  public void onBitStreamChanging(IMediaPlayer player, IMedia video, BitStream changingStream, BitStream targetStream, int type)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "OnBitStreamChanging(" + player + ", " + changingStream + ", " + targetStream + ", type=" + type + ") mPlayer=" + this.player);
    }
    // Adopts the player and records the position reached before the switch, with the tail check
    // applied.
    this.player = player;
    sendRecord(resolvePosition(currentPlayPosition()), false);
  }

  @Override
  public void onBitStreamChanged(IMediaPlayer player, IMedia video, BitStream targetStream)
  {
    if (LogUtils.mIsDebug){
      LogUtils.d(this.tag, "OnBitStreamChanged(" + player + ", " + targetStream + ") mPlayer=" + this.player);}
    // Only refreshes the player reference; no record is written after the switch.
    this.player = player;
  }

  private int currentPlayPosition()
  {
    // -1 when player or video is unset; callers treat it as no position.
    return (this.player != null) && (this.video != null) ? this.player.getCurrentPosition() : -1;
  }

  /**
   * Returns -1 when no video is set, -2 once the position reaches the video's tail time, else the
   * position unchanged. Negative input is compared as 0: with tailTime 5000, -1 returns -1 and
   * 6000 returns -2; a tail time of 0 or less disables the check.
   */
  private int resolvePosition(int currentPos)
  {
    int result = -1;
    if (this.video == null) {
      return result;
    }
    result = currentPos;
    int tailTime = this.video.getTailerTime();

    LogUtils.d(this.tag, "getCurrentPlaybackPosition(): currentPos=" + currentPos + ", currentSeek=0, tailTime=" + tailTime);

    if ((tailTime > 0) && (Math.max(currentPos, 0) >= tailTime)) {
      result = -2;
      if (LogUtils.mIsDebug)
        LogUtils.d(this.tag, "getCurrentPlaybackStatus: reached end");
    }
    else if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "getCurrentPlaybackStatus: normal playback");
    }if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "getCurrentPlaybackPosition() return " + result);
    }
    return result;
  }

  /**
   * Records without extras; every path except onStopping uses it.
   */
  private void sendRecord(int msec, boolean preDefine) {
    syncRecord(msec, preDefine, null);
  }

  /**
   * Filters in order: recording off or no video, flower videos, albums that are not FEATURE_FILM,
   * playlist source 5, then LIVE, history-excluded and CAROUSEL source types; any match returns
   * without saving.
   */
  private void syncRecord(int msec, boolean preDefine, Bundle extra)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.tag, ">> sendRecordSync(" + msec + ") mPlayer=" + this.player + this.video.getPlaylistSource() + ", " + this.video + " , mNeedRecord=" + this.needRecord);
    LogRecord.d(this.tag, ">> sendRecordSync(" + msec + ") mPlayer=" + this.player + ", " + this.video);

    if ((!this.needRecord) || (this.video == null)) return;
    if (this.video.isFlower()) return;
    if (this.video.getAlbum().getContentType() != ContentType.FEATURE_FILM) return;
    if (this.video.getPlaylistSource() == 5)
      return;
    // Negative markers skip the conversion and stay as they are, e.g. 999 becomes 1, 12345 becomes
    // 12, -2 stays -2.
    int result = msec;
    // convert milliseconds to seconds, keeping any positive value at least 1
    if ((result > 0) && (result / 1000 == 0))
      result = 1;
    else if (result > 0) {
      result /= 1000;
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "sendplaytime is=" + result);
    }
    // A zero from a start record becomes -1; any other zero is dropped below.
    if ((result == 0) && (preDefine)) {
      result = -1;
    }

    SourceType sourceType = this.video.getSourceType();
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "sendRecordSync: sourceType=" + sourceType + result);
    }
    boolean isSkip = (SourceType.LIVE.equals(sourceType)) || (DataUtils.isHistoryExcluded(sourceType)) || (SourceType.CAROUSEL.equals(sourceType));

    if (isSkip) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(this.tag, "<< sendRecordSync: skipped");
      }
      LogRecord.d(this.tag, "<< sendRecordSync: skipped");
      return;
    }

    if (result == 0) {
      return;
    }
    if (!preDefine) {
      // Start records keep the album's existing playTime; all others overwrite it with the
      // converted seconds or marker.
      this.video.getAlbum().playTime = result;
    }

    if (LogUtils.mIsDebug) {
      LogUtils.d(this.tag, "sendRecordSync: onWatchTrackAddPlayRecord(album=" + DataUtils.albumToString(this.video.getAlbum()) + ")");
    }

    // The album object itself goes to the saver, carrying playTime as set above.
    this.historyRecord.addPlayRecord(this.video.getAlbum(), extra);
  }
}
