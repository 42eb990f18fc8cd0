/*
 * A single factory method that builds a view from a context and a parent group.
 */
package com.norlelor.video.lib.share.uikit2.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract interface ViewCreator<V extends View>
{
  public abstract V createView(Context context, ViewGroup parent);
}
