package com.norlelor.video.lib.share.uikit2.registry;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.card.Card;

/**
 * Maps card type ids to Card classes so createInstance can build cards by reflection.
 */
public class CardClassRegistry extends InstanceFactory
{
  /**
   * Static and shared across all instances, separate from the per-instance items table.
   */
  private static SparseArray<Class<? extends Card>> classes = new SparseArray(32);

  @Override
  public Object get(int paramInt)
  {
    return find(paramInt);
  }

  public void register(int paramInt, Class<? extends Card> paramClass)
  {
    classes.put(paramInt, paramClass);
  }

  /**
   * Static registrations win over per-instance ones; null when the id is unknown.
   */
  public Class<? extends Card> find(int paramInt)
  {
    Class localClass = (Class)classes.get(paramInt);
    if (localClass == null)
      localClass = (Class)items.get(paramInt);
    return localClass;
  }
}
