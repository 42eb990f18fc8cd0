/*
 * Bridges Android broadcasts from other apps to the receivers kept in BroadcastRegistry. register
 * first collects the actions the EPG and player modules provide. It then registers one receiver
 * for the configured action names, skipping any that another manager in the same application
 * context already holds; unregister gives those names back. Incoming intents go through dispatch,
 * which looks up a receiver by the full action and then by its last segment. The static helpers
 * turn extras into JSON and check a sending device with the server before a callback learns the
 * result.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api.CommonApi;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.callback.BroadcastCallback;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.BroadcastAction;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.BroadcastActionProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives the broadcasts other apps send to open something in this app: registers for the
 * configured actions, and hands each broadcast to the receiver registered for its action (the full
 * action, or the part after its last dot).
 */
public class BroadcastManager {
    private static final String TAG = "openplay/broadcast/BroadcastManager";
    /**
     * One API description shared by every checkDevice call, naming the check_device endpoint of
     * the TV group.
     */
    private static final CommonApi<ApiResult> CHECK_DEVICE_API = new CommonApi<ApiResult>(ApiResult.class, CommonApi.Group.TV, "check_device");

    /** The keys under which the EPG and player modules provide their open-play actions. */
    private static final String[] PROVIDER_KEYS = {"openBroadcastActionEPG", "openBroadcastAcitonPlayer"};

    /** The actions a receiver is registered for already, in which app: each is registered once. */
    private static final Set<String> sRegistered = new HashSet<String>();
    /**
     * The context that the registered set belongs to; when a manager with a different context
     * registers, the set is cleared, so names claimed under one context never block another.
     */
    private static Context sRegisteredContext;

    /** Logs how the handling of a broadcast ended. */
    private static final ActionReceiver.ReceiverCallback LOG_CALLBACK = new ActionReceiver.ReceiverCallback() {
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void onDismiss() {
            LogUtils.d(TAG, "dismissed");
        }

        @Override
        public void onFail(String msg) {
            LogUtils.w(TAG, "refused: ", msg);
        }

        @Override
        public void onFinish() {
            LogUtils.d(TAG, "finished");
        }

        @Override
        public void onNetworkUnavailable() {
            LogUtils.w(TAG, "network unavailable");
        }
    };

    private final Context mContext;
    private final List<String> mActions;
    /** The actions this manager's receiver is registered for. */
    private final Set<String> mOwnActions = new HashSet<String>();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(context, intent);
        }
    };

    private BroadcastManager(Context context, List<String> actions) {
        // The application context is kept, so managers created from different activities of one
        // app compare equal against sRegisteredContext and share one registered set.
        mContext = context.getApplicationContext();
        mActions = actions == null ? new ArrayList<String>() : actions;
    }

    public static BroadcastManager create(Context context, List<String> actions) {
        return new BroadcastManager(context, actions);
    }

    /** Adds the actions the given module provides to the registry. */
    public static void addActions(BroadcastActionProvider provider) {
        // A missing provider, or one without an action list, adds nothing; otherwise each action
        // goes to the shared registry one at a time, with no duplicate check here.
        if (provider == null || provider.getBroadcastActions() == null) {
            return;
        }
        for (BroadcastAction action : provider.getBroadcastActions()) {
            BroadcastRegistry.getInstance().addAction(action);
        }
    }

    public BroadcastManager register() {
        for (String key : PROVIDER_KEYS) {
            // A RuntimeException from fetching or wrapping one key is logged and that key skipped,
            // so the other key and the receiver registration still go ahead.
            try {
                addActions(BroadcastActionProvider.Stub.asInterface(InterfaceProvider.fetch(key)));
            } catch (RuntimeException e) {
                LogUtils.w(TAG, "no broadcast actions from ", key);
            }
        }
        IntentFilter filter = new IntentFilter();
        synchronized (sRegistered) {
            if (sRegisteredContext != mContext) {
                sRegisteredContext = mContext;
                sRegistered.clear();
            }
            for (String action : mActions) {
                // Set.add returns false for a name that is already held, so with two managers
                // given [A, B] and [B, C], the second filters and owns only C.
                if (sRegistered.add(action)) {
                    filter.addAction(action);
                    mOwnActions.add(action);
                }
            }
        }
        // When every action is already taken, or the list is empty, no receiver is registered and
        // mOwnActions stays empty, so a later unregister returns early.
        if (filter.countActions() == 0) {
            LogUtils.d(TAG, "no broadcast action to register");
            return this;
        }
        // From API level 33 the flagged form is used, marking the receiver exported so that
        // broadcasts from other apps still reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        LogUtils.d(TAG, "registered ", mActions, ", receivers: ", BroadcastRegistry.getInstance().describeActions());
        return this;
    }

    public void unregister() {
        synchronized (sRegistered) {
            // An empty set means this manager never registered its receiver, so
            // unregisterReceiver, which throws for an unregistered receiver, is skipped; a second
            // unregister call also returns here.
            if (mOwnActions.isEmpty()) {
                return;
            }
            sRegistered.removeAll(mOwnActions);
            mOwnActions.clear();
        }
        mContext.unregisterReceiver(mReceiver);
    }

    /** Hands the broadcast to its receiver; false when no receiver is registered for it. */
    public static boolean dispatch(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return false;
        }
        ActionReceiver receiver = BroadcastRegistry.getInstance().findReceiver(action);
        // Fallback for registrations keyed by a short name: the action com.app.OPEN_PLAY is looked
        // up first as the whole string, then as OPEN_PLAY.
        if (receiver == null && action.lastIndexOf('.') >= 0) {
            receiver = BroadcastRegistry.getInstance().findReceiver(action.substring(action.lastIndexOf('.') + 1));
        }
        if (receiver == null) {
            LogUtils.w(TAG, "no receiver for ", action);
            return false;
        }
        receiver.onReceive(context, intent, LOG_CALLBACK);
        return true;
    }

    /** The extras as JSON; an extra that holds JSON text is kept as that JSON object. */
    public static JSONObject extrasToJson(Bundle extras) {
        JSONObject json = new JSONObject();
        if (extras == null) {
            return json;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            try {
                // Text whose trimmed form starts with a brace is parsed as a nested object. If
                // parsing fails, the catch below stores the plain string instead, so "{bad" stays
                // a string.
                if (value instanceof String && ((String) value).trim().startsWith("{")) {
                    json.put(key, new JSONObject((String) value));
                } else {
                    json.put(key, value == null ? JSONObject.NULL : JSONObject.wrap(value));
                }
            } catch (JSONException e) {
                try {
                    json.put(key, String.valueOf(value));
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    /** A device is named by a non-empty "deviceId". */
    public static boolean isValidDevice(JSONObject jObject) {
        // optString gives an empty string for a missing key, so a missing key, an empty id and a
        // null object all fail.
        return jObject != null && jObject.optString("deviceId").length() > 0;
    }

    /**
     * Asks the server whether the sending device may open things here; the callback gets the
     * device, or the error.
     */
    public static void checkDevice(final Context context, final JSONObject device, final BroadcastCallback callback) {
        CHECK_DEVICE_API.callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                // The result body is not inspected: any successful call passes the original device
                // on.
                callback.onDeviceCheck(context, device);
            }

            @Override
            public void onException(ApiException e) {
                // The transport exception is wrapped in the app's own ApiException type, keeping
                // its code, because BroadcastCallback takes that type.
                callback.onException(new com.norlelor.video.api.ApiException(e.getCode(), e));
            }
        }, device == null ? "" : device.toString());
    }
}
