package com.norlelor.sdk.player;

public class VideoPreloaderImpl implements PreloaderApi
{
    private static VideoPreloaderImpl mInstance;

    private VideoPreloaderImpl()
    {
    }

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
        if (video != null)
        {
            native_deletePreloadVideo(video);
        }
    }

    public void deleteAllPreloadVideo()
    {
        native_deleteAllPreloadVideo();
    }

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
    private native boolean native_pushPreloadVideoBack(VideoInfo video);
    private native boolean native_pushPreloadVideoFront(VideoInfo video);
    private native void native_deletePreloadVideo(VideoInfo video);
    private native void native_deleteAllPreloadVideo();
    private native void native_setPreloadVideoMax(int number);
    private native void native_setUsePreload(boolean enable);
}
