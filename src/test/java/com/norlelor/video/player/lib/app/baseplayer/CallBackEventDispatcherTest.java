/*
 * Registers three state listeners on a BaseCallBackEventDispatcher, each overriding a different
 * subset of callbacks, then fires prepared, started and error through the proxy of stateListeners.
 * The heard list shows in one pass that every call fans out to the listeners that take it and that
 * an error stops at its first handler.
 */
package com.norlelor.video.player.lib.app.baseplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player's callbacks reach the players' managers through the dispatcher's proxies: every
 * listener hears the events it takes, whether or not the others take them, and an error stops at
 * the first listener that handles it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallBackEventDispatcherTest {

    @Test
    public void eachListenerHearsItsEventsAndTheFirstHandlerTakesAnError() {
        // Each listener records a tag for itself and the event, so one list shows both who heard
        // what and in which order.
        final List<String> heard = new ArrayList<String>();
        BaseCallBackEventDispatcher dispatcher = new BaseCallBackEventDispatcher();
        dispatcher.addStateListener(new IMediaPlayer.OnStateChangedListener() {
            @Override
            public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
                heard.add("a started " + isFirstStart);
            }
        });
        dispatcher.addStateListener(new IMediaPlayer.OnStateChangedListener() {
            @Override
            public void onPrepared(IMediaPlayer player, IMedia media) {
                heard.add("b prepared");
            }

            @Override
            public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
                heard.add("b error");
                return true;
            }
        });
        dispatcher.addStateListener(new IMediaPlayer.OnStateChangedListener() {
            @Override
            public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
                heard.add("c error");
                return true;
            }
        });

        // The proxy is what a player would call. It forwards each call to the registered listeners
        // in the order they were added.
        IMediaPlayer.OnStateChangedListener player = dispatcher.stateListeners.getProxy();
        // Null player, media and error are passed because none of the listeners reads them.
        player.onPrepared(null, null);
        player.onStarted(null, null, true);
        // Both b and c handle errors, but b was added first and returns true, so c is never called
        // and the proxy itself returns true.
        assertTrue(player.onError(null, null, null));
        // a takes only onStarted and b takes onPrepared and onError, so the list follows call
        // order, prepared then started then error, and holds no entry from c.
        assertEquals(Arrays.asList("b prepared", "a started true", "b error"), heard);
    }
}
