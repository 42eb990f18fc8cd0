/*
 * Keeps, per name, a copy-on-write list of observers in one lazily created instance; register and
 * unregister change the lists, and notify walks one list by name.
 */
package com.norlelor.video.lib.share.sdk.player;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Named message channels inside the player: observers register under a name and get its messages. */
public class MessageCenter {
    private static MessageCenter sInstance;

    private final Map<String, List<Observer>> mObservers = new ConcurrentHashMap<>();

    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenter();
        }
        return sInstance;
    }

    public void register(String name, Observer observer) {
        if (name == null || observer == null) {
            return;
        }
        // computeIfAbsent is atomic on ConcurrentHashMap, so two first registrations under one
        // name share a single list; the contains check skips an observer already in the list.
        List<Observer> list = mObservers.computeIfAbsent(name, k -> new CopyOnWriteArrayList<Observer>());
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void unregister(String name, Observer observer) {
        List<Observer> list = name != null ? mObservers.get(name) : null;
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Hands the message to every observer of the name, in the order they registered. */
    public void notify(String name, Object message, int msgId) {
        List<Observer> list = name != null ? mObservers.get(name) : null;
        if (list != null) {
            // The loop runs over a snapshot, so observers that register or unregister during
            // delivery take effect from the next notify; an observer that throws stops delivery to
            // the rest.
            for (Observer o : list) {
                o.onMessage(message, msgId);
            }
        }
    }

    public interface Observer {
        void onMessage(Object obj, int msgId);
    }
}
