package net.jaltador.small.outif;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * This is used for loading plugins, define APIs with the specific ability.
 */
public interface ILoadOperator extends IBaseOperator {
    /**
     * One of the Constants load-type strings.
     */
    String getLoadType();

    boolean isLoading();

    boolean isInit();

    boolean hasSetUp();

    boolean hasError();

    /**
     * Prepares the environment before setting up.
     */
    void preSetUp(Application context);

    /**
     * Sets up the environment.
     * @param info It contains the behaviors after setting up.
     */
    boolean setUp(SetUpInfo info);

    /**
     * Gets the application context.
     */
    Application getContext();

    /**
     * Opens a uri.
     */
    boolean openUri(String uri, boolean forResult, Context context);

    /**
     * Runs the task off the UI thread.
     */
    void postIO(Runnable runnable);

    /**
     * Runs the task on the UI thread.
     */
    void postUI(Runnable runnable);

    String getNativeLibraryDirectories();

    /**
     * Get the version of target uri.
     */
    String getBundleVersion(String uri);

    Map<String, String> getBundleVersions();

    String getDataVersion(Context context);

    void sendExceptionMsg(String msg);

    /**
     * Callback used when a setup is requested on demand.
     */
    void setSetupDemandListener(SetUpInfo.Callback callback);
}
