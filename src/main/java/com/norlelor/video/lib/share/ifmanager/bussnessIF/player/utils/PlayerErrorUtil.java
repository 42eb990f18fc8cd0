/*
 * Turns SDK player errors into display text and decides from the module, code and server code
 * whether an error can be retried.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.utils;

import com.norlelor.sdk.player.ISdkError;

public class PlayerErrorUtil
{
  public static String getErrorText(ISdkError error)
  {
    // Modules 201, 202 and 203 show the server code, any other module shows the numeric code as
    // text, and a null error gives an empty string; e.g. module 106 with code 3003 gives "3003".
    return error == null ? "" : (error.getModule() == 201) || (error.getModule() == 203) || (error.getModule() == 202) ? error.getServerCode() : String.valueOf(error.getCode());
  }

  public static boolean isRetryableError(ISdkError error)
  {
    boolean retryable = false;

    // An error is retryable only for module 201, or for module 106 with code 3003, and then only
    // if its server code is in the fixed set below. A null error is not retryable.
    if (error != null) {
      if (error.getModule() == 201)
        retryable = isKnownServerCode(error.getServerCode());
      else if ((error.getModule() == 106) && (3003 == error.getCode())) {
        retryable = isKnownServerCode(error.getServerCode());
      }
    }

    return retryable;
  }

  private static boolean isKnownServerCode(String serverCode) {
    // Calling equals on the literals keeps a null server code from throwing; a null code just
    // gives false.
    return ("Q00302".equals(serverCode)) || ("Q00304".equals(serverCode)) || ("Q00305".equals(serverCode)) || ("Q00310".equals(serverCode)) || ("Q00505".equals(serverCode)) || ("Q00503".equals(serverCode));
  }
}
