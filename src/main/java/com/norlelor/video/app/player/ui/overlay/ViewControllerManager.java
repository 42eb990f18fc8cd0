/*
 * Keeps player overlay pieces from overlapping by letting only one registered ViewController,
 * keyed by an int, be current at a time. In showView, a higher key hides the current one and takes
 * its place, while a lower key waits in delayViewList. Hide calls clear the current slot.
 * checkNextShowView then shows the highest waiting key that still needs showing, or asks
 * TipManager to try its next tip when nothing waits. Controllers are held weakly, and
 * checkViewExist prunes collected ones from the map and the waiting list whenever it is called.
 * registerView must run before a key can be shown, and init wipes every registration.
 */
package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.base.TipManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 统一管理播放器UI的状态，防止出现重叠
 */
public class ViewControllerManager {
    /**
     * Volatile with double-checked locking, so the lazily built singleton is seen fully
     * constructed on every thread.
     */
    public static volatile ViewControllerManager instance;
    /**
     * Weak references, so the manager does not keep a controller alive; a collected entry is
     * dropped the next time its key is checked.
     */
    HashMap<Integer, WeakReference<ViewController>> viewMap = new HashMap<Integer, WeakReference<ViewController>>();
    /**
     * Keys that asked to show below the current key, or that a higher key hid while they still
     * reported isNeedShow; no key is added twice.
     */
    ArrayList<Integer> delayViewList = new ArrayList<Integer>();
    WeakReference<ViewController> currentViewCallback;
    /**
     * -1 means no view is current, so any non-negative key wins the comparison in showView.
     */
    int currentViewKey = -1;
    public static ViewControllerManager getInstance() {
        if (instance == null) {
            synchronized (ViewControllerManager.class) {
                if (instance == null) {
                    instance = new ViewControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * key 较大的UI优先显示，较小的放入等待列表
     *
     * @param showViewKey  需要显示的view
     * @param type 显示的类型
     */
    public void showView(int showViewKey, int type) {
        LogUtils.d("Player/UI/PlayerViewController", "show showViewKey=" + showViewKey + " mCurrentViewKey="  + currentViewKey + " type=" + type);
        // Unknown or collected keys are ignored; a stale current key is reset to -1 first, so the
        // slot counts as free.
        if (!checkViewExist(showViewKey)) {
            return;
        }
        WeakReference<ViewController> viewCallback = viewMap.get(showViewKey);
        ViewController viewControllerCallback = viewCallback.get();
        if (!checkViewExist(currentViewKey)) {
            initCurrentViewCallBack();
        }

        // Re-showing the current key passes the new type and drops any waiting copy of that key.
        if (showViewKey == currentViewKey) {
            viewControllerCallback.show(type);
            delayViewList.remove((Integer) currentViewKey);
            LogUtils.d("Player/UI/PlayerViewController", "show remove =" + currentViewKey + " mDelayViewList=" + delayViewList.toString());
        } else if (showViewKey > currentViewKey) {
            if (currentViewCallback != null && currentViewCallback.get() != null) {
                LogUtils.d("Player/UI/PlayerViewController", "hide =" + currentViewKey + " isNeedShow=" + currentViewCallback.get().isNeedShow() + " mDelayViewList=" + delayViewList.toString());
                currentViewCallback.get().hide(0);
                if (currentViewCallback.get().isNeedShow() &&  !delayViewList.contains(currentViewKey)) {
                    delayViewList.add(currentViewKey);
                }
            }
            //显示
            delayViewList.remove((Integer) showViewKey);
            LogUtils.d("Player/UI/PlayerViewController", "show remove =" + showViewKey + " mDelayViewList=" + delayViewList.toString());
            viewControllerCallback.show(type);
            setCurrentViewCallBack(showViewKey, viewCallback);
        } else {
            // Lower keys are only queued; they appear once higher views are hidden and
            // checkNextShowView runs.
            if (!delayViewList.contains((Integer) showViewKey)) {
                delayViewList.add(showViewKey);
            }
        }
    }
    public void hideView(int hideViewKey) {
        LogUtils.d("Player/UI/PlayerViewController", "hide hideViewkey=" + hideViewKey);
        if (!checkViewExist(hideViewKey)) {
            return;
        }
        // Clearing current before the hide lets checkNextShowView run; hiding a non-current key
        // while nothing is current also triggers it.
        if (hideViewKey == currentViewKey) {
            initCurrentViewCallBack();
        }
        viewMap.get(hideViewKey).get().hide(0);
        delayViewList.remove((Integer) hideViewKey);
        LogUtils.d("Player/UI/PlayerViewController", "hide remove =" + hideViewKey + " mDelayViewList=" + delayViewList.toString());
        //显示
        if (currentViewKey == -1) {
            checkNextShowView();
        }
    }
    public void hideViewWithType(int hideViewKey, int type) {
        LogUtils.d("Player/UI/PlayerViewController", "hide hideViewkey=" + hideViewKey + " type=" + type);
        if (!checkViewExist(hideViewKey)) {
            return;
        }
        // Same flow as hideView, except that the given type is passed to hide instead of 0.
        if (hideViewKey == currentViewKey) {
            initCurrentViewCallBack();
        }
        viewMap.get(hideViewKey).get().hide(type);
        delayViewList.remove((Integer) hideViewKey);
        LogUtils.d("Player/UI/PlayerViewController", "hide remove =" + hideViewKey + " mDelayViewList=" + delayViewList.toString());
        //显示
        if (currentViewKey == -1) {
            checkNextShowView();
        }
    }
    public void hideAndShowView(int hideViewKey, int showViewKey, int showType) {
        LogUtils.d("Player/UI/PlayerViewController", "hide hideViewkey=" + hideViewKey + " showViewKey=" + showViewKey + " showType=" + showType);
        if (!checkViewExist(hideViewKey)) {
            return;
        }
        // Hides with type 0, then shows showViewKey if it is live, with -1 meaning none, else
        // falls back to the waiting list. showView still compares against whatever key is current.
        if (hideViewKey == currentViewKey) {
            initCurrentViewCallBack();
        }
        viewMap.get(hideViewKey).get().hide(0);
        delayViewList.remove((Integer) hideViewKey);
        //显示
        if (showViewKey != -1 && checkViewExist(showViewKey)) {
            showView(showViewKey, showType);
        } else {
            checkNextShowView();
        }
    }

    public void checkNextShowView() {
        LogUtils.d("Player/UI/PlayerViewController", "checkNextShowView mDelayViewList=" + delayViewList.toString());
        // An empty waiting list hands control to TipManager instead.
        if (ListUtils.isEmpty(delayViewList)) {
            TipManager.getSharedInstance().tryNext(false);
            return;
        }
        if (delayViewList.size() > 1) {
            // Sorts keys high to low, for example [1, 3, 2] becomes [3, 2, 1], so higher keys are
            // tried first.
            Comparator comparable = new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareKeys((Integer) o1, (Integer) o2);
                }

                public int compareKeys(Integer s1, Integer s2) {
                    return s1 < s2 ? 1 : -1;
                }
            };
            Collections.sort(delayViewList, comparable);
        }
        for (int i = 0; i < delayViewList.size(); i++) {
            int viewKey = delayViewList.get(i);
            if (!checkViewExist(viewKey)) {
                // The stale key was already removed by checkViewExist, so only the index steps
                // back.
                i--;
                continue;
            }
            WeakReference<ViewController> viewCallback = viewMap.get(viewKey);
            ViewController viewControllerCallback = viewCallback.get();
            LogUtils.d("Player/UI/PlayerViewController", "checkNextShowView viewControllerCallback.isNeedShow()="
                    + viewControllerCallback.isNeedShow() + " viewControllerCallback" );
            // The first live key that still needs showing is shown with type 0 and becomes
            // current; keys passed over stay queued.
            if (viewControllerCallback.isNeedShow()) {
                viewControllerCallback.show(0);
                setCurrentViewCallBack(viewKey, viewCallback);
                break;
            }
        }

    }

    public void registerView(int viewKey, ViewController starWatchPlayerOverlayControllerCallback) {
        // A duplicate key is logged as an error and ignored, so the first registration stays until
        // init clears the map.
        if (viewMap.containsKey(viewKey)) {
            LogUtils.e("Player/UI/PlayerViewController", "registerView viewKey=" + viewKey + " has registered  mViewMap=" + viewMap.toString());
            return;
        }
        LogUtils.d("Player/UI/PlayerViewController", "registerView viewKey=" + viewKey + "   mViewMap=" + viewMap.toString());
        viewMap.put(viewKey, new WeakReference<ViewController>(starWatchPlayerOverlayControllerCallback));
    }
    public boolean checkViewExist(int showViewKey) {
        if (!viewMap.containsKey(showViewKey)) {
            LogUtils.d("Player/UI/PlayerViewController", "checkViewExist showViewKey=" + showViewKey + " mViewMap no contain" + viewMap.toString());
            return false;
        }
        WeakReference<ViewController> viewCallback = viewMap.get(showViewKey);
        ViewController viewControllerCallback = viewCallback.get();
        // A collected controller is removed from the map and the waiting list here, so a false
        // result needs no cleanup by the caller.
        if (viewControllerCallback == null) {
            viewMap.remove(showViewKey);
            delayViewList.remove((Integer) showViewKey);
            LogUtils.d("Player/UI/PlayerViewController", "checkViewExist mDelayViewList.remove showViewKey=" + showViewKey + " viewControllerCallback == null");
            return false;
        }
        LogUtils.d("Player/UI/PlayerViewController", "checkViewExist showViewKey=" + showViewKey + " return true");
        return true;
    }

    public void setCurrentViewCallBack(int viewKey, WeakReference<ViewController> viewCallback) {
        LogUtils.d("Player/UI/PlayerViewController", "setCurrentViewCallBack viewKey=" + viewKey);
        currentViewKey = viewKey;
        currentViewCallback = viewCallback;
    }

    public void initCurrentViewCallBack() {
        LogUtils.d("Player/UI/PlayerViewController", "initCurrentViewCallBack");
        currentViewKey = -1;
        currentViewCallback = null;
    }

    /**
     * Resets the current slot, the waiting list and all registrations; views must register again
     * afterwards.
     */
    public void init() {
        LogUtils.d("Player/UI/PlayerViewController", "init");
        initCurrentViewCallBack();
        delayViewList.clear();
        viewMap.clear();
    }
}
