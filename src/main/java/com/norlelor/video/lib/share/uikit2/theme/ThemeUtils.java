/*
 * Turns theme strings and files into Android colors and drawables. Resource ids are looked up by
 * name in the app package. "#"-separated strings become solid or two-color gradient drawables, and
 * JSON gradient files add an angle and per-corner radii. Colors go through Color.parseColor, with
 * a leading "#" added when missing.
 */
package com.norlelor.video.lib.share.uikit2.theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.file.FileUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ThemeUtils
{
  /**
   * Returns 0 when the app package has no drawable with that name.
   */
  public static int getDrawableId(String drawableName)
  {
    return ResourceUtils.getResources().getIdentifier(drawableName, "drawable", AppCapabilityManager.getInstance().getContext().getPackageName());
  }
  
  /**
   * Returns 0 when the app package has no color with that name.
   */
  public static int getColorId(String colorName)
  {
	  return ResourceUtils.getResources().getIdentifier(colorName, "color", AppCapabilityManager.getInstance().getContext().getPackageName());
  }
  
  // Accepts "#color", "#start#end" or "#start#end#angle"
  public static Drawable parseDrawable(String colorString)
  {
    // The leading "#" leaves an empty first part: "#FF0000#00FF00#90" splits into "", "FF0000",
    // "00FF00" and "90". So 2, 3 and 4 parts mean one color, two colors, or two colors plus an
    // angle. A value with no "#" gives one part and null.
    String[] parts = colorString.split("#");
    Drawable drawable = null;
    if (parts.length != 1)
    {
      if (parts.length == 2)
      {
        // Validity is checked on its own because parseColor's -1 also stands for opaque white.
        int color = parseColor(parts[1]);
        if (isValidColor(parts[1]))
          drawable = new ColorDrawable(color);
      }
      else if (parts.length == 3)
      {
        int startColor = parseColor(parts[1]);
        int endColor = parseColor(parts[2]);
        if (isValidColor(parts[1]) && isValidColor(parts[2]))
          drawable = createGradientDrawable(startColor, endColor, 0);
      }
      else if (parts.length == 4)
      {
        int startColor = parseColor(parts[1]);
        int endColor = parseColor(parts[2]);
        // Only multiples of 45 from 45 to 315 change direction; any other angle draws top to
        // bottom.
        int angle = StringUtils.parseInt(parts[3]);
        if (isValidColor(parts[1]) && isValidColor(parts[2]))
          drawable = createGradientDrawable(startColor, endColor, angle);
      }
    }
    return drawable;
  }

  /**
   * Same gradient with square corners.
   */
  public static Drawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, @Size(multiple=45L) int angle)
  {
    return createGradientDrawable(startColor, endColor, angle, null);
  }

  public static Drawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, @Size(multiple=45L) int angle, @Size(8L) float[] cornerRadii)
  {
    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    
    // Angle 0 and any unlisted value keep TOP_BOTTOM; for example, 90 gives RIGHT_LEFT and 270
    // gives LEFT_RIGHT.
    switch (angle)
    {
    default:
        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        break;
      case 45:
        orientation = GradientDrawable.Orientation.TR_BL;
        break;
      case 90:
      	orientation = GradientDrawable.Orientation.RIGHT_LEFT;
      	break;
      case 135:
        orientation = GradientDrawable.Orientation.BR_TL;
        break;
      case 180:
        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        break;
      case 225:
        orientation = GradientDrawable.Orientation.BL_TR;
        break;
      case 270:
        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        break;
      case 315:
    	  orientation = GradientDrawable.Orientation.TL_BR;
    	  break;
    }
    GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[] { startColor, endColor });
    // Radii apply only as a full 8-value array; null or another length keeps square corners.
    if ((cornerRadii != null) && (cornerRadii.length == 8))
      gradientDrawable.setCornerRadii(cornerRadii);
    return gradientDrawable;
  }

  /**
   * True when Color.parseColor accepts the value once a "#" is added. "FF0000" passes, but "FFF"
   * fails because only 6 or 8 hex digits or color names are accepted.
   */
  private static boolean isValidColor(@NonNull String colorString)
  {
    try
    {
      Color.parseColor(colorString.startsWith("#") ? colorString : "#" + colorString);
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  // Returns -1 when the string is not a valid color
  public static int parseColor(@NonNull String colorString)
  {
    // Adds a missing "#" before parsing. A valid "#FFFFFFFF" also returns -1, so callers that must
    // tell white apart from failure check separately.
    int i;
    try
    {
      if (!colorString.startsWith("#"))
        colorString = "#" + colorString;
      i = Color.parseColor(colorString);
    }
    catch (Exception e)
    {
      LogUtils.d("theme/ThemeUtils", "parseColor fail, colorStr -> " + colorString);
      i = -1;
    }
    return i;
  }

  /**
   * Decodes an image file with the app's resources; null when the file is null or absent.
   */
  public static Drawable loadDrawableFile(File file)
  {
    Drawable drawable = null;
    if ((file != null) && (file.exists()))
    {
      try
      {
        drawable = Drawable.createFromResourceStream(ResourceUtils.getResources(), null, new FileInputStream(file), null);
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    return drawable;
  }

  /**
   * Builds a gradient from JSON keys startColor, endColor, angle and four corner radii. Returns
   * null on a missing file, empty text, a missing color or a parse error.
   */
  public static Drawable loadGradientFile(File file)
  {
    Object drawable = null;
    if ((file != null) && (file.exists()))
    {
      try
      {
        String json = FileUtils.readFile(file);
        if (!StringUtils.isEmpty(json))
        {
          JSONObject jsonObject = JSON.parseObject(json);
          String stringColor1 = jsonObject.getString("startColor");
          String stringColor2 = jsonObject.getString("endColor");
          // fastjson's getIntValue and getFloatValue give 0 for missing keys, so the angle
          // defaults to top-to-bottom and the corners to square.
          int 	stringAngle = jsonObject.getIntValue("angle");
          float 	stringTopLeftRadius = jsonObject.getFloatValue("topLeftRadius");
          float 	stringTopRightRadius = jsonObject.getFloatValue("topRightRadius");
          float 	stringBottomLeftRadius = jsonObject.getFloatValue("bottomLeftRadius");
          float 	stringBottomRightRadius = jsonObject.getFloatValue("bottomRightRadius");
          // Both colors must be present and non-empty, or nothing is built.
          if ((StringUtils.isEmpty(stringColor1)) || (StringUtils.isEmpty(stringColor2)))
          {
            LogUtils.w("theme/ThemeUtils", "createDrawableFromJson fail, parseJson error, colorJson -> " + json);
            drawable = null;
          }
          else
          {
            // Each radius is repeated to fill its x and y slots of the 8-value array.
            float[] cornerRadii = { stringTopLeftRadius, stringTopLeftRadius, stringTopRightRadius, stringTopRightRadius, stringBottomLeftRadius, stringBottomLeftRadius, stringBottomRightRadius, stringBottomRightRadius };
            // Colors are not validated here; a string that fails to parse is passed on as -1.
            drawable = createGradientDrawable(parseColor(stringColor1), parseColor(stringColor2), stringAngle, cornerRadii);
          }
        }
      }
      catch (Exception e)
      {
        LogUtils.w("theme/ThemeUtils", "createDrawableFromJson fail, parseJson error.");
      }
    }
    return (Drawable)drawable;
  }
}
