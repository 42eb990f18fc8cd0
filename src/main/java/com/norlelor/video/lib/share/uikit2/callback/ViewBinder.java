/*
 * Callbacks that link a data item to its view in four steps: attach, bind, detach and unbind.
 */
package com.norlelor.video.lib.share.uikit2.callback;

import android.view.View;

public abstract interface ViewBinder<DT, V extends View>
{
  public abstract void attachView(DT data, V view);

  public abstract void bindView(DT data, V view);

  public abstract void detachView(DT data, V view);

  public abstract void unbindView(DT data, V view);
}
