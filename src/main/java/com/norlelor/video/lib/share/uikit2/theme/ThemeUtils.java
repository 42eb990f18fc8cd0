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
  public static int getDrawableId(String drawableName)
  {
    return ResourceUtils.getResources2().getIdentifier(drawableName, "drawable", AppCapabilityManager.getInstance().getContext().getPackageName());
  }
  
  public static int getColorId(String colorName)
  {
	  return ResourceUtils.getResources2().getIdentifier(colorName, "color", AppCapabilityManager.getInstance().getContext().getPackageName());
  }
  
  // Accepts "#color", "#start#end" or "#start#end#angle"
  public static Drawable parseDrawable(String paramString)
  {
    // The leading "#" makes element 0 empty, so "#a#b" splits into 3 parts.
    String[] arrayOfString = paramString.split("#");
    Drawable localObject1 = null;
    if (arrayOfString.length != 1)
    {
      if (arrayOfString.length == 2)
      {
        int i = parseColor(arrayOfString[1]);
        if (isValidColor(arrayOfString[1]))
          localObject1 = new ColorDrawable(i);
      }
      else if (arrayOfString.length == 3)
      {
        int j = parseColor(arrayOfString[1]);
        int k = parseColor(arrayOfString[2]);
        if (isValidColor(arrayOfString[1]) && isValidColor(arrayOfString[2]))
          localObject1 = createGradientDrawable(j, k, 0);
      }
      else if (arrayOfString.length == 4)
      {
        int l = parseColor(arrayOfString[1]);
        int i1 = parseColor(arrayOfString[2]);
        // The angle picks the gradient orientation in steps of 45, for example 90 is RIGHT_LEFT;
        // any other value is TOP_BOTTOM.
        int i2 = StringUtils.parseInt(arrayOfString[3]);
        if (isValidColor(arrayOfString[1]) && isValidColor(arrayOfString[2]))
          localObject1 = createGradientDrawable(l, i1, i2);
      }
    }
    return localObject1;
  }

  public static Drawable createGradientDrawable(@ColorInt int paramInt1, @ColorInt int paramInt2, @Size(multiple=45L) int paramInt3)
  {
    return createGradientDrawable(paramInt1, paramInt2, paramInt3, null);
  }

  /**
   * Radii are applied only when exactly 8 values are given, two per corner.
   */
  public static Drawable createGradientDrawable(@ColorInt int paramInt1, @ColorInt int paramInt2, @Size(multiple=45L) int paramInt3, @Size(8L) float[] paramArrayOfFloat)
  {
    GradientDrawable.Orientation localOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    
    switch (paramInt3)
    {
    default:
        localOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        break;
      case 45:
        localOrientation = GradientDrawable.Orientation.TR_BL;
        break;
      case 90:
      	localOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
      	break;
      case 135:
        localOrientation = GradientDrawable.Orientation.BR_TL;
        break;
      case 180:
        localOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
        break;
      case 225:
        localOrientation = GradientDrawable.Orientation.BL_TR;
        break;
      case 270:
        localOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
        break;
      case 315:
    	  localOrientation = GradientDrawable.Orientation.TL_BR;
    	  break;
    }
    GradientDrawable localGradientDrawable = new GradientDrawable(localOrientation, new int[] { paramInt1, paramInt2 });
    if ((paramArrayOfFloat != null) && (paramArrayOfFloat.length == 8))
      localGradientDrawable.setCornerRadii(paramArrayOfFloat);
    return localGradientDrawable;
  }

  private static boolean isValidColor(@NonNull String paramString)
  {
    try
    {
      Color.parseColor(paramString.startsWith("#") ? paramString : "#" + paramString);
      return true;
    }
    catch (Exception localException)
    {
      return false;
    }
  }

  // Returns -1 when the string is not a valid color
  public static int parseColor(@NonNull String paramString)
  {
    int i;
    try
    {
      if (!paramString.startsWith("#"))
        paramString = "#" + paramString;
      i = Color.parseColor(paramString);
    }
    catch (Exception localException)
    {
      LogUtils.d("theme/ThemeUtils", "parseColor fail, colorStr -> " + paramString);
      i = -1;
    }
    return i;
  }

  public static Drawable loadDrawableFile(File paramFile)
  {
    Drawable localObject = null;
    if ((paramFile != null) && (paramFile.exists()))
    {
      try
      {
        localObject = Drawable.createFromResourceStream(ResourceUtils.getResources2(), null, new FileInputStream(paramFile), null);
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        localFileNotFoundException.printStackTrace();
      }
    }
    return localObject;
  }

  /**
   * Expects startColor and endColor, with optional angle and four corner radii; missing numbers
   * default to 0.
   */
  public static Drawable loadGradientFile(File paramFile)
  {
    Object localObject = null;
    if ((paramFile != null) && (paramFile.exists()))
    {
      try
      {
        String str = FileUtils.readFile(paramFile);
        if (!StringUtils.isEmpty(str))
        {
          JSONObject localJSONObject = JSON.parseObject(str);
          String stringColor1 = localJSONObject.getString("startColor");
          String stringColor2 = localJSONObject.getString("endColor");
          int 	stringAngle = localJSONObject.getIntValue("angle");
          float 	stringTopLeftRadius = localJSONObject.getFloatValue("topLeftRadius");
          float 	stringTopRightRadius = localJSONObject.getFloatValue("topRightRadius");
          float 	stringBottomLeftRadius = localJSONObject.getFloatValue("bottomLeftRadius");
          float 	stringBottomRightRadius = localJSONObject.getFloatValue("bottomRightRadius");
          if ((StringUtils.isEmpty(stringColor1)) || (StringUtils.isEmpty(stringColor2)))
          {
            LogUtils.w("theme/ThemeUtils", "createDrawableFromJson fail, parseJson error, colorJson -> " + str);
            localObject = null;
          }
          else
          {
            // GradientDrawable radii go top-left, top-right, bottom-right, bottom-left. This array
            // puts bottom-left before bottom-right.
            float[] arrayOfFloat = { stringTopLeftRadius, stringTopLeftRadius, stringTopRightRadius, stringTopRightRadius, stringBottomLeftRadius, stringBottomLeftRadius, stringBottomRightRadius, stringBottomRightRadius };
            // An unparsable color is passed through as -1, which is white.
            localObject = createGradientDrawable(parseColor(stringColor1), parseColor(stringColor2), stringAngle, arrayOfFloat);
          }
        }
      }
      catch (Exception localException)
      {
        LogUtils.w("theme/ThemeUtils", "createDrawableFromJson fail, parseJson error.");
      }
    }
    return (Drawable)localObject;
  }
}
