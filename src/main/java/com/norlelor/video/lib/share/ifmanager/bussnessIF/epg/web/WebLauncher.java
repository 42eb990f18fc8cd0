/*
 * Contract with one action, launching from a given Context. The adapter supplies getInterface
 * returning itself and a cast that yields null for null or non-WebLauncher objects.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface WebLauncher extends BaseBusinessInterface{
    public void launch(Context context);
    
    public static abstract class WebLauncherAdapter implements WebLauncher {
        public static WebLauncher cast(Object obj) {
            if (obj == null || !(obj instanceof WebLauncher))
                return null;
            return (WebLauncher) obj;
        }
        
        @Override
        public Object getInterface() {
            return this;
        }
    }
}
