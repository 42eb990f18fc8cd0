/*
 * Stores player settings in a config store named "player_config" and fills it from SDK sources.
 * The typed put and get helpers open a new SharedConfigStore on every call, so no store is held
 * between calls. saveWhiteListConfig copies white list values on a LargeStackThread, guarded by an
 * atomic flag so only one copy runs at a time. saveMediaProfileConfig writes media profile flags
 * synchronously on the caller's thread.
 */
package com.norlelor.video.player.utils;

import android.content.Context;
import android.util.Log;

import com.norlelor.sdk.player.ProfileSource;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;

import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerConfigCache {
  /**
   * Shared between caller threads and the worker thread; set only by compareAndSet and cleared
   * either after the worker finishes or right away when there is no white list.
   */
  private static AtomicBoolean saveInProgress = new AtomicBoolean(false);

  public static void putInt(Context context, String key, int value) {
    new SharedConfigStore(context, "player_config").putInt(key, value);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    new SharedConfigStore(context, "player_config").putBoolean(key, value);
  }

  public static int getInt(Context context, String key, int defaultValue) {
    return new SharedConfigStore(context, "player_config").getInt(key, defaultValue);
  }

  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    return new SharedConfigStore(context, "player_config").getBoolean(key, defaultValue);
  }

  // Copies white list values into the local config on a background thread; skipped while a save is running.
  public static void saveWhiteListConfig(final Context context) {
    // Callers arriving while a copy is running return at once; their request is dropped, not
    // queued.
    if (saveInProgress.compareAndSet(false, true)) {
      final WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
      // When the white list is null no thread starts and the flag is cleared, so a later call can
      // copy again.
      if (whiteList != null) {
         // context and whiteList are final so the anonymous Runnable can capture them for use on
         // the new thread.
         new LargeStackThread(new Runnable() {
          @Override
          public final void run() {
            try {
            Log.d("PlayerConfigCache", ">>saveConfigFromWhiteList() ");
            PlayerConfigCache.putBoolean(context, "use_fd_local_playback", whiteList.getBoolean("use_fd_local_playback"));
            PlayerConfigCache.putBoolean(context, "pause_before_seek", whiteList.getBoolean("pause_before_seek"));
            PlayerConfigCache.putBoolean(context, "smallWindow", whiteList.getBoolean("smallWindow"));
            PlayerConfigCache.putBoolean(context, "hcdn_clean_enabled", whiteList.getBoolean("hcdn_clean_enabled"));
            PlayerConfigCache.putInt(context, "surfaceFormat", whiteList.getInt32("surfaceFormat"));
            PlayerConfigCache.putBoolean(context, "use_fd_local_playback", whiteList.getBoolean("use_fd_local_playback"));
            PlayerConfigCache.putBoolean(context, "supportAnimation", whiteList.getBoolean("supportAnimation"));
            Log.d("PlayerConfigCache", "<<saveConfigFromWhiteList() ");
            } finally {
              // Clearing the flag in finally means an exception from a white list getter or a put
              // still frees later calls; otherwise every later save would be skipped.
              PlayerConfigCache.saveInProgress.set(false);
            }
          }
        }).start();
      } else {
        saveInProgress.set(false);
      }
    }
  }

  /**
   * Runs on the caller's thread with no in-progress guard; a null media profile writes nothing.
   */
  public static void saveMediaProfileConfig(Context context) {
    ProfileSource mediaProfile = UniPlayerSdk.getInstance().getMediaProfile();
    if (mediaProfile != null) {
      Log.d("PlayerConfigCache", "saveConfigFromMediaProfile() ");
      putBoolean(context, "support_4k_h264", mediaProfile.isSupport4KH264());
      putBoolean(context, "support_h265", mediaProfile.isSupport4KH211());
      putBoolean(context, "support_4k_h211", mediaProfile.isSupport4KH211());
      putBoolean(context, "support_hdr10", mediaProfile.isSupportHDR10());
      putBoolean(context, "support_dolbyvision", mediaProfile.isSupportDolbyVision());
      putBoolean(context, "support_4k", mediaProfile.isSupport4K());
    }
  }
}
