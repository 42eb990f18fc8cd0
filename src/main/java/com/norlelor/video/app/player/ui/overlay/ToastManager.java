/*
 * Queues player toasts so that only one normal toast is on screen at a time. The first request is
 * shown at once; later ones wait in normalToasts until onToastHide reports a hide, which removes
 * the matching entry and shows the new head. One circle toast slot is kept aside; it is shown at
 * once only when no normal toast is queued, otherwise after the queue drains. The static canShow
 * flag blocks new requests, and cancelAll clears everything until the next show call.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ToastCallback;
import com.norlelor.video.lib.share.common.widget.ToastUtils;

import java.util.ArrayList;

public class ToastManager implements ToastCallback {
    /**
     * Static, so setCanShow affects every caller; while false, show calls return without queueing
     * and onToastHide ignores hides.
     */
    private static boolean canShow = true;

    public static ToastManager instance;
    private ArrayList<ToastModel> normalToasts = new ArrayList<ToastModel>();
    private ToastModel circleToast;
    /**
     * Type reserved for the circle toast; onToastHide tells circle hides from normal ones by
     * comparing against it.
     */
    private int circleType = 1000;

    private Context context;

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cleared by cancelAll so hides of cancelled toasts do not start the next one; each show call
     * sets it again.
     */
    private boolean shouldShowToast = true;

    public synchronized void showNormalToast(Context context, CharSequence message, int duration, int type) {
        shouldShowToast = true;
        this.context  = context;
        LogUtils.d("Player/ui/IToast", "showToastUninterruptible canShow=" + canShow
                + " massage=" + message + " mNormalToasts.size=" + normalToasts.size());
        if (!canShow) {
            return;
        }
        // A new normal request drops any waiting circle toast.
        circleToast = null;
        ToastModel model = new ToastModel();
        model.duration = duration;
        model.message = message;
        model.type = type;
        // The toast is shown now only when the list is empty, with this manager as its callback;
        // the model is appended either way, so the toast on screen sits at the head of the list.
        if (normalToasts.size() == 0) {
            ToastUtils toast = ToastUtils
                    .makeToast(context, message, duration, model.type);
            toast.setCallback(this);
            toast.show();
        }
        normalToasts.add(model);
    }

    public synchronized void showCircleToast(Context context, CharSequence message, int duration) {
        shouldShowToast = true;
        this.context = context;
        LogUtils.d("Player/ui/IToast", "showCircleToast canShow=" + canShow + " massage="
                + message + " mNormalToasts.size=" + normalToasts.size());
        if (!canShow) {
            return;
        }
        ToastModel model = new ToastModel();
        model.message = message;
        model.duration = duration;
        model.type = circleType;
        circleToast = model;
        // The circle toast replaces any earlier one in the slot, is not added to normalToasts, and
        // is shown now only if no normal toast is pending.
        if (normalToasts.size() == 0) {
            ToastUtils toast = ToastUtils
                    .makeCircleToast(context, message, duration);
            toast.show();
        }
    }



    public void cancelAll() {
        LogUtils.d("Player/ui/IToast", "cancelAll-");
        shouldShowToast = false;
        if (!ListUtils.isEmpty(normalToasts)) {
            normalToasts.clear();
            LogUtils.d("Player/ui/IToast", "cancelAll mNoramlToast");
        }
        circleToast = null;
        // The context is dropped here; the next show call supplies a new one.
        context = null;
        ToastUtils.cancelAll();
    }

    public void setCanShow(boolean canShow) {
        LogUtils.d("Player/ui/IToast", "setCanShow canShow=" + canShow);
        ToastManager.canShow = canShow;
    }

    @Override
    public void onToastShow(int type) {

    }

    @Override
    public void onToastHide(int type) {
        LogUtils.d("Player/ui/IToast", "toastHide canShow=" + canShow + " mShouldShowToast=" + shouldShowToast
                + " returnToastType=" + type + " mNormalToasts.size" + normalToasts.size());
        if (!shouldShowToast || !canShow) {
            return;
        }

        //消失的是调用或者自动消失的toast
        if (type != circleType) {
            // Removes the first entry whose type matches; with no match, index stays 0 and the
            // head is removed. Example: types [4, 7] and a hide of 7 leave [4], and 4 is shown
            // next.
            int index = 0;
            for (int i = 0; i < normalToasts.size(); i++) {
                if (normalToasts.get(i).type == type) {
                    index = i;
                    break;
                }
            }
            if (normalToasts.size() > index) {
                normalToasts.remove(index);
            }
            LogUtils.d("Player/ui/IToast", "mNormalToasts.size" + normalToasts.size());
            if (normalToasts.size() > 0) {
                CharSequence message = normalToasts.get(0).message;
                int duration = normalToasts.get(0).duration;
                int toastType = normalToasts.get(0).type;
                ToastUtils toast = ToastUtils
                        .makeToast(context, message, duration, toastType);
                toast.show();
            } else if (circleToast != null) {
                CharSequence message = circleToast.message;
                int duration = circleToast.duration;
                int toastType = circleToast.type;
                ToastUtils toast = ToastUtils
                        .makeToast(context, message, duration, toastType);
                toast.show();
            }
        } else {//消失的为circleToast
            // A circle hide only empties the slot and starts nothing else.
            if (circleToast != null && circleToast.type == circleType) {
                circleToast = null;
            }
        }
    }

}
