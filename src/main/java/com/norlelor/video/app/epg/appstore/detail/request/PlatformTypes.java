/*
 * Builds each platform tag once, at class initialization, from a fixed prefix plus "_" and
 * Build.PRODUCT, or the prefix alone when the product is null or empty. DetailRequestManager sends
 * jdtvPlatform with every statistics report.
 */
package com.norlelor.video.app.epg.appstore.detail.request;

import android.os.Build;

public final class PlatformTypes {

    public static final String placeholder = null;
    /**
     * For example, Build.PRODUCT "box1" gives "jdtv_box1", and an empty product gives "jdtv".
     */
    public static final String jdtvPlatform =
            "jdtv" + (Build.PRODUCT != null && !(Build.PRODUCT).isEmpty() ? "_" + Build.PRODUCT
                    : "");
    public static final String gitvPlatform =
            "gitv" + (Build.PRODUCT != null && !(Build.PRODUCT).isEmpty() ? "_" + Build.PRODUCT
                    : "");
    public static final String qytvPlatform =
            "qytv" + (Build.PRODUCT != null && !(Build.PRODUCT).isEmpty() ? "_" + Build.PRODUCT
                    : "");

}
