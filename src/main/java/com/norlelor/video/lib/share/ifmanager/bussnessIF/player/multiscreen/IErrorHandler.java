/*
 * Declares an error callback that tags each reported message as either VIP or common.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

public abstract interface IErrorHandler
{
  public abstract void onError(ErrorType errorType, String errorInfo);

  public static enum ErrorType
  {
    VIP, COMMON;
  }
}
