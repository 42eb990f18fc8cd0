/*
 * Declares a service that sets an activity's background from a URL, a drawable or both, and can
 * reset, clear or test it. It also tells registered OnBackgroundChangeListener objects about
 * changes. Base returns the instance itself from getInterface and casts objects with asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.background;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IBackgroundManager extends BaseBusinessInterface {
    /**
     * A listener gets the activity and the new drawable on a change, and a call with no arguments
     * on a reset.
     */
    interface OnBackgroundChangeListener {
        void onBackgroundChanged(Activity activity, Drawable drawable);

        void onBackgroundReset();
    }

    void setBackground(Activity activity, String url);


    void addListener(IBackgroundManager.OnBackgroundChangeListener listener);
    void removeListener(IBackgroundManager.OnBackgroundChangeListener listener);
    Drawable getDefaultBackground();
    void setBackground(Activity activity, Drawable drawable);
    void setBackground(Activity activity, String url, Drawable drawable);
    void setCloudBackground(String url);
    void setDefaultBackground(Activity activity);
    void clearBackground(Activity activity);
    boolean isDefaultBackground(Activity activity);

    abstract class Base implements IBackgroundManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * instanceof is false for null, so a null object also gives null here.
         */
        public static IBackgroundManager asInterface(Object object) {
            if (object instanceof IBackgroundManager) {
                return (IBackgroundManager) object;
            }
            return null;
        }
    }
}
