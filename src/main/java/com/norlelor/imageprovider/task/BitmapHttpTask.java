/*
 * Loads one image request: run() first asks the disk layer for a bitmap and, on a miss, downloads
 * the URL and hands the bytes to the task loader for decoding. The task adds itself to the
 * loader's task list while it works and takes itself out when a path finishes. Download and decode
 * failures come back through callRetry(), which resubmits the same object until the retry limit is
 * used up. Results are posted to the main thread, first to the task's own callback and then to the
 * callbacks that other matching requests attached to its request.
 */
package com.norlelor.imageprovider.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.image.cache.bitmap.BitmapProcess;
import com.norlelor.image.cache.bitmap.ImageCache;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.BitmapCacheEntry;
import com.norlelor.imageprovider.internal.BitmapUtils;
import com.norlelor.imageprovider.internal.Downloader;
import com.norlelor.imageprovider.internal.DownloadRequest;
import com.norlelor.imageprovider.internal.HttpResponse;
import com.norlelor.imageprovider.internal.ImageLoaderImpl;
import com.norlelor.imageprovider.internal.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class BitmapHttpTask implements Serializable, Runnable {

    private static final long serialVersionUID = 1L;
    /**
     * Number of retries already started; compared with getTotalRetryCount(), so the object is
     * resubmitted at most that many times.
     */
    private int mRetryCounter;
    /**
     * Set by deprecate(), for instance from TaskList.cancelAll; once set, run() does nothing and
     * the notifyUI methods send no result.
     */
    private boolean mIsDeprecated;

    private BitmapProcess mBitmapProcess;
    private ImageCache mImageCache;

    private ImageLoadCallback mImageCallback; 
    /**
     * Public so TaskList.cancelAll can read its cancelable flag and mark it canceled.
     */
    public ImageRequest mImageRequest; 

    /**
     * With 2, a failing URL is tried three times in all: the first run plus two resubmissions.
     */
    protected static final int TOTAL_RETRY_COUNT = 2; 

    private Context mContext;
    /**
     * Bound to the main looper, so success and failure callbacks run on the UI thread whatever
     * thread calls them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final String TAG = "ImageProvider/BitmapHttpTask@" + Integer.toHexString(hashCode());

    BitmapHttpTask(Context context, ImageRequest imageRequest, ImageLoadCallback imageCallback,
            BitmapProcess bitmapProcess, ImageCache imageCache) { 
        mIsDeprecated = false;
        mRetryCounter = 0;
        mContext = context;
        mBitmapProcess = bitmapProcess;
        mImageCache = imageCache;
        this.mImageRequest = imageRequest;
        this.mImageCallback = imageCallback;
    }

    protected ImageRequest getImageRequest() {
        return this.mImageRequest;
    }

    public void deprecate() {
        if (Logger.DEBUG)
            Logger.debug(TAG, "deprecate");
        this.mIsDeprecated = true;
    }

    /**
     * Compares only the URL, so requests for the same address with other sizes or types still
     * match; the other overload goes by ImageRequest.equals.
     */
    public boolean isEquals(String url) {
        return this.mImageRequest.getUrl().equals(url);
    }

    public boolean isEquals(ImageRequest imageRequest) { 
        return this.mImageRequest.equals(imageRequest);
    }

    @Override
    public void run() {
        // A deprecated task stops before touching the task list, disk or network, including when
        // it comes back for a retry.
        if (mIsDeprecated) {
            Logger.debug(TAG, ">>>>> run(): deprecated");
            return;
        } else {
            if (!ImageRequest.isValid(mImageRequest)) {
                Logger.warn(TAG, ">>>>> run(): invalid request: " + mImageRequest);
                if (!mIsDeprecated) {
                    failure(new Exception("PARAMS ERROR"));
                }
                return;
            }
            // Registered before the disk lookup so cancelAll can reach the task while it loads;
            // each ending path below or in TaskLoader.processDownload takes it out again.
            ImageLoaderImpl.getInstance().addTask(this);
            Bitmap loadBitmap = mBitmapProcess.getBitmapFromDisk(mImageRequest);
            if (loadBitmap != null) {
                if (Logger.DEBUG)
                    Logger.debug(TAG, ">>>>> success from disk");
                // The callback is posted before the memory cache is filled, so the cache write
                // happens on this worker thread while the UI handles the result.
                success(loadBitmap);
                mImageCache.putBitmap(BitmapUtils.getCacheKey(mImageRequest),
                        new BitmapCacheEntry(loadBitmap));
                        
                ImageLoaderImpl.getInstance().removeTask(this);
            } else {
                // On a disk miss the task stays registered; the download callback or
                // processDownload removes it.
                downLoadAsync(mImageRequest);
            }
        }

    }

    /**
     * Returns true when a retry was scheduled; at the limit it reports failure once and returns
     * false, and a deprecated task gets neither. Example: counter 0 gives retry 1, 1 gives retry
     * 2, 2 gives failure.
     */
    public boolean callRetry() {
        if (!mIsDeprecated) {
            if (mRetryCounter < getTotalRetryCount()) {
                mRetryCounter++;
                onRetryDownload(); 
                return true;
            } 
            Logger.debug(TAG, "callRetry: limit reached, failed url=" + mImageRequest.getUrl());
            notifyUIFailure();
        }
        return false;
    }

    protected int getTotalRetryCount() {
        return TOTAL_RETRY_COUNT;
    }

    /**
     * Resubmits this same object, so run() starts over with the disk lookup and registers the task
     * again.
     */
    protected void onRetryDownload() {
        Logger.debug(TAG, "onRetryDownload: url=" + mImageRequest.getUrl());
        ImageLoaderImpl.getInstance().submit(this);
    }

    /**
     * Returns a random number from 0 to 1000, an underscore and the text after the last slash, or
     * null when the URL has no slash; for "a/b.png" it gives something like "417_b.png".
     * downLoadAsync only checks the result for null.
     */
    private String createFilePath(String url) {
        int endIndex = url.lastIndexOf("/");
        String lastPath = null;
        if (endIndex < 0) {
            lastPath = null;
        } else {
            String filePath = url.substring(endIndex + 1, url.length());
            Long random = Math.round(Math.random() * 1000);
            lastPath = random.toString() + "_" + filePath;
        }
        return lastPath;
    }

    private void downLoadAsync(final ImageRequest imageRequest) {

        // Start time is carried into processDownload to log the HTTP and total durations.
        final long start = System.currentTimeMillis();
        final String absolutePath = imageRequest.getUrl();
        String readomFile = createFilePath(absolutePath);
        if (readomFile == null) {
            Logger.debug(TAG, ">>>>> readomFile is null, url=" + absolutePath);
            ImageLoaderImpl.getInstance().removeTask(this);
            failure(new Exception("PARAMS ERROR"));
            return;
        }

        DownloadRequest request = new DownloadRequest(absolutePath);
        Downloader.getInstance().download(request, new Downloader.DownloadCallback() {

            @Override
            public void onComplete(Exception exception, HttpResponse response, ByteArrayOutputStream baos) {
                // A download error is retried, and reported as a failure once the retries are used.
                if (exception != null) {
                    Logger.warn(TAG, ">>>>> download failed, url=" + absolutePath + ": " + exception);
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Removed before callRetry, since a retry adds the task again when run()
                    // restarts.
                    ImageLoaderImpl.getInstance().removeTask(BitmapHttpTask.this);
                    callRetry();
                } else {
                    // Both flags must be set: a canceled request that is not cancelable is still
                    // decoded. A canceled, cancelable one ends silently, with no failure callback.
                    if (imageRequest.isCanceled() && imageRequest.isCancelable()) {
                        if (Logger.DEBUG)
                            Logger.debug(TAG, ">>>>> BitmapProcess ExitTasksEarly [from http], url-" + imageRequest.getUrl());
                        ImageLoaderImpl.getInstance().removeTask(BitmapHttpTask.this);
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Decoding moves back onto the executor; from here processDownload owns baos
                    // and the task's removal.
                    ImageLoaderImpl.getInstance().getTaskLoader().processDownload(BitmapHttpTask.this, 
                            baos, imageRequest, start, mImageCache);
                }
            }
        });

    }

    public void notifyUISuccess(Bitmap bitmap) {
        if (!mIsDeprecated) {
            this.success(bitmap);
        }
    }

    public void notifyUIFailure() {
        if (!mIsDeprecated) {
            this.failure(new Exception("IsDeprecated is true"));
        }
    }

    /**
     * Not guarded by the deprecated flag, so direct callers such as the rejection policy and
     * executor shutdown report failure even for a deprecated task.
     */
    public void failure(final Exception exception) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                public void run() {
                    // The task's own callback gets the original request; callbacks in the list get
                    // the requests they were added with, and the list is emptied afterwards.
                    mImageCallback.onFailure(getImageRequest(), exception);
                    getImageRequest().getCallbackList().notifyFailure(exception);
                }
            });
        }
    }

    public void success(final Bitmap bitmap) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                public void run() {
                    mImageCallback.onSuccess(getImageRequest(), bitmap);
                    getImageRequest().getCallbackList().notifySuccess(bitmap);
                }
            });
        }
    }

}
