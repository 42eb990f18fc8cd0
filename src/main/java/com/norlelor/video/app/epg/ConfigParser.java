/*
 * Extracts a per-device config from an APK. It finds the assets/app_epg.cfg entry and keeps the
 * one JSON config whose UUIDs list holds the given uuid, or a "default" one. It writes that config
 * as a JSON array to app.json in the files directory, through app.json.tmp renamed into place.
 * Failures are only logged, so callers get no error.
 */
package com.norlelor.video.app.epg;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser
{
  /**
   * An empty apkPath, or an APK without the entry, leaves any existing app.json untouched; only a
   * found entry deletes and replaces it.
   */
  public static void installConfigFromApk(String apkPath, String uuid, Context context)
  {
    LogUtils.i("ConfigParser", "apkPath=" + apkPath);
    if (StringUtils.isEmpty(apkPath))
      return;
    RandomAccessFile configFile = null;
    try
    {
      JarFile jarFile = new JarFile(apkPath);
      Enumeration<JarEntry> entries = jarFile.entries();
      // Only the first matching entry is extracted
      while (entries.hasMoreElements())
      {
        JarEntry entry = entries.nextElement();
        if (entry.isDirectory() || !"assets/app_epg.cfg".equals(entry.getName()))
          continue;
        File filesDir = context.getFilesDir();
        File targetFile = new File(filesDir, "app.json");
        if (targetFile.exists())
          targetFile.delete();
        File tmpFile = new File(filesDir, "app.json.tmp");
        if (tmpFile.exists())
          tmpFile.delete();
        if (!tmpFile.createNewFile())
        {
          LogUtils.i("ConfigParser", "fail to create tmp file");
          return;
        }
        InputStream inputStream = jarFile.getInputStream(entry);
        configFile = new RandomAccessFile(tmpFile, "rw");
        // Text is encoded as UTF-8; when filtering yields an empty string, app.json is created
        // with no bytes.
        configFile.write(filterConfigByUuid(inputStream, uuid).getBytes("UTF-8"));
        tmpFile.renameTo(targetFile);
        break;
      }
    }
    catch (Exception e)
    {
      // Exceptions from opening the jar, reading the entry or writing the file all end here and
      // are only logged.
      LogUtils.i("ConfigParser", "parse", e);
    }
    finally
    {
      if (configFile != null)
      {
        try
        {
          configFile.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /**
   * Reads the whole stream as text and returns a JSON array holding at most one config, or an
   * empty string. Example: configs [{"UUIDs":["default"]},{"UUIDs":["a","b"]}] with uuid "b" give
   * [{"UUIDs":["a","b"]}]; with uuid "c" nothing matches, so the default config is returned.
   */
  private static String filterConfigByUuid(InputStream inputStream, String uuid)
  {
    String result = "";
    String inputStr = "";
    try
    {
      inputStr = StreamUtils.readString(inputStream);
    }
    catch (java.io.IOException e)
    {
      return result;
    }
    if((inputStr != null) && (!"".equals(inputStr)) && (!StringUtils.isEmpty(uuid)))
      try
      {
        JSONArray configs = new JSONArray(inputStr);
        JSONArray matchedConfigs = new JSONArray();
        boolean found = false;
        JSONObject defaultConfig = null;
        int configCount = configs.length();
        for(int i = 0; i < configCount; i++)
        {
          JSONObject config = configs.getJSONObject(i);
          // getJSONArray throws if a config has no "UUIDs" array; the catch then leaves the result
          // empty for the whole input.
          JSONArray uuids = config.getJSONArray("UUIDs");
          int uuidCount = uuids.length();
          for(int k = 0; k < uuidCount; k++)
          {
            String value = uuids.optString(k);
            if(uuid.equals(value))
            {
              found = true;
              break;
            }
            // The "default" check is reached only for values before a match, so defaultConfig ends
            // up as the last scanned config that lists "default".
            if("default".equals(value))
              defaultConfig = config;
          }
          if(found)
          {
            matchedConfigs.put(config);
            break;
          }
        }
        // Fall back to the config marked "default" when no config lists the uuid
        if((matchedConfigs.length() < 1) && (defaultConfig != null))
          matchedConfigs.put(defaultConfig);
        LogUtils.i("ConfigParser", "result length=" + matchedConfigs.length());
        result = matchedConfigs.length() > 0 ? matchedConfigs.toString() : "";
      }
      catch(JSONException e)
      {
        LogUtils.i("ConfigParser", "" + e.getMessage());
      }
    LogUtils.i("ConfigParser", "cofingStr=" + result);
    return result;
  }
}
