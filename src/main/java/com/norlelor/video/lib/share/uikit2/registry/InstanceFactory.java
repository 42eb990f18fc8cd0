/*
 * Registry of classes, where createInstance builds a new object of the class found for a type.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public abstract class InstanceFactory<T> extends SparseRegistry<Class<? extends T>, T>
{
  public final T createInstance(int type)
  {
    Class instanceClass = (Class)get(type);
    if (instanceClass != null)
    {
      try
      {
        // Needs an accessible no-argument constructor. Any failure is logged and returns null, as
        // does a type with no class.
        return (T) instanceClass.newInstance();
      }
      catch (Exception e)
      {
        LogUtils.d("ClassResolver", e.toString());
      }
    }
    return null;
  }
}
