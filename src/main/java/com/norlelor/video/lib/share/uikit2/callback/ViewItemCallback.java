/*
 * Joins view creation and the four binding callbacks into one contract.
 */
package com.norlelor.video.lib.share.uikit2.callback;

import android.view.View;

public abstract interface ViewItemCallback<DT, V extends View> extends ViewBinder<DT, V>, ViewCreator<V>
{
}
