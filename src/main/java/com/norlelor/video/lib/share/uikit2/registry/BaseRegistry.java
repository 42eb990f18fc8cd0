/*
 * Direct registry whose stored entries are view item callbacks; it adds no members.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.callback.ViewItemCallback;

public abstract class BaseRegistry<CB extends ViewItemCallback<?, ? extends View>> extends DirectRegistry<CB>
{
}
