/*
 * Maps integer view types to view-type holders. Lookups check a static table shared by all
 * instances first, then the instance's own items.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.core.ViewTypeHolder;

public class BinderRegistry<C> extends BaseRegistry
{
  /**
   * Static, so register on any instance, including CardRegistry or ItemRegistry, writes into this
   * one shared table.
   */
  private static SparseArray<ViewTypeHolder> binders = new SparseArray(32);

  @Override
  public Object get(int type)
  {
    return find(type);
  }

  public void register(int type, ViewTypeHolder<C, ?, ? extends View> viewTypeHolder)
  {
    binders.put(type, viewTypeHolder);
  }

  public ViewTypeHolder<C, ?, ? extends View> find(int type)
  {
    // A registered holder wins over one added with put for the same type; the result is null when
    // neither has one.
    ViewTypeHolder viewTypeHolder = binders.get(type);
    if (viewTypeHolder == null)
      viewTypeHolder = (ViewTypeHolder)items.get(type);
    return viewTypeHolder;
  }
}
