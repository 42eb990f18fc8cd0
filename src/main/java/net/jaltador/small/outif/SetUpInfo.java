package net.jaltador.small.outif;

/**
 * This information class stores the options and callbacks used for setting up.
 */
public class SetUpInfo {
    /**
     * To indicate whether the operation is synchronous.
     */
    private boolean mSync = false;
    /**
     * Null until set; callers of getLoadCallback must handle a null callback.
     */
    private Callback mCallback = null;
    /**
     * Null until set, like mCallback.
     */
    private IPreLoadCallback mPreLoadCallback = null;

    public static interface IPreLoadCallback {
        /**
         * Reports the start, completion or failure of a preload.
         */
        void onPreLoadStart(String string);

        void onPreLoadCompleted();

        void onPreLoadException(String string);

    }

    /**
     * Load callback interface. The steps:
     * 1. setCallfromInfo(String from), from the info.
     * 2. onStart().
     * 3. onProgress(String step), multiple times, used to keep the progress stepwise.
     * 4. onException / onError / onComplete.
     */
    public static interface Callback {
        /**
         * The last callback showing the result.
         */
        void onComplete(boolean success);

        /**
         * Failure without a message, unlike onException.
         */
        void onError();

        /**
         * Used to report an exception.
         */
        void onException(String msg);

        void onStart();

        void onProgress(String step);

        void setCallfromInfo(String from);
    }

    /**
     * Sets whether loading is synchronous.
     */
    public void setLoadSync(boolean isSync) {
        mSync = isSync;
    }

    /**
     * Gets whether loading is synchronous.
     */
    public boolean getLoadSync() {
        return mSync;
    }

    /**
     * Sets the callback to get the result of loading.
     */
    public void setLoadCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * Gets the callback to get the result of loading.
     */
    public Callback getLoadCallback() {
        return mCallback;
    }

    /**
     * Sets the callback to get the result of preLoading.
     */
    public void setPreLoadCallback(IPreLoadCallback callback) {
        mPreLoadCallback = callback;
    }

    /**
     * Gets callback to get result of preLoading.
     */
    public IPreLoadCallback getPreLoadCallback() {
        return mPreLoadCallback;
    }

}
