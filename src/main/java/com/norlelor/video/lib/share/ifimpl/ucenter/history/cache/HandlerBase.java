/*
 * Wraps a WorkHandler so subclasses can queue, delay and cancel messages by their what code; every
 * method forwards to the handler field, which must be set before any call.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

abstract class HandlerBase
{
  WorkHandler handler;

  public void cancel(int what)
  {
    this.handler.removeMessages(what);
  }

  public void dispatch(Message message)
  {
    this.handler.sendMessage(message);
  }

  public void dispatchDelayed(Message message, int delayMillis)
  {
    this.handler.sendMessageDelayed(message, delayMillis);
  }

  public void dispatchEmpty(int what)
  {
    this.handler.sendEmptyMessage(what);
  }

  /**
   * A plain Handler bound to the given Looper; it adds no message handling of its own.
   */
  class WorkHandler extends Handler
  {
    WorkHandler(Looper looper)
    {
      super(looper);
    }
  }
}
