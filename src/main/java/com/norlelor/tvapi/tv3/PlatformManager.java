/*
 * Treats the platform as Taiwan when the server setting is "tw" in any letter case, or when the
 * domain ends with ".tw"; while the domain is still empty, only the server test can match.
 */
package com.norlelor.tvapi.tv3;

/**
 * Which regional platform the api serves; the Taiwan platform takes its hosts from the configured domain.
 */
public final class PlatformManager {
    private PlatformManager() {
    }

    public static boolean isTWPlatform() {
        return "tw".equalsIgnoreCase(TVApiConfig.get().getServer()) || TVApiConfig.get().getDomain().endsWith(".tw");
    }
}
