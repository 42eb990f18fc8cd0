/*
 * Receives the home activity's lifecycle, key and intent calls and forwards each to the mode proxy
 * currently active in its ActiveActivityProxy holder. attach must run first: it builds the holder,
 * creates the proxy for the mode that HomeModeManager reports, wires a ProxyManager to the holder
 * and attaches the proxy to the layout. Every other method dereferences that holder. On a new
 * intent or a restart, a different mode type makes the holder swap proxies before the call is
 * forwarded, so the new proxy is the one that receives the call. The home's action queue is
 * resumed on resume and paused on pause.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class HomeActivityProxy {
    private ActiveActivityProxy activeProxy;
    private Activity activity;

    public void attach(Activity activity, FrameLayout layout) {
        this.activity = activity;
        LogUtils.d("HomeActivityProxy", "attach");
        String activityMode = HomeModeManager.getInstance().getProxyType();
        LogUtils.d("HomeActivityProxy", "attach-->create " + activityMode + " activityProxy");
        activeProxy = new ActiveActivityProxy();
        activeProxy.setActiveProxy(ActivityProxyFactory.create(activityMode));
        // The ProxyManager constructor registers itself with the holder, which hands it to the
        // active proxy, so no reference needs to be kept here.
        new ProxyManager(activeProxy);
        activeProxy.setLayout(layout);
        activeProxy.setActivity(activity);
        activeProxy.getActiveProxy().attach(activity, layout);
        LogUtils.d("HomeActivityProxy", "attach-->" + activeProxy.getActiveProxyType() + " activityProxy has been created!");
        // Stores the type of the proxy actually created, which may differ from the requested
        // string when the factory fell back to its default.
        HomeModeManager.getInstance().setProxyType(activeProxy.getActiveProxyType());
    }

    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d("HomeActivityProxy", "onCreate");
        // Stored before the proxy's onCreate so that any later replacement replays onCreate with
        // the same saved state.
        activeProxy.setBundle(savedInstanceState);
        // The queue exists from the start, so an action posted before the first resume (a sticky
        // event at onStart) waits for it instead of being dropped.
        ActionManager.getInstance().registerTag("tag_home_activity");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        LogUtils.d("HomeActivityProxy", "onStart");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onStart();
        }
    }

    public void onResume() {
        LogUtils.d("HomeActivityProxy", "onResume");
        // The home's action queue (dialogs and tips that must not overlap) runs while the home is in front.
        ActionManager.getInstance().registerTag("tag_home_activity");
        ActionManager.getInstance().resume("tag_home_activity");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onResume();
        }
        // the home in front is the page the plugin upgrade offers its restart on
        ServiceManager.getPluginPlayerUpgradeManager().setCurrentActivity(activity);
    }

    public void onPause() {
        LogUtils.d("HomeActivityProxy", "onPause");
        // The queue pauses before the proxy does, mirroring onResume, where it resumes before the
        // proxy.
        ActionManager.getInstance().pause("tag_home_activity");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onPause();
        }
    }

    public void onStop() {
        LogUtils.d("HomeActivityProxy", "onStop");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onStop();
        }
    }

    public void onDestroy() {
        LogUtils.d("HomeActivityProxy", "onDestroy");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onDestroy();
        }
    }

    public void onBackPressed() {
        LogUtils.d("HomeActivityProxy", "onBackPressed");
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onBackPressed();
        }
    }

    /**
     * Reports false, meaning not handled, when no proxy is active.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return activeProxy.getActiveProxy() != null ? activeProxy.getActiveProxy().dispatchKeyEvent(event) : false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onWindowFocusChanged(hasFocus);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The "home_target_type" extra selects a mode; a missing or empty value, or the current type,
     * leaves the proxy alone. Example: with a normal proxy active, an extra of "child_type" builds
     * the child proxy, brings it to the old proxy's stage, and then forwards the intent to it. A
     * null intent skips the switch but is still forwarded.
     */
    public void onNewIntent(Intent intent) {
        LogUtils.d("HomeActivityProxy", "onNewIntent");
        if (intent != null) {
            String proxyType = intent.getStringExtra("home_target_type");
            LogUtils.d("HomeActivityProxy", "onNewIntent-->proxyType:" + proxyType);
            if (TextUtils.isEmpty(proxyType) || proxyType.equals(activeProxy.getActiveProxyType())) {
                LogUtils.d("HomeActivityProxy", "same mode, no change");
            } else {
                LogUtils.d("HomeActivityProxy", "different mode, change home mode");
                activeProxy.replaceActiveProxy(ActivityProxyFactory.create(proxyType));
            }
        }
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().onNewIntent(intent);
        }
    }

    public void finish() {
        if (activeProxy.getActiveProxy() != null) {
            activeProxy.getActiveProxy().finish();
        }
    }

    /**
     * Picks up a mode changed in HomeModeManager while the home was stopped and replaces the proxy
     * before forwarding onRestart. The old proxy is normally at "stop" here, so the new proxy is
     * walked from create through stop.
     */
    public void onRestart() {
        LogUtils.d("HomeActivityProxy", "onRestart");
        if (activeProxy.getActiveProxy() != null) {
            String newProxyType = HomeModeManager.getInstance().getProxyType();
            LogUtils.d("HomeActivityProxy", "onRestart,current ProxyType:" + activeProxy.getActiveProxyType() + "  new ProxyType:" + newProxyType);
            if (!activeProxy.getActiveProxyType().equals(newProxyType)) {
                activeProxy.replaceActiveProxy(ActivityProxyFactory.create(newProxyType));
            }
            activeProxy.getActiveProxy().onRestart();
        }
    }
}
