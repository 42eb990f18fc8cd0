/*
 * Resolves themed drawables and colors by name and style. It reads a theme folder under THEME_DIR
 * named by the MD5 of the saved theme URL and falls back to the app's own resources. A lookup goes
 * through the memory cache, then literal "#" values, then the style's color.json entry, and
 * finally named resources with a "_vip" variant. A color.json entry is either a color string or a
 * file name under the style's density folders. Results are cached per style, and reset clears the
 * caches, drops the singleton and deletes old theme folders on a background thread.
 */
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

public class ThemeManager
{
  /**
   * Lazily created singleton. reset sets it back to null, so the next getInstance builds a manager
   * that reads the saved URL again.
   */
  private static ThemeManager instance = null;
  /**
   * style -> name -> drawable; only successful lookups are stored.
   */
  private Map<String, Map<String, Drawable>> drawableCache = new HashMap();
  /**
   * style -> name -> color; only non-zero results are stored.
   */
  private Map<String, Map<String, Integer>> colorCache = new HashMap();
  /**
   * Parsed color.json per style, plus tabcolor.json under the key "tab_indicator".
   */
  private Map<String, JSONObject> jsonCache = new HashMap();
  /**
   * Fixed when the manager is built. It stays null when no URL is saved, and then getColorString
   * skips color.json.
   */
  private String themePath = null;

  private ThemeManager()
  {
    // Reads the saved URL only here, so a later saveThemeUrl does not change themePath until
    // reset.
    String themeUrl = getThemeUrl();
    if (!StringUtils.isEmpty(themeUrl))
    {
      // Folder name is the MD5 of the URL, hashed the same way in needsUpdate and reset.
      String urlHash = StringUtils.md5(themeUrl);
      if (!StringUtils.isEmpty(urlHash))
        this.themePath = (ThemePaths.THEME_DIR + File.separator + urlHash);
    }
    LogUtils.d("theme/ThemeManager", "ThemeManager, mThemePath is " + this.themePath);
  }

  public static ThemeManager getInstance()
  {
    if (instance == null)
      synchronized (ThemeManager.class)
      {
        // Second check inside the lock skips construction when another thread has already finished
        // it.
        if (instance == null)
          instance = new ThemeManager();
      }
    return instance;
  }

  /**
   * Returns false for an empty URL. It also returns false when this URL's folder exists, has files
   * and the URL equals the saved one; otherwise true. Example: with "A" saved and its folder
   * filled, "A" gives false and "B" gives true, even if B's folder is filled.
   */
  public boolean needsUpdate(String themeUrl)
  {
    boolean updateNeeded = false;
    if (StringUtils.isEmpty(themeUrl))
    {
      LogUtils.d("theme/ThemeManager", "theme url is null");
    }
    else
    {
      // Same folder naming as the constructor, hashing the URL passed in rather than the saved
      // one.
      File themeDir = new File(ThemePaths.THEME_DIR + File.separator + StringUtils.md5(themeUrl));
      if (themeDir.exists() && themeDir.isDirectory())
      {
        File[] themeFiles = themeDir.listFiles();
        if ((themeFiles != null) && (themeFiles.length > 0))
        {
          String savedUrl = getThemeUrl();
          // Folder present and the URL already saved, so no download is needed.
          if (!StringUtils.isEmpty(savedUrl) && savedUrl.equals(themeUrl))
            return updateNeeded;
          return true;
        }
      }
      updateNeeded = true;
    }
    return updateNeeded;
  }

