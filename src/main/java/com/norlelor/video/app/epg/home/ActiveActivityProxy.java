/*
 * Holds the one ActivityProxy that currently drives the home screen and swaps it for another while
 * keeping the activity lifecycle consistent. Callers supply the activity, layout and saved-state
 * bundle through the setters and set the first proxy with setActiveProxy. After that,
 * replaceActiveProxy walks the old proxy forward to destroy, clears the shared layout, attaches
 * the new proxy and replays its lifecycle up to the old proxy's status. The ProxyManager is
 * shared: the active proxy receives it both when the manager is set and when a proxy becomes
 * active. After each swap, listeners are notified and HomeModeManager records the new type.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class ActiveActivityProxy {
    /**
     * Null until setActiveProxy runs; replaceActiveProxy and getActiveProxyType dereference it, so
     * they fail before then.
     */
    private ActivityProxy activeProxy;
    private Activity activity;
    private FrameLayout layout;
    /**
     * Saved state replayed into onCreate of every replacement proxy; it is whatever setBundle last
     * stored, possibly null.
     */
    private Bundle bundle;
    private ProxyManager proxyManager;
    /**
     * A HashSet, so a listener added twice is registered once and the notification order is
     * unspecified.
     */
    private Set<ProxyChangeListener> listeners;
    private Handler handler;

    public ActiveActivityProxy() {
        activeProxy = null;
        listeners = new HashSet<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void addListener(ProxyChangeListener proxyChangeListener) {
        listeners.add(proxyChangeListener);
    }

    public void removeListener(ProxyChangeListener proxyChangeListener) {
        listeners.remove(proxyChangeListener);
    }

    /**
     * Also pushes the manager into the current proxy, so a proxy set before the manager still gets
     * it; the ProxyManager constructor calls this.
     */
    public void setProxyManager(ProxyManager proxyManager) {
        this.proxyManager = proxyManager;
        if (activeProxy != null) {
            activeProxy.setProxyManager(this.proxyManager);
        }
    }

    /**
     * Installs the first proxy with no lifecycle calls and no listener notification, so the caller
     * must attach and drive it. A null argument throws on the setProxyManager call.
     */
    void setActiveProxy(ActivityProxy activityProxy) {
        activeProxy = activityProxy;
        activeProxy.setProxyManager(proxyManager);
    }

    /**
     * Returns true whenever it returns; its only failure path is the exception when no proxy is
     * active. Example: with the old proxy at "resume", the old proxy receives pause, stop and
     * destroy, and the new proxy receives attach, create, start and resume, so both end at the
     * same stage.
     */
    public boolean replaceActiveProxy(ActivityProxy newActivityProxy) {
        boolean success = false;
        if (activeProxy == null) {
            throw new NullPointerException("mActiveProxy is null");
        }
        // Statuses "destroy" and "undef" match no branch below, so the old proxy is not
        // torn down and the new one is not attached, yet it still becomes active.
        String oldStatus = activeProxy.getStatus();
        // The manager is handed over before any lifecycle call, so the new proxy can use it from
        // attach onward.
        newActivityProxy.setProxyManager(proxyManager);
        LogUtils.d("ActiveActivityProxy", "replaceTop,old proxy status:" + oldStatus);
        //对于oldActivityProxy 它的status为oldStatus
        //newStatus从oldStatus 按照下面的正常顺序执行到与oldStatus一致时
        if ("create".equals(oldStatus)) {
            //需要依次执行start，resume，pause，stop，detroy，attach，create
            activeProxy.onStart();
            activeProxy.onResume();
            activeProxy.onPause();
            activeProxy.onStop();
            activeProxy.onDestroy();
            //清空
            layout.removeAllViews();
            //使得newActivityProxy处于onCreate后状态
            newActivityProxy.attach(activity, layout);
            newActivityProxy.onCreate(bundle);
        } else if ("start".equals(oldStatus)) {
            //当前状态是start时，立即调用onResume，onPause，onStop，distory使当前ActivityProxy处于distory状态
            //当前状态是start时，说明未执行onResume方法
            //需要依次执行resume，pause，stop，detroy，attach，create，start
            activeProxy.onResume();
            activeProxy.onPause();
            activeProxy.onStop();
            activeProxy.onDestroy();
            //清空
            layout.removeAllViews();
            //使得newActivityProxy处于onStart后状态
            newActivityProxy.attach(activity, layout);
            newActivityProxy.onCreate(bundle);
            newActivityProxy.onStart();
            //在执行后后，newActivityProxy的状态为start和oldActivityProxy的状态一致
        } else if ("resume".equals(oldStatus)) {
            //需要依次执行pause，stop，detroy，attach，create，start，resume
            activeProxy.onPause();
            activeProxy.onStop();
            activeProxy.onDestroy();
            //清空
            layout.removeAllViews();
            //使得newActivityProxy处于onResume后状态
            newActivityProxy.attach(activity, layout);
            newActivityProxy.onCreate(bundle);
            newActivityProxy.onStart();
            newActivityProxy.onResume();
        } else if ("pause".equals(oldStatus)) {
            //需要依次执行stop，detroy，attach，create，start，resume，pause
            activeProxy.onStop();
            activeProxy.onDestroy();
            //清空
            layout.removeAllViews();
            //使得newActivityProxy处于onPause后状态
            newActivityProxy.attach(activity, layout);
            newActivityProxy.onCreate(bundle);
            newActivityProxy.onStart();
            newActivityProxy.onResume();
            newActivityProxy.onPause();
        } else if ("stop".equals(oldStatus)) {
            //需要依次执行detroy，attach，create，start，resume、pause、stop
            activeProxy.onDestroy();
            //清空
            layout.removeAllViews();
            //使得newActivityProxy处于onStop后状态
            newActivityProxy.attach(activity, layout);
            newActivityProxy.onCreate(bundle);
            newActivityProxy.onStart();
            newActivityProxy.onResume();
            newActivityProxy.onPause();
            newActivityProxy.onStop();
        }
        // The old proxy is dropped here; its views were removed above only in the five matched
        // branches.
        activeProxy = newActivityProxy;
        success = true;
        // The type is written back to HomeModeManager so that later mode reads, such as the
        // comparison in HomeActivityProxy.onRestart, see the switch.
        String currentType = activeProxy.getProxyType();
        HomeModeManager.getInstance().setProxyType(currentType);
        LogUtils.d("ActiveActivityProxy", "mode status is changed! current proxyType = " + currentType);
        // Listeners receive the new proxy after it has reached the old one's stage. Because the
        // HashSet is being iterated, a listener must not add or remove listeners from inside
        // onProxyChanged.
        if (success && !listeners.isEmpty()) {
            for (ProxyChangeListener listener : listeners) {
                listener.onProxyChanged(activeProxy);
            }
        }
        return success;
    }

    public ActivityProxy getActiveProxy() {
        return activeProxy;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLayout(FrameLayout layout) {
        this.layout = layout;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Throws NullPointerException if no proxy has been set yet.
     */
    public String getActiveProxyType() {
        return activeProxy.getProxyType();
    }
}
