/*
 * Tracks the resumed activity and its voice source. On dispatch it asks that source for its
 * actions and tries them in order until the default filter accepts one whose doAction returns
 * true.
 */
package com.norlelor.tv.voice.service;

import android.app.Activity;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.core.Log;

import java.util.List;

/**
 * Sends what the user says to the screen in front: the resumed activity (or the helper that answers
 * voice for it), when it answers voice, runs the first of its actions that the filter accepts for
 * the event.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static final VoiceManager sInstance = new VoiceManager();
    private volatile Activity current;
    /**
     * Package-private and volatile; cleared together with current on pause.
     */
    volatile IVocal vocal;

    public static VoiceManager instance() {
        return sInstance;
    }

    public void onActivityResume(Activity activity) {
        // An activity that does not implement IVocal gets a null voice source, so dispatch returns
        // false while it is in front.
        onActivityResume(activity, activity instanceof IVocal ? (IVocal) activity : null);
    }

    /** A screen whose voice actions come from a helper of it (the home's VoiceActivityProxy). */
    public void onActivityResume(Activity activity, IVocal vocal) {
        current = activity;
        this.vocal = vocal;
    }

    public void onActivityPause(Activity activity) {
        // Only the tracked activity clears the state, so a late pause of an older activity, after
        // the next one has resumed, leaves the new one in place.
        if (current == activity) {
            current = null;
            vocal = null;
        }
    }

    /** True when an action of the screen in front handled the event. */
    public boolean dispatch(VoiceEvent event) {
        // Read once into a local, so a pause on another thread cannot null it during the loop.
        IVocal screen = vocal;
        if (screen == null) {
            return false;
        }
        List<AbsVoiceAction> actions = screen.getSupportedVoices();
        if (actions != null) {
            for (AbsVoiceAction action : actions) {
                // A rejected action, or one whose doAction returns false, lets the loop try the
                // next one; the first true ends it.
                if (DefaultVoiceFilter.getDefault().accept(action, event) && action.doAction()) {
                    Log.d(TAG, "handled " + event);
                    return true;
                }
            }
        }
        return false;
    }
}
