/*
 * Callback interface with a single no-argument hook, onComplete, for listeners.
 */
package com.norlelor.sdk.player.logrecord;

public abstract interface LogRecordCallback
{
  public abstract void onComplete();
}
