/*
 * Singleton whose isLowEnd override just reports the public static lowEnd flag, false until some
 * caller sets it.
 */
package com.norlelor.video.app.epg.home.performance;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.exit.presenter.ExitAlbumInfoPresenter;

public final class HomeCpuChecker extends ExitAlbumInfoPresenter {
    private static final HomeCpuChecker INSTANCE = new HomeCpuChecker();
    public static boolean overrideEnabled = false;
    public static boolean lowEnd = false;
    public static String armCpuModels = "ARM Cortex-A53,ARM Cortex-A72,ARM Cortex-A73,ARM Cortex-A17";

    public static HomeCpuChecker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLowEnd() {
        return lowEnd;
    }
}
