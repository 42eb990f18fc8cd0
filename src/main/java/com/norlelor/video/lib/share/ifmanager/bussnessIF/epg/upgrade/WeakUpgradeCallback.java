/*
 * Upgrade listener that holds its target weakly and passes each result to a typed hook only while
 * the target is still reachable, so a pending check does not keep the target alive.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

import java.lang.ref.WeakReference;

public abstract class WeakUpgradeCallback<T> implements UpgradeService.UpgradeListener
{
    
    private WeakReference<T> ref;

    
    public WeakUpgradeCallback(final T context)
    {
        this.ref = new WeakReference<T>(context);
    }
    
    
    @Override
    public void onSuccess()
    {
        final T context = ref.get();
        // If the target has already been collected, the result is dropped silently.
        if (context != null)
        {
            onSuccess(context);
        }
    }

    
    protected abstract void onSuccess(T context);

    
    @Override
    public void onFailure()
    {
        T context = ref.get();
        if (context != null)
        {
            onFailure(context);
        }
    }

    
    protected abstract void onFailure(T context);
}
