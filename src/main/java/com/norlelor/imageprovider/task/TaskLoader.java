/*
 * Front end of the image thread pool inherited from TaskLoaderBase. load() either attaches the
 * caller to a matching request already waiting in the executor's queue or starts a new
 * BitmapHttpTask. After a download, processDownload decodes, shapes and caches the image on the
 * pool and reports back through the task. Task registration and cancellation pass through the
 * shared TaskList.
 */
package com.norlelor.imageprovider.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.image.cache.bitmap.BitmapDecoder;
import com.norlelor.image.cache.bitmap.BitmapProcess;
import com.norlelor.image.cache.bitmap.ImageCache;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.BitmapCacheEntry;
import com.norlelor.imageprovider.internal.BitmapUtils;
import com.norlelor.imageprovider.internal.ImageLoaderImpl;
import com.norlelor.imageprovider.internal.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TaskLoader extends TaskLoaderBase {

    public void load(Context context, ImageRequest imageRequest,
            final ImageLoadCallback imageCallback, BitmapProcess bitmapProcess, ImageCache imageCache) {

        // A matching request still waiting in the queue takes this callback along; no second task.
        if (tryGetFromCache(blockingQueue, imageRequest, imageCallback)) {
            return;
        }

        // Nothing here registers the task; it adds itself to the task list when run() starts.
        BitmapHttpTask task = new BitmapHttpTask(context, imageRequest, imageCallback,
                bitmapProcess, imageCache);

        if (task != null)
            executor.execute(task); 
    }

    /**
     * Runs decoding as a plain Runnable, so if the pool rejects it the rejection policy runs it
     * directly on the calling download thread.
     */
    public void processDownload(final BitmapHttpTask task, final ByteArrayOutputStream baos,
            final ImageRequest imageRequest, final long start, final ImageCache mImageCache) {
        executor.execute(new Runnable() {

            public void run() {
                if (Logger.DEBUG) {
                    Logger.debug("ImageProvider/TaskLoader", ">>>>>thread-----" + Thread.currentThread().getName());
                }
                long download = System.currentTimeMillis();
                if (Logger.DEBUG) {
                    Logger.debug("ImageProvider/TaskLoader", "time - [http]:" + (download - start) + " , url="
                            + imageRequest.getUrl());
                }

                // This copy is both decoded and stored in the byte cache under the URL.
                byte[] buffer = baos.toByteArray(); 
                Bitmap bitmap = BitmapDecoder.decode(buffer, 0, buffer.length,
                        imageRequest.getWidth(), imageRequest.getHeight(), imageRequest);

                // A failed decode counts like a failed download: the task is retried unless its
                // request was canceled and cancelable, in which case it ends without any callback.
                if (bitmap == null) {
                    ImageLoaderImpl.getInstance().removeTask(task);
                    try {
                        baos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (imageRequest.isCanceled() && imageRequest.isCancelable()) {
                        if (Logger.DEBUG) {
                            Logger.debug("ImageProvider/TaskLoader", ">>>>> BitmapProcess ExitTasksEarly [from http], url-" + imageRequest.getUrl());
                        }
                    } else {
                        task.callRetry();
                    }
                    return;
                }

                // Scaling needs both sizes above zero; a request with width 0 keeps the decoded
                // size.
                if (imageRequest.getWidth() > 0
                        && imageRequest.getHeight() > 0
                        && imageRequest.getScaleType() != ImageRequest.ScaleType.NO_CROP) {
                    bitmap = BitmapUtils.scaleBitmap(bitmap, imageRequest.getWidth(), imageRequest.getHeight(),
                            imageRequest.getUrl()); 
                }
                if (imageRequest.getImageType() == ImageRequest.ImageType.ROUND) {
                    bitmap = BitmapUtils.roundBitmap(bitmap, imageRequest.getRadius());
                }

                Bitmap retBitmap = bitmap;
                if (retBitmap != null) {
                    long total = System.currentTimeMillis();
                    if (Logger.DEBUG) {
                        Logger.debug("ImageProvider/TaskLoader", "time - [total]:" + (total - start)
                                + " , url=" + imageRequest.getUrl());
                    }
                    if (Logger.DEBUG) {
                        Logger.debug("ImageProvider/TaskLoader", ">>>>> download success, url=" + imageRequest.getUrl());
                    }

                    // The result is posted before the caches are written; the decoded and shaped
                    // bitmap goes in under the request's cache key, the raw bytes under the URL.
                    task.notifyUISuccess(retBitmap);
                    mImageCache.putBitmap(BitmapUtils.getCacheKey(imageRequest),
                            new BitmapCacheEntry(retBitmap));
                    mImageCache.putBytes(imageRequest.getUrl(), buffer);
                } else {
                    task.notifyUIFailure();
                }

                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ImageLoaderImpl.getInstance().removeTask(task);
            }
        });
    }

    public void submit(BitmapHttpTask task) {
        executor.execute(task);
    }

    public void addTask(Runnable task) {
        taskList.addTask(task);
    }

    public void removeTask(Runnable task) {
        taskList.removeTask(task);
    }

    /**
     * Separate from the base class's private initExecutor, which the base constructor calls; this
     * one builds no executor and only cancels tracked tasks when the queue's clear() returns true.
     */
    public void initExecutor() {
        if (blockingQueue.clear())
            taskList.cancelAll(executor);
    }

    /**
     * Returns true when the caller was attached to a queued request, which then delivers to both
     * callbacks through its callback list.
     */
    private boolean tryGetFromCache(TaskQueue queue, ImageRequest imageRequest,
            ImageLoadCallback imageCallback) {
        ImageRequest existRequest = getFromCache(queue, imageRequest);
        if (existRequest != null) {
            existRequest.getCallbackList().addCallback(imageRequest, imageCallback);
            return true;
        }
        return false;
    }

    private ImageRequest getFromCache(TaskQueue queue, ImageRequest imageRequest) {
        return queue.findRequest(imageRequest);
    }

}
