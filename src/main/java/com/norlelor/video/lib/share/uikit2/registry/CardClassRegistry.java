/*
 * Maps integer types to card classes, so InstanceFactory.createInstance can build a card for a
 * type.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.card.Card;

public class CardClassRegistry extends InstanceFactory
{
  /**
   * Static table shared by every instance; a second register for the same type replaces the first.
   */
  private static SparseArray<Class<? extends Card>> classes = new SparseArray(32);

  @Override
  public Object get(int type)
  {
    return find(type);
  }

  public void register(int type, Class<? extends Card> cardClass)
  {
    classes.put(type, cardClass);
  }

  public Class<? extends Card> find(int type)
  {
    // Registered classes win over put entries; unknown types give null.
    Class cardClass = (Class)classes.get(type);
    if (cardClass == null)
      cardClass = (Class)items.get(type);
    return cardClass;
  }
}
