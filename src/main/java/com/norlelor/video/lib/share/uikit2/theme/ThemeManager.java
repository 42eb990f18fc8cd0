package com.norlelor.video.lib.share.uikit2.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.file.FileUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton that resolves theme colors and drawables, caching results per style
 * key.
 */
public class ThemeManager
{
  private static ThemeManager instance = null;
  /**
   * Caches are keyed first by style, then by name, for example "_vip" then the name.
   */
  private Map<String, Map<String, Drawable>> drawableCache = new HashMap();
  private Map<String, Map<String, Integer>> colorCache = new HashMap();
  private Map<String, JSONObject> jsonCache = new HashMap();
  private String themePath = null;

  /**
   * themePath stays null when no url is saved, so lookups fall back to bundled resources.
   */
  private ThemeManager()
  {
    String str1 = getThemeUrl();
    if (!StringUtils.isEmpty(str1))
    {
      String str2 = StringUtils.md5(str1);
      if (!StringUtils.isEmpty(str2))
        this.themePath = (ThemePaths.THEME_DIR + File.separator + str2);
    }
    LogUtils.d("theme/ThemeManager", "ThemeManager, mThemePath is " + this.themePath);
  }

  /**
   * Double-checked creation; the field is not volatile.
   */
  public static ThemeManager getInstance()
  {
    if (instance == null)
      synchronized (ThemeManager.class)
      {
        if (instance == null)
          instance = new ThemeManager();
      }
    return instance;
  }

  /**
   * True for an empty url is never returned: an empty url gives false. A missing or empty
   * directory gives true. An unpacked directory gives true only when its url differs from the
   * saved one.
   */
  public boolean needsUpdate(String paramString)
  {
    boolean bool1 = false;
    if (StringUtils.isEmpty(paramString))
    {
      LogUtils.d("theme/ThemeManager", "theme url is null");
    }
    else
    {
      File localFile = new File(ThemePaths.THEME_DIR + File.separator + StringUtils.md5(paramString));
      if (localFile.exists() && localFile.isDirectory())
      {
        File[] arrayOfFile = localFile.listFiles();
        if ((arrayOfFile != null) && (arrayOfFile.length > 0))
        {
          String str = getThemeUrl();
          if (!StringUtils.isEmpty(str) && str.equals(paramString))
            return bool1;
          return true;
        }
      }
      bool1 = true;
    }
    return bool1;
  }

