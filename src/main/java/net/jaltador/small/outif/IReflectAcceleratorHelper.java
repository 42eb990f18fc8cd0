/*
 * Declares reflection-based helpers that clear cached themes on contexts, refresh an activity's
 * resources and add the WebView asset path.
 */
package net.jaltador.small.outif;

import android.app.Activity;
import android.content.Context;

/**
 * A class of Reflection APIs.
 */
public interface IReflectAcceleratorHelper {
    void setNullThemeToContextImpl(Context context);

    void setNullThemeToContextThemeWrapper(Context context);

    void updateResources(Activity activity);

    void addWebViewAssetPath(Context context);
}