  /**
   * Call after saving a new URL. The old manager's caches are emptied, and its themePath is still
   * used by the task below.
   */
  public void reset()
  {
    this.jsonCache.clear();
    this.colorCache.clear();
    this.drawableCache.clear();
    // Later getInstance calls build a fresh manager, which hashes the currently saved URL.
    instance = null;
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        // Reads the URL at run time on a worker thread, so it sees whatever is saved by then.
        String themeUrl = ThemeManager.this.getThemeUrl();
        if (StringUtils.isEmpty(themeUrl))
        {
          FileUtils.deleteFile(ThemePaths.THEME_DIR);
        }
        else
        {
          String savedThemePath = ThemePaths.THEME_DIR + File.separator + StringUtils.md5(themeUrl);
          // Deletes only the old folder. Example: built for URL A, now B is saved, so A's folder
          // goes and B's stays.
          if ((!StringUtils.isEmpty(ThemeManager.this.themePath)) && (!savedThemePath.equals(ThemeManager.this.themePath)))
            FileUtils.deleteFile(ThemeManager.this.themePath);
        }
      }
    });
  }

  /**
   * Stored under preference file "theme_config", key "theme_url"; themePath only follows it after
   * reset.
   */
  public void saveThemeUrl(String themeUrl)
  {
    new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "theme_config").save("theme_url", themeUrl);
  }

  public String getThemeUrl()
  {
    return new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "theme_config").get("theme_url");
  }

  /**
   * Returns null for a null or blank name. A missing or empty style uses the "default" cache and
   * folder.
   */
  public Drawable getDrawable(String name, String style)
  {
    Drawable drawable;
    if ((StringUtils.isEmpty(name)) || (StringUtils.isEmpty(name.trim())))
    {
      drawable = null;
    }
    else
    {
      String styleKey = style;
      if (StringUtils.isEmpty(style))
        styleKey = "default";
      // Cached per style, so the same name can resolve differently for "default" and "_vip".
      drawable = getCachedDrawable(name, styleKey);
      if (drawable == null)
      {
        // A literal name such as "#FF0000#0000FF" is parsed directly into a gradient.
        if (name.startsWith("#"))
        {
          // A single valid color yields no drawable here
          if (parseColorValue(name) != null)
            return null;
          // Reached only for values parseColorValue rejects, such as multi-color "#start#end"
          // strings.
          drawable = ThemeUtils.parseDrawable(name);
        }
        if (drawable == null)
        {
          // Value from the style's color.json. It is null when there is no theme folder or no key,
          // and empty when color.json is missing.
          String colorString = getColorString(name, styleKey);
          if (StringUtils.isEmpty(colorString))
          {
            drawable = loadDrawableRes(name, styleKey);
          }
          else if (colorString.startsWith("#"))
          {
            // An entry like "#FF0000" or "#FF0000#0000FF#90" becomes a solid or gradient drawable.
            drawable = ThemeUtils.parseDrawable(colorString);
          }
          else
          {
            // Any other entry names a file in the density folders, such as "bg" for "bg.png" or
            // "bg.json". If no file loads, the named resource is used.
            drawable = loadThemeFile(colorString, styleKey);
            if (drawable == null)
              drawable = loadDrawableRes(name, styleKey);
          }
        }
        // Failed lookups are not cached, so each call tries again.
        if (drawable != null)
          cacheDrawable(name, styleKey, drawable);
      }
    }
    return drawable;
  }

  /**
   * Returns 0 when nothing resolves. Resolved 0 is not cached; null is the failure sentinel.
   */
  public int getColor(String name, String style)
  {
    // Same order as getDrawable, but it ends in a color int. Literal values, color.json entries
    // and named color resources are tried in turn.
    int color;
    if ((StringUtils.isEmpty(name)) || (StringUtils.isEmpty(name.trim())))
    {
      color = 0;
    }
    else
    {
      String styleKey = style;
      if (StringUtils.isEmpty(style))
        styleKey = "default";
      // Only non-zero colors are ever stored, so a cache hit is never 0.
      Integer colorValue = getCachedColor(name, styleKey);
      if (colorValue != null)
      {
        color = colorValue.intValue();
      }
      else
      {
        // null means not yet resolved; opaque white ("#FFFFFFFF", which is -1) is a valid result.
        colorValue = null;
        // Example: "#FF0000" parses to 0xFFFF0000 and skips color.json.
        if (name.startsWith("#"))
          colorValue = parseColorValue(name);
        if (colorValue == null)
        {
          String colorString = getColorString(name, styleKey);
          // Without a color.json entry the named color resource is used. An entry that is not a
          // color, such as a file name, parses to null and ends as 0.
          if (StringUtils.isEmpty(colorString))
            colorValue = Integer.valueOf(loadColorRes(name, styleKey));
          else
            colorValue = parseColorValue(colorString);
        }
        if (colorValue == null)
          colorValue = Integer.valueOf(0);
        if (colorValue.intValue() != 0)
          cacheColor(name, styleKey, colorValue.intValue());
        color = colorValue.intValue();
      }
    }
    return color;
  }

  /**
   * ThemeUtils.parseColor returns -1 both on failure and for opaque white, so -1 is checked again.
   * White gives -1, and anything unparseable gives null.
   */
  private Integer parseColorValue(String colorString)
  {
    int i = ThemeUtils.parseColor(colorString);
    if (i != -1)
      return Integer.valueOf(i);
    try
    {
      // Example: "FFFFFFFF" becomes "#FFFFFFFF", parses to -1 and is kept. "zz" throws and falls
      // through to null.
      if (Color.parseColor(colorString.startsWith("#") ? colorString : "#" + colorString) == -1)
        return Integer.valueOf(-1);
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * Reads tabcolor.json at the theme root and uses the tab index as the key. Returns null if the
   * file, the key or a valid "#" value is missing.
   */
  public Drawable getTabIndicatorDrawable(int tabIndex)
  {
    Drawable drawable = null;
    JSONObject tabIndicatorJson = loadTabIndicatorJson();
    if (tabIndicatorJson != null)
    {
      // Example: tab 2 reads key "2", whose value such as "#FF0000#00FF00" becomes a gradient.
      String colorString = tabIndicatorJson.getString(String.valueOf(tabIndex));
      if (!StringUtils.isEmpty(colorString))
        drawable = ThemeUtils.parseDrawable(colorString);
    }
    return drawable;
  }

  /**
   * For style "_vip" it tries name + "_vip" first, such as "bg_vip" before "bg"; other styles look
   * up the plain name.
   */
  private Drawable loadDrawableRes(String name, String style)
  {
    String vipName = "";
    if (style.equals("_vip"))
      vipName = name + "_vip";
    Drawable drawable = ResourceUtils.getDrawable2(ThemeUtils.getDrawableId(vipName));
    if (drawable == null)
      drawable = ResourceUtils.getDrawable2(ThemeUtils.getDrawableId(name));
    return drawable;
  }

  /**
   * Resolves a color resource id, preferring the "_vip" name for style "_vip", then reads the
   * color value.
   */
  private int loadColorRes(String name, String style)
  {
    String vipName = "";
    if (style.equals("_vip"))
      vipName = name + "_vip";
    int i = ThemeUtils.getColorId(vipName);
    // getIdentifier returns 0 when no resource matches, which sends the lookup to the plain name.
    if (i == 0)
      i = ThemeUtils.getColorId(name);
    return ResourceUtils.getColor2(i);
  }

  /**
   * Looks under <themePath>/<style>/<density>/ for a file named fileName plus an extension. Errors
   * are logged and give null.
   */
  private Drawable loadThemeFile(String fileName, String style)
  {
    Drawable drawable = null;
    try
    {
      File themeFile;
      // Other screen widths look only in the 1080 folder; the 720 fallback applies to the narrow
      // range alone.
      if (isTabletScreen())
      {
        themeFile = findThemeFile(fileName, style, "720");
        if (themeFile == null)
          themeFile = findThemeFile(fileName, style, "1080");
      }
      else
      {
        themeFile = findThemeFile(fileName, style, "1080");
      }
      if ((themeFile != null) && (themeFile.exists()))
      {
        // A ".json" file holds a gradient spec; any other file is decoded as an image drawable.
        if (themeFile.getName().endsWith(".json"))
          drawable = ThemeUtils.loadGradientFile(themeFile);
        else
          drawable = ThemeUtils.loadDrawableFile(themeFile);
      }
    }
    catch (Exception e)
    {
      LogUtils.w("theme/ThemeManager", "getBitmap fail.", e);
    }
    return drawable;
  }

  /**
   * Returns null when no theme folder is set. Otherwise it returns the value for name in the
   * style's color.json, or "" when that file cannot be read.
   */
  private String getColorString(String name, String style)
  {
    String colorString;
    if (StringUtils.isEmpty(this.themePath))
    {
      colorString = null;
    }
    else
    {
      // Starts empty so a missing color.json is told apart from having no theme at all.
      colorString = "";
      try
      {
        JSONObject colorJson = loadColorJson(style);
        if (colorJson != null)
          colorString = colorJson.getString(name);
      }
      catch (Exception e)
      {
        LogUtils.w("theme/ThemeManager", "getStrColor fail, parseJson error.", e);
      }
    }
    return colorString;
  }

  /**
   * Parses <themePath>/<style>/color.json the first time a style is asked for.
   */
  private JSONObject loadColorJson(String style)
  {
    JSONObject colorJson = this.jsonCache.get(style);
    if (colorJson == null)
    {
      colorJson = null;
      try
      {
        File colorFile = new File(this.themePath + File.separator + style + File.separator + "color.json");
        if (colorFile.exists() && colorFile.isFile())
        {
          String json = FileUtils.readFile(colorFile);
          if (!StringUtils.isEmpty(json))
            colorJson = JSON.parseObject(json);
        }
      }
      catch (Exception e)
      {
        LogUtils.w("theme/ThemeManager", "getColorJson fail, parseJson error.", e);
      }
      // A missing or unparseable file is not cached, so it is read again on the next lookup.
      if (colorJson != null)
        this.jsonCache.put(style, colorJson);
    }
    return colorJson;
  }

  /**
   * Same as loadColorJson, but for tabcolor.json at the theme root, cached under "tab_indicator".
   */
  private JSONObject loadTabIndicatorJson()
  {
    JSONObject tabIndicatorJson = this.jsonCache.get("tab_indicator");
    if (tabIndicatorJson == null)
    {
      tabIndicatorJson = null;
      try
      {
        File tabColorFile = new File(this.themePath + File.separator + "tabcolor.json");
        if (tabColorFile.exists() && tabColorFile.isFile())
        {
          String json = FileUtils.readFile(tabColorFile);
          if (!StringUtils.isEmpty(json))
            tabIndicatorJson = JSON.parseObject(json);
        }
      }
      catch (Exception e)
      {
        LogUtils.w("theme/ThemeManager", "getTabIndicatorJson fail, parseJson error.", e);
      }
      if (tabIndicatorJson != null)
        this.jsonCache.put("tab_indicator", tabIndicatorJson);
    }
    return tabIndicatorJson;
  }

  /**
   * Returns the first matching file in the density folder, or null if the folder or a match is
   * missing.
   */
  private File findThemeFile(final String name, final String style, String density)
  {
    File themeFile = null;
    File densityDir = new File (themePath + File.separator + style+
        File.separator + density);
    if (densityDir.exists()){
          File[] matchingFiles = densityDir.listFiles(new FilenameFilter()
          {
                  public boolean accept(File dir, String fileName){
                      // Name plus dot: "bg" matches "bg.png" but not "bg2.png". If both "bg.png"
                      // and "bg.json" exist, listing order picks one.
                      return fileName.startsWith(name +".");
              }
          });
      if ((matchingFiles != null) && (matchingFiles.length > 0))
        themeFile = matchingFiles[0];
    }

    return themeFile;
  }

  // Screen widths around 1280 look up the 720 resources first
  private boolean isTabletScreen()
  {
    // Inclusive range: width 1280 gives true, 1920 gives false.
    int i=0;
    int j = ResourceUtils.getScreenWidth();
    if ((j >= 1260) && (j <= 1300))
    	i = 1;
    return i != 0;
  }

  /**
   * Creates the per-style map the first time a style is cached.
   */
  private void cacheDrawable(String name, String style, Drawable drawable)
  {
    Map<String, Drawable> styleDrawables = this.drawableCache.get(style);
    if (styleDrawables == null)
    {
      styleDrawables = new HashMap();
    }
    styleDrawables.put(name, drawable);
    // Putting the map back is what registers a newly created one.
    this.drawableCache.put(style, styleDrawables);
  }

  private Drawable getCachedDrawable(String name, String style)
  {
    Map<String, Drawable> styleDrawables = this.drawableCache.get(style);
    return styleDrawables != null ? styleDrawables.get(name) : null;
  }

  /**
   * Same per-style layout as cacheDrawable, boxing the color.
   */
  private void cacheColor(String name, String style, int color)
  {
    Map<String, Integer> styleColors = this.colorCache.get(style);
    if (styleColors == null)
    {
      styleColors = new HashMap();
    }
    styleColors.put(name, Integer.valueOf(color));
    this.colorCache.put(style, styleColors);
  }

  private Integer getCachedColor(String name, String style)
  {
    Map<String, Integer> styleColors = this.colorCache.get(style);
    return styleColors != null ? styleColors.get(name) : null;
  }
}
