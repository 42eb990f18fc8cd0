package com.norlelor.video.lib.share.utils;

import android.os.Build;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils
{
  /**
   * Looks only at methods declared on paramClass itself, not inherited ones; setAccessible lets
   * private methods be called.
   */
  public static Object invokeMethod(Class<?> paramClass, Object paramObject, String paramString, Class<?>[] paramArrayOfClass, Object... paramArrayOfObject)
  {
    try
    {
      Method localMethod = paramClass.getDeclaredMethod(paramString, paramArrayOfClass);
      localMethod.setAccessible(true);
      // paramObject may be null for a static method.
      return localMethod.invoke(paramObject, paramArrayOfObject);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localNoSuchMethodException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
      // A RuntimeException thrown by the target is rethrown unwrapped; checked exceptions and
      // lookup failures only print and return null.
      if ((localInvocationTargetException.getCause() instanceof RuntimeException))
        throw ((RuntimeException)localInvocationTargetException.getCause());
    }
    return null;
  }

  /**
   * Same behaviour as invokeMethod, with no extra handling.
   */
  public static Object invokeMethodCompat(Class<?> paramClass, Object paramObject, String paramString, Class<?>[] paramArrayOfClass, Object... paramArrayOfObject)
  {
    return invokeMethod(paramClass, paramObject, paramString, paramArrayOfClass, paramArrayOfObject);
  }

  public static void logClassInfo(Class<?> paramClass)
  {
    LogUtils.i("ReflectHelper", "cls=" + paramClass);
    // The class loader is logged only on API 14 and later and only for a non-null class.
    if (Build.VERSION.SDK_INT >= 14 && paramClass != null)
      try
      {
        LogUtils.i("ReflectHelper", "ClassLoader=" + paramClass.getClassLoader());
      }
      catch (Exception localException)
      {
        LogUtils.i("ReflectHelper", "", localException);
      }
  }
}