  /**
   * Clears caches and drops the singleton so the next getInstance rereads the saved url. Old theme
   * directories are deleted on a background thread.
   */
  public void reset()
  {
    this.jsonCache.clear();
    this.colorCache.clear();
    this.drawableCache.clear();
    instance = null;
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        String str1 = ThemeManager.this.getThemeUrl();
        // With no saved url, every unpacked theme is deleted.
        if (StringUtils.isEmpty(str1))
        {
          FileUtils.deleteFile(ThemePaths.THEME_DIR);
        }
        else
        {
          String str2 = ThemePaths.THEME_DIR + File.separator + StringUtils.md5(str1);
          // Deletes the directory this instance was using when the saved url now points elsewhere.
          if ((!StringUtils.isEmpty(ThemeManager.this.themePath)) && (!str2.equals(ThemeManager.this.themePath)))
            FileUtils.deleteFile(ThemeManager.this.themePath);
        }
      }
    });
  }

  public void saveThemeUrl(String paramString)
  {
    new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "theme_config").save("theme_url", paramString);
  }

  public String getThemeUrl()
  {
    return new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "theme_config").get("theme_url");
  }

  /**
   * Looks up a name in this order: cache, an inline "#" value, the theme color.json entry, then a
   * theme file or bundled resource. An empty style becomes "default".
   */
  public Drawable getDrawable(String paramString1, String paramString2)
  {
    Drawable localObject;
    if ((StringUtils.isEmpty(paramString1)) || (StringUtils.isEmpty(paramString1.trim())))
    {
      localObject = null;
    }
    else
    {
      String str1 = paramString2;
      if (StringUtils.isEmpty(paramString2))
        str1 = "default";
      localObject = getCachedDrawable(paramString1, str1);
      if (localObject == null)
      {
        // An inline value with more than one "#" describes a gradient and is parsed here.
        if (paramString1.startsWith("#"))
        {
          // A single valid color yields no drawable here
          if (parseColorValue(paramString1) != null)
            return null;
          localObject = ThemeUtils.parseDrawable(paramString1);
        }
        if (localObject == null)
        {
          String str2 = getColorString(paramString1, str1);
          if (StringUtils.isEmpty(str2))
          {
            // The name is missing from the theme, so the bundled resource is used.
            localObject = loadDrawableRes(paramString1, str1);
          }
          else if (str2.startsWith("#"))
          {
            localObject = ThemeUtils.parseDrawable(str2);
          }
          else
          {
            // A non-color value names an image or gradient file in the theme directory.
            localObject = loadThemeFile(str2, str1);
            if (localObject == null)
              localObject = loadDrawableRes(paramString1, str1);
          }
        }
        // Misses are not cached, so a missing name is looked up again on each call.
        if (localObject != null)
          cacheDrawable(paramString1, str1, localObject);
      }
    }
    return localObject;
  }

  /**
   * Returns 0 when nothing resolves. Resolved 0 is not cached; null is the failure sentinel.
   */
  public int getColor(String paramString1, String paramString2)
  {
    int i;
    if ((StringUtils.isEmpty(paramString1)) || (StringUtils.isEmpty(paramString1.trim())))
    {
      i = 0;
    }
    else
    {
      String str1 = paramString2;
      if (StringUtils.isEmpty(paramString2))
        str1 = "default";
      Integer localObject2 = getCachedColor(paramString1, str1);
      if (localObject2 != null)
      {
        i = localObject2.intValue();
      }
      else
      {
        // null means not yet resolved; opaque white ("#FFFFFFFF", which is -1) is a valid result.
        localObject2 = null;
        if (paramString1.startsWith("#"))
          localObject2 = parseColorValue(paramString1);
        if (localObject2 == null)
        {
          String str2 = getColorString(paramString1, str1);
          if (StringUtils.isEmpty(str2))
            localObject2 = Integer.valueOf(loadColorRes(paramString1, str1));
          else
            localObject2 = parseColorValue(str2);
        }
        if (localObject2 == null)
          localObject2 = Integer.valueOf(0);
        if (localObject2.intValue() != 0)
          cacheColor(paramString1, str1, localObject2.intValue());
        i = localObject2.intValue();
      }
    }
    return i;
  }

  private Integer parseColorValue(String paramString)
  {
    int i = ThemeUtils.parseColor(paramString);
    if (i != -1)
      return Integer.valueOf(i);
    try
    {
      if (Color.parseColor(paramString.startsWith("#") ? paramString : "#" + paramString) == -1)
        return Integer.valueOf(-1);
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  /**
   * The tab index is the key in tabcolor.json, with values in the "#"-separated format.
   */
  public Drawable getTabIndicatorDrawable(int paramInt)
  {
    Drawable localObject = null;
    JSONObject localJSONObject = loadTabIndicatorJson();
    if (localJSONObject != null)
    {
      String str = localJSONObject.getString(String.valueOf(paramInt));
      if (!StringUtils.isEmpty(str))
        localObject = ThemeUtils.parseDrawable(str);
    }
    return localObject;
  }

  /**
   * For the "_vip" style the "<name>_vip" resource is tried first. Otherwise an empty name is
   * looked up, which falls through to the plain name.
   */
  private Drawable loadDrawableRes(String paramString1, String paramString2)
  {
    String str = "";
    if (paramString2.equals("_vip"))
      str = paramString1 + "_vip";
    Drawable localDrawable = ResourceUtils.getDrawable2(ThemeUtils.getDrawableId(str));
    if (localDrawable == null)
      localDrawable = ResourceUtils.getDrawable2(ThemeUtils.getDrawableId(paramString1));
    return localDrawable;
  }

  private int loadColorRes(String paramString1, String paramString2)
  {
    String str = "";
    if (paramString2.equals("_vip"))
      str = paramString1 + "_vip";
    int i = ThemeUtils.getColorId(str);
    if (i == 0)
      i = ThemeUtils.getColorId(paramString1);
    return ResourceUtils.getColor2(i);
  }

  /**
   * Screens about 1280 wide try the 720 folder before 1080; others use only 1080. Errors are
   * logged and give null.
   */
  private Drawable loadThemeFile(String paramString1, String paramString2)
  {
    Drawable localObject1 = null;
    try
    {
      File localObject2;
      if (isTabletScreen())
      {
        localObject2 = findThemeFile(paramString1, paramString2, "720");
        if (localObject2 == null)
          localObject2 = findThemeFile(paramString1, paramString2, "1080");
      }
      else
      {
        localObject2 = findThemeFile(paramString1, paramString2, "1080");
      }
      if ((localObject2 != null) && (localObject2.exists()))
      {
        // A .json file describes a gradient; any other file is decoded as an image.
        if (localObject2.getName().endsWith(".json"))
          localObject1 = ThemeUtils.loadGradientFile(localObject2);
        else
          localObject1 = ThemeUtils.loadDrawableFile(localObject2);
      }
    }
    catch (Exception localException)
    {
      LogUtils.w("theme/ThemeManager", "getBitmap fail.", localException);
    }
    return localObject1;
  }

  /**
   * null means no theme is installed. An empty string or null from the JSON means the name is
   * absent. Both lead the callers to bundled resources.
   */
  private String getColorString(String paramString1, String paramString2)
  {
    String localObject;
    if (StringUtils.isEmpty(this.themePath))
    {
      localObject = null;
    }
    else
    {
      localObject = "";
      try
      {
        JSONObject localJSONObject = loadColorJson(paramString2);
        if (localJSONObject != null)
          localObject = localJSONObject.getString(paramString1);
      }
      catch (Exception localException)
      {
        LogUtils.w("theme/ThemeManager", "getStrColor fail, parseJson error.", localException);
      }
    }
    return localObject;
  }

  /**
   * Reads <theme>/<style>/color.json once per style; failures are not cached and are retried.
   */
  private JSONObject loadColorJson(String paramString)
  {
    JSONObject localJSONObject1 = this.jsonCache.get(paramString);
    if (localJSONObject1 == null)
    {
      localJSONObject1 = null;
      try
      {
        File localFile = new File(this.themePath + File.separator + paramString + File.separator + "color.json");
        if (localFile.exists() && localFile.isFile())
        {
          String str = FileUtils.readFile(localFile);
          if (!StringUtils.isEmpty(str))
            localJSONObject1 = JSON.parseObject(str);
        }
      }
      catch (Exception localException)
      {
        LogUtils.w("theme/ThemeManager", "getColorJson fail, parseJson error.", localException);
      }
      if (localJSONObject1 != null)
        this.jsonCache.put(paramString, localJSONObject1);
    }
    return localJSONObject1;
  }

  /**
   * Cached in jsonCache under "tab_indicator", which is shared with style keys.
   */
  private JSONObject loadTabIndicatorJson()
  {
    JSONObject localObject2 = this.jsonCache.get("tab_indicator");
    if (localObject2 == null)
    {
      localObject2 = null;
      try
      {
        File localFile = new File(this.themePath + File.separator + "tabcolor.json");
        if (localFile.exists() && localFile.isFile())
        {
          String str = FileUtils.readFile(localFile);
          if (!StringUtils.isEmpty(str))
            localObject2 = JSON.parseObject(str);
        }
      }
      catch (Exception localException)
      {
        LogUtils.w("theme/ThemeManager", "getTabIndicatorJson fail, parseJson error.", localException);
      }
      if (localObject2 != null)
        this.jsonCache.put("tab_indicator", localObject2);
    }
    return localObject2;
  }

  /**
   * Returns the first file in <theme>/<style>/<density> whose name is "<name>." plus any
   * extension; listing order decides ties.
   */
  private File findThemeFile(final String paramString1, final String paramString2, String paramString3)
  {
    String str = paramString2;
    File localFile1 = null;
    File localFile2 = new File (themePath + File.separator + str+
        File.separator + paramString3);
    if (localFile2.exists()){
          File[] localObject = localFile2.listFiles(new FilenameFilter()
          {
                  public boolean accept(File paramFile, String paramString){
                      boolean bool = paramString.startsWith(paramString1 +".");
                      return bool;
              }
          });
      if ((localObject != null) && (localObject.length > 0))
        localFile1 = localObject[0];
    }

    return localFile1;
  }

  // Screen widths around 1280 look up the 720 resources first
  private boolean isTabletScreen()
  {
    int i=0;
    int j = ResourceUtils.getScreenWidth();
    if ((j >= 1260) && (j <= 1300))
    	i = 1;
    return i != 0;
  }

  /**
   * Creates the inner map on the first entry for a style.
   */
  private void cacheDrawable(String paramString1, String paramString2, Drawable paramDrawable)
  {
    Map<String, Drawable> localMap2 = this.drawableCache.get(paramString2);
    if (localMap2 == null)
    {
      localMap2 = new HashMap();
    }
    localMap2.put(paramString1, paramDrawable);
    this.drawableCache.put(paramString2, localMap2);
  }

  private Drawable getCachedDrawable(String paramString1, String paramString2)
  {
    Map<String, Drawable> localMap = this.drawableCache.get(paramString2);
    return localMap != null ? localMap.get(paramString1) : null;
  }

  private void cacheColor(String paramString1, String paramString2, int paramInt)
  {
    Map<String, Integer> localMap2 = this.colorCache.get(paramString2);
    if (localMap2 == null)
    {
      localMap2 = new HashMap();
    }
    localMap2.put(paramString1, Integer.valueOf(paramInt));
    this.colorCache.put(paramString2, localMap2);
  }

  private Integer getCachedColor(String paramString1, String paramString2)
  {
    Map<String, Integer> localMap = this.colorCache.get(paramString2);
    return localMap != null ? localMap.get(paramString1) : null;
  }
}
