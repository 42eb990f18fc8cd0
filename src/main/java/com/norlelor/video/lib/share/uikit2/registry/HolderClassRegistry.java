/*
 * Maps integer types to card-item classes, so InstanceFactory.createInstance can build an item for
 * a type.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

public class HolderClassRegistry extends InstanceFactory
{
  /**
   * Static table shared by every instance; registering a type again replaces its earlier class.
   */
  private static SparseArray<Class<? extends BaseCardItem>> classes = new SparseArray(32);

  @Override
  public Object get(int type)
  {
    return find(type);
  }

  public void register(int type, Class<? extends BaseCardItem> holderClass)
  {
    classes.put(type, holderClass);
  }

  public Class<? extends BaseCardItem> find(int type)
  {
    // Registered classes take priority over put entries; unknown types return null.
    Class holderClass = (Class)classes.get(type);
    if (holderClass == null)
      holderClass = (Class)items.get(type);
    return holderClass;
  }
}
