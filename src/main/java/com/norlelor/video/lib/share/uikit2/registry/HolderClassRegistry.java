package com.norlelor.video.lib.share.uikit2.registry;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

/**
 * Maps item type ids to BaseCardItem classes for reflective creation.
 */
public class HolderClassRegistry extends InstanceFactory
{
  private static SparseArray<Class<? extends BaseCardItem>> classes = new SparseArray(32);

  @Override
  public Object get(int paramInt)
  {
    return find(paramInt);
  }

  public void register(int paramInt, Class<? extends BaseCardItem> paramClass)
  {
    classes.put(paramInt, paramClass);
  }

  /**
   * Static registrations win over per-instance ones; null when the id is unknown.
   */
  public Class<? extends BaseCardItem> find(int paramInt)
  {
    Class localClass = (Class)classes.get(paramInt);
    if (localClass == null)
      localClass = (Class)items.get(paramInt);
    return localClass;
  }
}
