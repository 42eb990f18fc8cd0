/*
 * Builds a JSON string that maps native library names to full paths of matching files found in one
 * directory. buildModulePathJson normalizes the directory path, walks the legacy name table, asks
 * fileExists about each candidate path and adds only the files present on disk. Every existence
 * check is logged.
 */
package com.norlelor.video.player.utils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.util.Logger;
import com.norlelor.sdk.util.StringParser;

import java.io.File;

public class ModulePathUtils
{
  // Maps module library names to the file names expected in the module directory.
  private static final String[][] moduleFileMap = {
    { "libAdCaster.so", "libAdCaster.so" }, { "libcupid.so", "libcupid.so" }, { "libffmpeg-armv7-neon.so", "libmcto_ffmpeg-armv7-neon.so" }, { "liblivenet6.so", "liblivenet6.so" }, { "libmcto_media_player.so", "libmcto_media_player.so" }, { "libcurl.so", "libmctocurl.so" }, { "librtmp.so", "librtmp.so" }, { "libffmpeg-armv6-vfp.so", "libmcto_ffmpeg-armv6-vfp.so" }, { "libHCDNClientNet.so", "libHCDNClientNet.so" }, { "libhcdnlivenet.so", "libhcdnlivenet.so" }, { "libhttpdns.so", "libhttpdns.so" }, { "libmctoclient_common.so", "libmctoclient_common.so" }, { "libxl_dcdn_sdk.so", "libxl_dcdn_sdk.so" }, { "libWasabiJni.so", "libWasabiJni-release-1.711.0.0.so" }
  };

  /**
   * Left column is the JSON key and right column the file name on disk; buildModulePathJson reads
   * only this table.
   */
  private static final String[][] legacyModuleFileMap = {
    { "libAdCaster.so", "libAdCaster.so" }, { "libcupid.so", "libcupid.so" }, { "libcurl.so", "libmctocurl.so" }
  };

  private static String[][] getLegacyModuleFileMap()
  {
    return legacyModuleFileMap;
  }

  /**
   * An empty path, as judged by StringParser.allEmpty, returns false without touching the file
   * system or logging.
   */
  private static boolean fileExists(String path)
  {
    boolean isExists = false;
    if (!StringParser.allEmpty(path)) {
      isExists = new File(path).exists();
      Logger.debug("UniplayerUtils", "checkExist return " + isExists + ", path=" + path);
    }

    return isExists;
  }

  // Builds a JSON object mapping each module name to its path under basePath, for files that exist.
  public static String buildModulePathJson(String basePath)
  {
    JSONObject modulePathJObj = new JSONObject();
    // A slash is appended only when missing, so "/data/lib" becomes "/data/lib/" and the
    // "libcurl.so" row yields the key "libcurl.so" with the value "/data/lib/libmctocurl.so".
    if ((!StringParser.allEmpty(basePath)) && 
      (!basePath.endsWith("/"))) {
      basePath = basePath + "/";
    }

    String[][] legacyModuleFileMap = getLegacyModuleFileMap();
    for (int i = 0; i < legacyModuleFileMap.length; i++) {
      String fileModulePath = basePath + legacyModuleFileMap[i][1];
      if (fileExists(fileModulePath)) {
        modulePathJObj.put(legacyModuleFileMap[i][0], fileModulePath);
      }
    }

    // Missing files add no key, so when none exist the result is an empty JSON object.
    String modulePathJsonString = modulePathJObj.toString();
    Logger.debug("UniplayerUtils", "createModulePathJsonString: return " + modulePathJsonString);
    return modulePathJsonString;
  }
}
