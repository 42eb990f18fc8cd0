/*
 * Base store that maps int types to items; each subclass decides how get resolves a type.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import android.util.SparseArray;

public abstract class SparseRegistry<T, O>
{
  protected SparseArray<T> items = new SparseArray(32);

  public abstract T get(int type);

  public final void put(int type, T item)
  {
    this.items.put(type, item);
  }
}
