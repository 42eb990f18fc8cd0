/*
 * Registry that hands back stored items unchanged: createItem just calls get.
 */
package com.norlelor.video.lib.share.uikit2.registry;

public abstract class DirectRegistry<T> extends SparseRegistry<T, T>
{
  public final T createItem(int type)
  {
    return get(type);
  }
}
