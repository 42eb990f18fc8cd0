package net.jaltador.small.outif;

import android.app.Application;

/**
 * Operator that runs the preload stage, before a full setup.
 */
public interface IPreloadOperator extends IBaseOperator {
    /**
     * Preloads environment, start plugin.
     * @param application the same as context.
     * @param uri the same as an uri address in bundle.json.
     * @param launchTime the launch time info.
     */
    void preLoad(Application application, String uri, Object launchTime);
}
