/*
 * Collects the callbacks of requests that joined an already queued request and fires them together
 * once that request's task finishes. Each callback fires at most once, since both notify methods
 * clear the list after dispatch.
 */
package com.norlelor.imageprovider.task;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class TaskCallbackList {

    private List<RequestCallback> callbacks;

    public TaskCallbackList() {
        callbacks = new ArrayList();
    }

    public void addCallback(ImageRequest imageRequest, ImageLoadCallback imageCallback) {
        ImageCallbackTask task = new ImageCallbackTask(imageRequest, imageCallback);
        
        // The list itself is the lock, shared by adding and dispatching.
        synchronized (callbacks) {
            callbacks.add(task);
        }
    }

    public void notifySuccess(Bitmap bitmap) {
        dispatchSuccess(bitmap, null);
    }

    private void dispatchSuccess(Bitmap bitmap, String key) {
        synchronized (callbacks) {
            // Callbacks run while the lock is held, so an addCallback from another thread waits
            // until dispatch and clearing are done.
            for (RequestCallback requestCallback : callbacks) {
                if (requestCallback instanceof ImageCallbackTask)
                    ((ImageCallbackTask) requestCallback).onSuccess(bitmap, key);
            }
            callbacks.clear();
        }
    }

    public void notifyFailure(Exception exception) {
        synchronized (callbacks) {
            for (RequestCallback requestCallback : callbacks) {
                if (requestCallback instanceof ImageCallbackTask)
                    ((ImageCallbackTask) requestCallback).onFailure(exception);
            }
            callbacks.clear();
        }
    }

}
