/*
 * Wraps Java reflection to call a method by name, private ones included, and to log a class
 * together with its class loader. Invocation failures are printed and turned into a null result
 * instead of propagating. The exception is a RuntimeException thrown by the called method itself.
 */
package com.norlelor.video.lib.share.utils;

import android.os.Build;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils
{
  /**
   * Looks only at methods declared on clazz itself, not inherited ones; setAccessible lets
   * private methods be called.
   */
  public static Object invokeMethod(Class<?> clazz, Object receiver, String methodName, Class<?>[] parameterTypes, Object... args)
  {
    try
    {
      // parameterTypes must match the declared signature exactly, for example int.class rather
      // than Integer.class for an int parameter.
      Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
      method.setAccessible(true);
      // receiver may be null for a static method.
      return method.invoke(receiver, args);
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
      // A RuntimeException from inside the target is rethrown unwrapped; a checked exception or
      // Error as the cause falls through to the null return, which a void or null-returning method
      // also produces.
      if ((e.getCause() instanceof RuntimeException))
        throw ((RuntimeException)e.getCause());
    }
    return null;
  }

  public static Object invokeMethodCompat(Class<?> clazz, Object receiver, String methodName, Class<?>[] parameterTypes, Object... args)
  {
    return invokeMethod(clazz, receiver, methodName, parameterTypes, args);
  }

  public static void logClassInfo(Class<?> clazz)
  {
    LogUtils.i("ReflectHelper", "cls=" + clazz);
    if (Build.VERSION.SDK_INT >= 14 && clazz != null)
      try
      {
        LogUtils.i("ReflectHelper", "ClassLoader=" + clazz.getClassLoader());
      }
      catch (Exception e)
      {
        LogUtils.i("ReflectHelper", "", e);
      }
  }
}
