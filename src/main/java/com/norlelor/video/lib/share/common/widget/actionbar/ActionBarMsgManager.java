/*
 * A single shared fan-out point. Listeners register, and each onMessage call passes the same
 * content to all of them in registration order.
 */
package com.norlelor.video.lib.share.common.widget.actionbar;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the messages that arrive to the action bars that show them.
 */
public class ActionBarMsgManager {
    private static final ActionBarMsgManager INSTANCE = new ActionBarMsgManager();
    /**
     * Copy-on-write, so a listener may register or unregister during a delivery without breaking
     * the loop; the change applies from the next message.
     */
    private final List<MsgListener> listeners = new CopyOnWriteArrayList<MsgListener>();

    public interface MsgListener {
        void onMessage(IMsgContent msgContent);
    }

    public static ActionBarMsgManager getInstance() {
        return INSTANCE;
    }

    public void register(MsgListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a message once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(MsgListener listener) {
        listeners.remove(listener);
    }

    public void onMessage(IMsgContent msgContent) {
        for (MsgListener listener : listeners) {
            listener.onMessage(msgContent);
        }
    }
}
