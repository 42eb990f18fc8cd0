/*
 * Turns a pushed broadcast into a message object, then stores it and queues it through the message
 * manager, then tells the registered listener. Messages the app builds itself skip the broadcast
 * and the dialog queue: they go straight to the store and the listener.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgListener;

import java.util.List;

/**
 * Receives the messages pushed to the app (ACTION_MESSAGE, the message as JSON in EXTRA_MESSAGE)
 * and the ones the app builds itself; each is kept in the message store and handed to the
 * listener the screen registered.
 */
public class IMsgReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.norlelor.video.action.IMSG";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_FROM = "from";
    private static final String TAG = "iMsg/IMsgReceiver";

    public static final IMsgReceiver instance = new IMsgReceiver();
    /**
     * Volatile so a newly set listener is seen by the thread that delivers messages. Each handler
     * reads it once into a local, so clearing it between the null check and the call cannot cause
     * a null dereference.
     */
    public static volatile IMsgListener msgListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String json = intent.getStringExtra(EXTRA_MESSAGE);
        IMsgContent content;
        try {
            content = JSON.parseObject(json, IMsgContent.class);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "bad message: ", json);
            return;
        }
        if (content == null) {
            return;
        }
        // stored, and queued for its dialog when it asks for one
        ImsgProvider.getInstance().getImsgManager().addMessage(content);
        IMsgListener listener = msgListener;
        if (listener != null) {
            listener.onMessage(context, content);
        }
    }

    /** The messages the app built itself; null when none could be built. */
    public void handleLocalMsgs(Context context, List<IMsgContent> msgs) {
        if (msgs == null) {
            return;
        }
        for (IMsgContent msg : msgs) {
            // These go through addMsg, which only writes the store, so unlike pushed messages they
            // are never queued for a dialog.
            ImsgProvider.getInstance().addMsg(msg);
        }
        IMsgListener listener = msgListener;
        if (listener != null) {
            listener.onMessages(context, msgs);
        }
    }
}
