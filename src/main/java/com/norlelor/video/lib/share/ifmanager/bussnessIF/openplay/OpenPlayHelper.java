/*
 * Keeps one process-wide set of open API feature names. OpenApiManager.initialize forwards to
 * registerFeatures, which adds a list to the static set and then logs the whole set. Because both
 * the set and the manager are static, every OpenPlayHelper shares them.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The open API features this build offers other apps, as the build's config lists them.
 */
public class OpenPlayHelper {
    /**
     * The synchronized wrapper serializes adds from several threads. LinkedHashSet drops repeated
     * names and keeps first-added order; for example, adding [a, b] and then [b, c] leaves [a, b,
     * c].
     */
    private static final Set<String> sFeatures = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final OpenApiManager sManager = new OpenApiManager();

    /** Registers and answers for the open API features. */
    public static class OpenApiManager {
        public void registerFeatures(Context context, List<String> features) {
            // A null list adds nothing but still logs the current set.
            if (features != null) {
                sFeatures.addAll(features);
            }
            LogUtils.d("OpenPlayHelper", "open api features: ", sFeatures);
        }

        public void initialize(Context context, List<String> features) {
            registerFeatures(context, features);
        }
    }

    /**
     * An instance method that returns the static manager, so every helper gives back the same one.
     */
    public OpenApiManager getOpenApiManager() {
        return sManager;
    }
}
