/*
 * Robolectric tests of the VoiceManager singleton, which holds the voice target of the screen in
 * front and dispatches events to it. Resuming HomeActivity sets its vocal field to a
 * VoiceActivityProxy, and a pause clears it. Dispatch walks the resumed IVocal's supported
 * actions. The second test registers a plain Activity with five Action instances whose doAction
 * counts its runs and returns a fixed result. Run counts read after each dispatch show which
 * action took the event. Both tests share the singleton, so each ends with a pause, after which it
 * has no target.
 */
package com.norlelor.tv.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.VoiceActivityProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The resumed home hands voice to its VoiceActivityProxy, a pause takes it away; a voice
 * event runs the first action of the screen in front that the filter takes and that acts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VoiceDispatchTest {

    @Test
    public void resumedHomeAnswersVoiceThroughItsProxy() throws Exception {
        // The home built below gets this server to talk to; the finally block stops it even when
        // an assertion fails.
        ApiStandInServer server = ApiStandInServer.startLocal();
        try {
            // HomeModeManager is a singleton, so the mode is set before the activity is built
            // rather than left to whatever an earlier test set.
            HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            // setup() runs create through resume, so by this point the resume has handed voice to
            // the home's proxy.
            assertTrue(VoiceManager.instance().vocal instanceof VoiceActivityProxy);
            // The home offers no voice action of its own, so nothing handles a word there.
            assertFalse(VoiceManager.instance().dispatch(new VoiceEvent(4, "play")));
            home.pause();
            assertNull(VoiceManager.instance().vocal);
        } finally {
            server.stop();
        }
    }

    /**
     * Keyword matching is left to AbsVoiceAction and the given keyType; doAction only counts its
     * calls in runs and returns acts, so a false result lets dispatch try the next action.
     */
    private static class Action extends AbsVoiceAction {
        private final boolean acts;
        int runs;

        Action(int type, String keyword, KeyWordType keyType, boolean acts) {
            super(new VoiceEvent(type, keyword), keyType);
            this.acts = acts;
        }

        @Override
        public boolean doAction() {
            runs++;
            return acts;
        }
    }

    @Test
    public void firstAcceptedActionThatActsHandlesTheEvent() {
        // get() builds the activity without running its lifecycle; it serves only as the screen
        // key passed to onActivityResume and onActivityPause.
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        // The asserts below show each matching rule. FUZZY accepts "play a movie", which contains
        // "movie". A null keyType on "news" does not accept "news today". RESERVED treats its
        // keyword as a pattern, so "episode 12" matches.
        final Action fuzzy = new Action(4, "movie", KeyWordType.FUZZY, true);
        final Action exact = new Action(4, "news", null, true);
        final Action reserved = new Action(4, "episode [0-9]+", KeyWordType.RESERVED, true);
        // Type 10 with "back" matches the later event but returns false, to show the walk going on
        // past a decline.
        final Action fixedDeclines = new Action(10, "back", null, false);
        // Type -1 with a null keyword takes events of both type 4 and type 10, as the run counts
        // of any show.
        final Action any = new Action(-1, null, null, true);
        // A fresh list is built on each call; its order is the order of trial, so any, placed
        // last, only gets events that no earlier action handled.
        VoiceManager.instance().onActivityResume(screen, new IVocal() {
            @Override
            public List<AbsVoiceAction> getSupportedVoices() {
                return new ArrayList<AbsVoiceAction>(Arrays.asList(fuzzy, exact, reserved, fixedDeclines, any));
            }
        });
        VoiceManager manager = VoiceManager.instance();

        // any.runs is still 0 after this and the next dispatch, as its later count of 1 shows, so
        // the first action that acts ends the walk.
        assertTrue(manager.dispatch(new VoiceEvent(4, "play a movie")));
        assertEquals(1, fuzzy.runs);
        assertTrue(manager.dispatch(new VoiceEvent(4, "episode 12")));
        assertEquals(1, reserved.runs);
        // "news today" is not "news": only the catch-all takes it.
        assertTrue(manager.dispatch(new VoiceEvent(4, "news today")));
        assertEquals(0, exact.runs);
        assertEquals(1, any.runs);
        // The fixed command matches but does not act, so the next accepted action gets it.
        assertTrue(manager.dispatch(new VoiceEvent(10, "back")));
        assertEquals(1, fixedDeclines.runs);
        assertEquals(2, any.runs);

        // After the pause, dispatch returns false and fuzzy.runs stays 1, so no action of the
        // paused screen runs.
        manager.onActivityPause(screen);
        assertFalse(manager.dispatch(new VoiceEvent(4, "play a movie")));
        assertEquals(1, fuzzy.runs);
    }
}
