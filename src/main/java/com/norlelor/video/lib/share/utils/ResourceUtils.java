/*
 * Reads resources through the application context held by AppRuntimeEnv. Dimensions, colors and
 * color hex strings are memoised in static sparse maps keyed by resource id, and design pixels are
 * scaled to the real screen width. Resource id 0 means no resource to every id-based getter, which
 * then returns 0 or null without touching Resources. The pixel scale is computed when the class
 * first loads, so AppRuntimeEnv must already hold an application context by then. The thin aliases
 * at the end all forward to the numbered getters.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.WindowManager;

import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;

public class ResourceUtils
{
  /**
   * Entries in all five caches are never removed, so each id keeps the first value read for the
   * life of the process.
   */
  private static final SparseArray<String> colorHexCache = new SparseArray(12);
  private static final SparseArray<String> colorRgbCache = new SparseArray(12);
  private static final SparseIntArray colorCache = new SparseIntArray(30);
  private static final SparseIntArray dimenCache = new SparseIntArray(80);
  private static final SparseIntArray dimenPixelCache = new SparseIntArray(45);
  /**
   * 0 means not yet measured; the first positive measurement is kept from then on.
   */
  private static int cachedScreenHeight = 0;
  private static int cachedScreenWidth = 0;
  // Scale relative to a 1920 px wide design
  private static float pixelScale = getResources().getDisplayMetrics().widthPixels / 1920.0F;

  public static int scalePx(int px){
    if (px == 0)
      return 0;
    // Adds 0.5 and then floors to round to the nearest pixel: on a 1280 px wide display the scale
    // is 0.6667, so 100 design px gives 66.67 + 0.5 = 67.17, floored to 67.
    return (int)Math.floor(px * pixelScale + 0.5D);
  }

  public static short scalePxShort(int px){
    if (px == 0)
      return 0;
    // Uses the same rounding as scalePx, then narrows to short, so results beyond 32767 wrap.
    return (short)(int)Math.floor(px * pixelScale + 0.5D);
  }

  public static String getString2(int resId)
  {
    if (resId == 0)
      return null;
    return getResources().getString(resId);
  }

  public static String getString3(int resId, Object... args)
  {
    if (resId == 0)
      return null;
    return getResources().getString(resId, args);
  }

  public static int getDimension2(int resId)
  {
    int i;
    if (resId == 0)
      i = 0;
    else
    {
      // Integer.MIN_VALUE marks a cache miss; the int cast truncates the dimension toward zero
      // before caching, so 12.7 px is stored as 12.
      i = dimenCache.get(resId, -2147483648);
      if (i == -2147483648)
      {
        i = (int)getResources().getDimension(resId);
        dimenCache.put(resId, i);
      }
    }
    return i;
  }

  public static int getDimensionPixelSize(int resId)
  {
    int i;
    if (resId == 0)
      i = 0;
    else
    {
      i = dimenPixelCache.get(resId, -2147483648);
      if (i == -2147483648)
      {
        // Unlike getDimension2, getDimensionPixelSize rounds and keeps a nonzero size at least 1
        // px, and the two use separate caches.
        i = getResources().getDimensionPixelSize(resId);
        dimenPixelCache.put(resId, i);
      }
    }
    return i;
  }

  public static int getColor2(int resId)
  {
    int i;
    if (resId == 0)
      i = 0;
    else
    {
      i = colorCache.get(resId, -2147483648);
      if (i == -2147483648)
      {
        i = getResources().getColor(resId);
        colorCache.put(resId, i);
      }
    }
    return i;
  }

  public static String getColorRgbHex(int resId)
  {
    String colorString;
    if (resId == 0)
      colorString = null;
    else
    {
      colorString = colorRgbCache.get(resId);
      if (colorString == null)
      {
        String str = getColorHex(resId);
        // toHexString of an ARGB int has 8 digits only when alpha is 0x10 or more: 0xFF336699
        // gives "ff336699", which is cut to "336699". A low-alpha color yields fewer digits and is
        // cached as an empty string.
        if (StringUtils.getLength(str) == 8)
          colorString = str.substring(2);
        else
          colorString = "";
        colorRgbCache.put(resId, colorString);
      }
    }
    return colorString;
  }

  public static String getColorHex(int resId)
  {
    String colorString;
    if (resId == 0)
      colorString = null;
    else
    {
      colorString = colorHexCache.get(resId);
      if (colorString == null)
      {
        // Built from getColor2, so it shares that cache; negative ARGB ints print as unsigned hex.
        colorString = Integer.toHexString(getColor2(resId));
        colorHexCache.put(resId, colorString);
      }
    }
    return colorString;
  }

  public static ColorStateList getColorStateList2(int resId)
  {
    if (resId == 0)
      return null;
    return getResources().getColorStateList(resId);
  }

  public static Drawable getDrawable2(int resId)
  {
    if (resId == 0)
      return null;
    return getResources().getDrawable(resId);
  }

  public static Drawable getDrawableByName(String name)
  {
    Drawable drawable = null;
    if (!TextUtils.isEmpty(name))
    {
      Resources resources = getResources();
      // getIdentifier returns 0 when no drawable of that name exists in the package from
      // CuteUtils, which is logged and yields null.
      int i = resources.getIdentifier(name, "drawable", CuteUtils.getPackageName());
      if (i <= 0)
        LogRecorder.log("ResourceUtil", "resource was not found: " + name);
      else
        drawable = resources.getDrawable(i);
    }
    return drawable;
  }

  public static ColorStateList getColorStateListByName(String name)
  {
    ColorStateList colorStateList = null;
    if (!TextUtils.isEmpty(name))
    {
      Resources resources = getResources();
      int i = resources.getIdentifier(name, "color", CuteUtils.getPackageName());
      if (i <= 0)
        LogRecorder.log("ResourceUtil", "resource was not found: " + name);
      else
        colorStateList = resources.getColorStateList(i);
    }
    return colorStateList;
  }

  public static Resources getResources()
  {
    return getAppContext().getResources();
  }

  public static Context getAppContext()
  {
    return AppRuntimeEnv.get().getApplicationContext();
  }

  public static int getScreenHeight(){
    DisplayMetrics displayMetrics;
    // Reads the default display once through the window service; the cached value stays fixed
    // through later size or orientation changes.
    if (cachedScreenHeight <= 0){
      displayMetrics = new DisplayMetrics();
      ((WindowManager)getAppContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
      cachedScreenHeight = displayMetrics.heightPixels;
    }
    return cachedScreenHeight;
  }

  public static int getScreenWidth(){
    DisplayMetrics displayMetrics;
    if (cachedScreenWidth <= 0){
      displayMetrics = new DisplayMetrics();
      ((WindowManager)getAppContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
      cachedScreenWidth = displayMetrics.widthPixels;
    }
    return cachedScreenWidth;
  }

  // the same lookups under the names their callers use
  public static String getString(int resId)
  {
    return getString2(resId);
  }

  public static String getString(int resId, Object... args)
  {
    return getString3(resId, args);
  }

  public static String getStr(int resId)
  {
    return getString2(resId);
  }

  public static String formatString(int resId, Object... args)
  {
    return getString3(resId, args);
  }

  public static int getColor(int resId)
  {
    return getColor2(resId);
  }

  public static int getDimen(int resId)
  {
    return getDimension2(resId);
  }

  public static int getDimension(int resId)
  {
    return getDimension2(resId);
  }

  public static Drawable getDrawable(int resId)
  {
    return getDrawable2(resId);
  }

  public static int getPx(int px)
  {
    return scalePx(px);
  }

  public static Context getContext()
  {
    return getAppContext();
  }

  public static ColorStateList getColorStateList(int resId)
  {
    return getColorStateList2(resId);
  }
}
