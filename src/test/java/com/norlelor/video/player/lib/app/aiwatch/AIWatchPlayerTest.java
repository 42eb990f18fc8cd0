/*
 * Tests of the AI-watch player run under Robolectric, with a local API server started before each
 * test and stopped after it. The first test builds an AI-watch request through PreloadParams and
 * checks that the player feature's factory returns an AIWatchPlayer. That player must play tvId
 * 3101, report preparing and started to a listener, and pass a sent tip to the overlay. The second
 * test drives the host's AI-watch controller and reaches its player by reflection. The third test
 * checks that a reused tag row is bound again.
 */
package com.norlelor.video.player.lib.app.aiwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.norlelor.cache.CacheStore;
import com.norlelor.cache.CacheValue;
import com.norlelor.cache.ValueLookup;
import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.player.aiwatch.AIWatchViewController;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagInfo;
import com.norlelor.video.app.player.aiwatch.data.TagDataAdapter;
import com.norlelor.video.app.player.aiwatch.util.AIWatchTagParser;
import com.norlelor.video.app.player.ui.overlay.AIWatchPlayerOverlay;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.PlayerCheckBoxView;
import com.norlelor.video.app.player.utils.PlayerPersistenceUtils;
import com.norlelor.video.app.player.utils.PlayerProfileCreator;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.IHint;
import com.norlelor.video.lib.share.sdk.player.IVideoPlayerFactory;
import com.norlelor.video.lib.share.sdk.player.PlayerStateListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener;
import com.norlelor.video.player.lib.base.TipSendHelper;
import com.norlelor.video.player.lib.data.provider.PlayerHistorySource;
import com.norlelor.video.playerfeature.PlayerFeatureImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI watch: for an AI-watch play request the player feature's factory makes an
 * AIWatchPlayer, which loads the AI program list from the API and plays its first video through
 * the SDK's player on the AI-watch overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class AIWatchPlayerTest {
    private ApiStandInServer server;
    /**
     * Filled by the state listener and the event handler in the order they fire; tests check
     * membership with contains, so order and duplicates do not matter.
     */
    private final List<String> states = new ArrayList<String>();

    /** The page that shows the player; the player's pingbacks read their values from it. */
    public static class Page extends Activity implements CacheStore {
        /**
         * Backs get and put; a key never put reads back as null, as HashMap gives.
         */
        private final Map<String, CacheValue> values = new HashMap<String, CacheValue>();

        @Override
        public CacheValue get(String key) {
            return values.get(key);
        }

        @Override
        public void put(String key, CacheValue value) {
            values.put(key, value);
        }

        @Override
        public void register(ValueLookup lookup) {
        }
    }

    /** The AI-watch overlay, with the tips it is given. */
    static class TipOverlay extends AIWatchPlayerOverlay {
        /**
         * Collects hints instead of drawing them, so a test can poll until a tip arrives.
         */
        final List<IHint> tips = new ArrayList<IHint>();

        TipOverlay(GalaPlayerView view) {
            super(view, false, 1f);
        }

        @Override
        public void showTip(IHint hint) {
            tips.add(hint);
        }
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(context);
        // A fresh server per test, so one test's requests and stops do not affect the next.
        server = ApiStandInServer.startLocal();
        // Launching runs off the main thread while the loop below idles the main looper, so any
        // work the launch posts to the main thread can run and the launch can finish.
        Thread launch = new Thread(() -> PlayerFeatureImpl.getInstance().launchPlayer(context,
                new PlayerProfileCreator().createProfile(), 100));
        launch.start();
        // Idle the looper, then wait up to 10 ms for the thread; there is no overall deadline, so
        // a launch that never ends hangs setUp.
        while (launch.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            launch.join(10);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAiWatchRequestPlaysTheFirstProgram() throws Exception {
        // setup() takes the activity through create, start and resume before it is used as the
        // player's context.
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        // The AI-watch page's view controller, which the overlay's animation reads its first image from.
        AIWatchViewController page = new AIWatchViewController(activity);
        GalaPlayerView view = new GalaPlayerView(activity);
        activity.setContentView(view);
        Bundle request = new Bundle();
        request.putSerializable("videoType", SourceType.AIWATCH);
        TipOverlay overlay = new TipOverlay(view);
        // The same overlay object is put under three separate keys (1001, 1003, 1009); the
        // activity, history source, request bundle and the two callbacks go under their own keys.
        PreloadParams params = new PreloadParams.Builder()
                .put(1000, activity)
                .put(1001, overlay)
                .put(1002, new PlayerHistorySource())
                .put(1003, overlay)
                .put(1005, new PlayerStateListener() {
                    @Override
                    public void onPreparing(IVideo video) {
                        states.add("preparing " + video.getTvId());
                    }

                    @Override
                    public void onStarted() {
                        states.add("started");
                    }
                })
                .put(1009, overlay)
                .put(1012, request)
                .put(1019, (SpecialEventHandler) event -> states.add("event " + event.getEventType()))
                .build();
        // The status provider is cast to the factory; if it were another type this line throws
        // ClassCastException.
        GalaPlayer player = ((IVideoPlayerFactory) PlayerFeatureImpl.getInstance().getStatusProvider()).createVideoPlayer(params);
        assertTrue(player instanceof AIWatchPlayer);
        // Waits.until returns whether the condition came true; the message names what failed.
        assertTrue("the player plays", Waits.until(player::isPlaying));
        IVideo video = player.getVideo();
        assertEquals("3101", video.getTvId());
        // The listener's strings let the test confirm that preparing was reported for the same
        // video the player holds.
        assertTrue(states.contains("preparing 3101"));
        assertTrue(states.contains("started"));
        // a tip sent during the play reaches the overlay through the player's tip manager
        TipSendHelper.sendVipReminderTip();
        assertTrue(Waits.until(() -> !overlay.tips.isEmpty()));
        // After release the player must report not playing at once, with no wait.
        player.releasePlayer();
        assertFalse(player.isPlaying());
        assertNotNull(page);
    }

    @Test
    public void theHostsAiWatchPagePlaysTheFirstProgram() throws Exception {
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // a returning user: the favour-tag page was shown before, so the play starts at once
        PlayerPersistenceUtils.saveAIWatchFavorTagPageShown(activity, true);
        // the host's AI watch page (AIWatchPlayerControl) drives the player's AI watch controller
        IAIWatchController controller = ServiceManager.getAIWatchController();
        controller.attachToContainer(container);
        controller.initialize(new Bundle());
        controller.stop();
        // Each poll moves the main looper's clock on by 100 ms so delayed posts run; aiPlayer
        // returns null until the controller has built its player.
        assertTrue("the player plays", Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            GalaPlayer player = aiPlayer(controller);
            return player != null && player.isPlaying();
        }));
        assertEquals("3101", aiPlayer(controller).getVideo().getTvId());
        // Ends the controller's session at the end of the test.
        controller.quit(IAIWatchController.QuitType.TERMINATE);
    }

    @Test
    public void aRecycledTagRowShowsItsNewTag() {
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        List<AIWatchTagInfo> tags = new ArrayList<AIWatchTagInfo>();
        for (String id : new String[] {"comedy", "drama"}) {
            AIWatchTagInfo tag = new AIWatchTagInfo();
            tag.setId(id);
            tag.setTitle(id);
            // Only comedy is default-selected, so a row first bound to comedy starts checked.
            tag.setIsDefaultSelected("comedy".equals(id));
            tags.add(tag);
        }
        // The handler reference is empty, so the adapter has no handler to post to in this test.
        TagDataAdapter adapter = new TagDataAdapter(activity, tags, ITagChooseListener.TagChooseType.First,
                new AIWatchTagParser(), null, new WeakReference<Handler>(null));
        GridView grid = new GridView(activity);
        // the list scrolls: the first tag's row is reused for the second tag
        PlayerCheckBoxView row = (PlayerCheckBoxView) adapter.getView(1, adapter.getView(0, null, grid), grid);
        assertEquals("drama", row.getTagValue());
        assertFalse(row.isChecked());
        assertEquals(1, row.getTagOrder());
    }

    /**
     * Follows private fields viewController, then panelController, then player; any reflective
     * failure becomes an AssertionError so the test fails with that cause.
     */
    private static GalaPlayer aiPlayer(IAIWatchController controller) {
        try {
            Object view = HomeStart.field(controller, "viewController");
            return (GalaPlayer) HomeStart.field(HomeStart.field(view, "panelController"), "player");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
