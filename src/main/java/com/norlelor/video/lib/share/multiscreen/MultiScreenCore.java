/*
 * Holds optional listeners and one CoreService, and exposes two inner receiver objects through
 * getExpandImpl and getCallbackImpl, typed as plain Object. Incoming library objects are converted
 * by MessageParser, or by reflection for push messages, before anyone sees them. Listeners receive
 * their messages whatever the enabled flag says. The service sees messages only after
 * setEnabled(true) and until stop, which also closes the local push server. Queries answer false,
 * 0 or null when no enabled service is present.
 */
package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.multiscreen.coreservice.CoreService;
import com.norlelor.video.lib.share.multiscreen.coreservice.PlaybackListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.PushVideoListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.utils.MessageParser;
import com.norlelor.video.lib.share.multiscreen.utils.MultiScreenUtils;
import com.norlelor.video.lib.share.multiscreen.utils.ReflectException;
import com.norlelor.video.lib.share.multiscreen.utils.Reflector;

import java.util.List;

/**
 * Receives the calls of the multi-screen library (and of the local push server) through two
 * callback objects and turns them into the app's model: pushes go to the push listener, keys,
 * requests and queries go to the CoreService registered by the current screen.
 */
class MultiScreenCore
{
  private static final String TAG = "MultiScreenCore";
  /**
   * Set by the screen in front; read only through service(), so it is ignored while the core is
   * disabled.
   */
  private CoreService coreService;
  private CoreService.RequestListener requestListener;
  private CoreService.IntListener intListener;
  private PushVideoListener pushVideoListener;
  private PlaybackListener playbackListener;
  /**
   * False until setEnabled(true) is called; stop clears it again.
   */
  private boolean enabled;
  /**
   * Both receivers are created once per core; their getters return them typed as Object.
   */
  private final ExpandImpl expandImpl = new ExpandImpl();
  private final CallbackImpl callbackImpl = new CallbackImpl();

  void setRequestListener(CoreService.RequestListener listener) { this.requestListener = listener; }

  void setIntListener(CoreService.IntListener listener) { this.intListener = listener; }

  void setPushVideoListener(PushVideoListener listener) { this.pushVideoListener = listener; }

  void setPlaybackListener(PlaybackListener listener) { this.playbackListener = listener; }

  void setCoreService(CoreService service) { this.coreService = service; }

  void setEnabled(boolean enabled) { this.enabled = enabled; }

  Object getExpandImpl() { return expandImpl; }

  Object getCallbackImpl() { return callbackImpl; }

  void stop()
  {
    // Disabling first means that calls still arriving while the server shuts down no longer reach
    // the service.
    enabled = false;
    CoreServiceHelper.detach();
  }

  /** Screen-side calls go to the registered service only while it is enabled. */
  private CoreService service()
  {
    return enabled ? coreService : null;
  }

  private void deliver(PushVideo video)
  {
    LogUtils.i(TAG, "push video aid=" + video.aid + " tvid=" + video.tvid);
    // The push listener is told before the service and regardless of the enabled flag, so both may
    // receive the same video.
    if (pushVideoListener != null) {
      pushVideoListener.onPushVideo(video);
    }
    CoreService service = service();
    if (service != null) {
      service.pushVideo(video);
    }
  }

  /** Called by the library's extension channel and by the local push server. */
  public class ExpandImpl
  {
    /** A push message made by MultiScreenUtils.createPushVideo: tvId, albumId and history. */
    public void sendMessage(Object message)
    {
      try {
        // Reads the three fields by name from the object MultiScreenUtils built; a failed lookup
        // ends in a ReflectException, which is printed, and the push is dropped.
        Reflector reflector = Reflector.forObject(message);
        PushVideo video = new PushVideo();
        video.tvid = reflector.getField("tvId").get();
        video.aid = reflector.getField("albumId").get();
        video.history = reflector.getField("history").get();
        deliver(video);
      } catch (ReflectException e) {
        e.printStackTrace();
      }
    }

    public void onPushVideoEvent(Object pushVideo)
    {
      // A null conversion result is dropped without telling anyone.
      PushVideo video = MessageParser.toPushVideo(pushVideo);
      if (video != null) {
        deliver(video);
      }
    }

    public void onRequest(Object kind, String value)
    {
      // Converted once, then given to both the request listener and the enabled service.
      MSMessage.RequestKind requestKind = MessageParser.toRequestKind(kind);
      if (requestListener != null) {
        requestListener.onRequest(requestKind, value);
      }
      CoreService service = service();
      if (service != null) {
        service.sendRequest(requestKind, value);
      }
    }

    public void onValue(int value)
    {
      // Only the int listener sees these values; the service never does, enabled or not.
      if (intListener != null) {
        intListener.onValue(value);
      }
    }
  }

  /** Called by the library for the standard remote-control messages. */
  public class CallbackImpl
  {
    public void onKeyChanged(Object key)
    {
      // Key changes go straight to sendKey, while key releases go through queueKey.
      CoreService service = service();
      if (service != null) {
        service.sendKey(MessageParser.toKeyKind(key));
      }
    }

    public void onKeyReleased(Object key)
    {
      CoreService service = service();
      if (service != null) {
        service.queueKey(MessageParser.toKeyKind(key));
      }
    }

    /**
     * Answers false when no service is enabled, otherwise the service's own verdict.
     */
    public boolean onActionChanged(Object action)
    {
      CoreService service = service();
      return service != null && service.performAction(MessageParser.toAction(action));
    }

    /**
     * Like the index and seek checks below, this validates only through the service and answers
     * false when none is enabled.
     */
    public boolean onInputChanged(String text)
    {
      CoreService service = service();
      return service != null && service.isValidCode(text);
    }

    public boolean onSeekChanged(long position)
    {
      CoreService service = service();
      return service != null && service.isValidTimestamp(position);
    }

    public boolean onIndexChanged(int index)
    {
      CoreService service = service();
      return service != null && service.isValidIndex(index);
    }

    public boolean onVideoListChanged(List<?> videos)
    {
      CoreService service = service();
      // The list is converted only when a service is enabled, because the && short-circuits.
      return service != null && service.addVideos(MessageParser.toVideoList(videos));
    }

    public long getPlayPosition()
    {
      CoreService service = service();
      // 0 stands for "no position" when no service is enabled.
      return service != null ? service.getCurrentPosition() : 0L;
    }

    public Object getNotify()
    {
      CoreService service = service();
      // The service's notify data is wrapped into the library's object form; null without a
      // service.
      return service != null ? MultiScreenUtils.createNotifyObject(service.getNotify()) : null;
    }

    public void onPush(Object kind, String url, boolean isEpisode)
    {
      // Playback messages skip the enabled check and go only to the playback listener.
      if (playbackListener != null) {
        playbackListener.onPush(MessageParser.toPushKind(kind), url, isEpisode);
      }
    }

    public void onPlay(Object kind, String value)
    {
      if (playbackListener != null) {
        playbackListener.onPlay(MessageParser.toPlayKind(kind), value);
      }
    }

    public void onSeek(Object kind, long value)
    {
      if (playbackListener != null) {
        playbackListener.onSeek(MessageParser.toSeekTimeKind(kind), value);
      }
    }
  }
}
