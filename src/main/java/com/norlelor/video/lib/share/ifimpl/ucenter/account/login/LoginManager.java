/*
 * Keeps one process-wide list of login listeners and calls each of them in turn when a login or
 * logout is announced, passing the user's id. The list is copy-on-write, so a listener may add or
 * remove itself during a notification without disturbing the loop in progress.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the user logs in or out, with the user's id.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private final List<LoginListener> mListeners = new CopyOnWriteArrayList<LoginListener>();

    public interface LoginListener {
        void onLogin(String uid);

        void onLogout(String uid);
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void addLoginListener(LoginListener listener) {
        // Null and an already registered listener are ignored, so each listener is called at most
        // once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        mListeners.remove(listener);
    }

    public void notifyLogin(String uid) {
        for (LoginListener listener : mListeners) {
            listener.onLogin(uid);
        }
    }

    public void notifyLogout(String uid) {
        for (LoginListener listener : mListeners) {
            listener.onLogout(uid);
        }
    }
}
