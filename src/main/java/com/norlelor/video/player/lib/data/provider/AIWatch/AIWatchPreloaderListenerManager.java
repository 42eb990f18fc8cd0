/*
 * Keeps preload callbacks grouped by an integer request code and passes a fetch result or failure
 * to every callback registered under that code. All reads and writes of the map happen under one
 * private lock, so registration and notification can come from different threads. Callbacks stay
 * registered after they are notified; only removeListener drops them, and it drops the whole group
 * for a code at once.
 */
package com.norlelor.video.player.lib.data.provider.AIWatch;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.callback.PreloadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AIWatch 数据请求监听管理器
 */
public class AIWatchPreloaderListenerManager {
    private final String logTag = "Player/Lib/Data/AIWatchPreloaderListenerManager@" + this.hashCode();
    private Object lock = new Object();
    /**
     * Maps a code to its callbacks in registration order; the same callback added twice is kept
     * twice and notified twice.
     */
    private HashMap<Integer, List<PreloadCallback>> listenersByCode = new HashMap<>();

    public void addListener(Integer code, PreloadCallback data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>setListener:" + data + ", code=" + code);
        }
        synchronized (lock) {
            // The '>>' log is written before the lock and the '<<' log after it is taken, so the
            // gap between the two shows time spent waiting for the lock.
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<<setListener:" + data + ", code=" + code);
            }
            // The code is unboxed when passed on, so a null code throws here.
            getOrCreateListeners(code).add(data);
        }
    }

    /**
     * Caller must hold lock; the list for a code is created the first time that code is used.
     */
    private List<PreloadCallback> getOrCreateListeners(int code) {
        List<PreloadCallback> list = listenersByCode.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listenersByCode.put(code, list);
        }
        return list;
    }

    public void removeListener(int code) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>removeListener, code=" + code);
        }
        synchronized (lock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<<removeListener, code=" + code);
            }
            listenersByCode.remove(code);
        }
    }

    /**
     * 获取AIWatch数据成功回调
     */
    public void notifySuccess(int code, List<EPGData> result) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>notifySuccess, code=" + code);
        }
        synchronized (lock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<<notifySuccess, code=" + code);
            }
            // Callbacks run on the caller's thread while the lock is held, so a callback must not
            // add a listener for this same code, because that list is being iterated.
            List<PreloadCallback> listeners = listenersByCode.get(code);
            if (listeners != null) {
                for (PreloadCallback listener : listeners) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            }
        }
    }

    /**
     * 获取AIWatch数据失败回调
     */
    public void notifyException(int code, Exception exception) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>notifyException, code=" + code);
        }
        synchronized (lock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<<notifyException, code=" + code);
            }
            List<PreloadCallback> listeners = listenersByCode.get(code);
            if (listeners != null) {
                for (PreloadCallback listener : listeners) {
                    if (listener != null) {
                        listener.onException(exception);
                    }
                }
            }
        }
    }
}
