/*
 * Holds two debug switches computed once at class load: a DEBUG-level loggable check for
 * DEBUG_LOG, and a SecretManager check.
 */
package com.norlelor.video.lib.share.utils;

import android.util.Log;

import com.norlelor.video.lib.framework.core.secret.SecretManager;

public class DebugFlags
{
  public static final boolean debugLogEnabled = Log.isLoggable("DEBUG_LOG", 3);
  public static boolean giftDebugEnabled = SecretManager.getInstance().checkSecret("GiftDebug");
}
