/*
 * Callback contract for a log operation, reporting a result string on success or failure.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.log;

public interface LogResultListener
{
  public abstract void onSuccess(String result);
  public abstract void onFailed(String result);
}
