/*
 * Lazily created singleton that passes preload queue operations straight to SdkServicesNative.
 * Push and delete calls ignore null videos (push then returns false), while the clear, limit and
 * enable calls always forward.
 */
package com.norlelor.sdk.player;

public class VideoPreloaderImpl implements PreloaderApi
{
    private static VideoPreloaderImpl mInstance;

    private VideoPreloaderImpl()
    {
    }

    /**
     * Synchronized lazy creation, so every caller gets the same instance.
     */
    public synchronized static VideoPreloaderImpl getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new VideoPreloaderImpl();
        }
        return mInstance;
    }

    @Override
    public boolean pushPreloadVideoBack(VideoInfo video)
    {
        // A null video returns false without reaching native code; otherwise the native result is
        // returned.
        if (video != null)
        {
            return native_pushPreloadVideoBack(video);
        }
        return false;
    }

    public boolean pushPreloadVideoFront(VideoInfo video)
    {
        if (video != null)
        {
            return native_pushPreloadVideoFront(video);
        }
        return false;
    }

    @Override
    public void deletePreloadVideo(VideoInfo video)
    {
        // Deleting null does nothing.
        if (video != null)
        {
            native_deletePreloadVideo(video);
        }
    }

    public void deleteAllPreloadVideo()
    {
        native_deleteAllPreloadVideo();
    }

    /**
     * The limit is forwarded unchecked; zero and negative values go to native code as given.
     */
    public void setPreloadVideoMax(int number)
    {
        native_setPreloadVideoMax(number);
    }

    public void setUsePreload(boolean enable)
    {
        native_setUsePreload(enable);
    }

    /**********************************************************
         JNI_FUNCTIONS
    **********************************************************/
    private boolean native_pushPreloadVideoBack(VideoInfo video) {
    return SdkServicesNative.preload_pushPreloadVideoBack(video);
  }
    private boolean native_pushPreloadVideoFront(VideoInfo video) {
    return SdkServicesNative.preload_pushPreloadVideoFront(video);
  }
    private void native_deletePreloadVideo(VideoInfo video) {
    SdkServicesNative.preload_deletePreloadVideo(video);
  }
    private void native_deleteAllPreloadVideo() {
    SdkServicesNative.preload_deleteAllPreloadVideo();
  }
    private void native_setPreloadVideoMax(int number) {
    SdkServicesNative.preload_setPreloadVideoMax(number);
  }
    private void native_setUsePreload(boolean enable) {
    SdkServicesNative.preload_setUsePreload(enable);
  }
}
