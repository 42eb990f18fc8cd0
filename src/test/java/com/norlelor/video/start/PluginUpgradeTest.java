/*
 * setUp gives every test a local server for the two plugin APKs and the crash log, and a temp copy
 * of the API server's default data whose upgrade answer lists both bundles with their md5.
 * startAndUpgrade moves the default time zone so local time is 3 o'clock, opens the home, moves
 * the clock two days on, runs the home's three-minute tasks at once, then waits until the bundles
 * are recorded. startAgain imitates a restart: newProcess clears static loader state by
 * reflection, then a fresh HostApp is attached to the same base context. tearDown restores the
 * zone and properties, stops both servers and clears that state again, so no test inherits
 * another's.
 */
package com.norlelor.video.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.playback.PlaybackLauncher;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;

import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.HostApp;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.player.feature.KillSystemActivity;
import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.hostupgrade.HostUpgradeManager;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.InterfaceFetcher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.jaltador.small.inner.SmallInterfaceManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Three minutes after the home of a first start, the plugin upgrade check of the
 * API downloads the EPG and player bundles (each its own package and md5), preloads them and turns
 * the restart task on. Leaving the home at night then offers the restart, whose "Update now" opens
 * the kill page; the next start (a new process on the same data) runs the bundles in plugin mode,
 * its crash handler reports a crash during their setup, after which the next start runs
 * the one APK.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeTest {
    /**
     * Taken when the test instance is made, before startAndUpgrade replaces the default zone;
     * tearDown puts it back so later tests see the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Serves the plugin APKs and takes the crash log; its hit counts and received bodies are what
     * the tests check.
     */
    private LocalHttpServer plugins;
    /**
     * Keeps each request path with its query; both upgrade checks are read back from it.
     */
    private ApiStandInServer api;

    @Before
    public void setUp() throws Exception {
        // the homes of earlier tests are gone with their tasks
        HomeDataLoader.getInstance().onExit();
        // A mode left in this singleton by an earlier test would otherwise carry over into this
        // one.
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        plugins = new LocalHttpServer();
        // the crash tracker
        plugins.serve("/log/collect_log", new byte[0]);
        // The tracker is aimed at the local server, so the crash report of the third test arrives
        // where plugins.received can read it.
        System.setProperty("tracker.base_url", plugins.url(""));
        // The default data is copied into a fresh temp directory, so writing pluginupgrade.json
        // below leaves the default files untouched.
        Path data = Files.createTempDirectory("plugin-data");
        Path given = Paths.get(ApiStandInServer.DEFAULT_DATA_DIR);
        try (Stream<Path> files = Files.walk(given)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(p)) {
                    // relativize keeps each file's subfolder, so api/x.json stays under api/; the
                    // parent folders are made first because Files.copy does not create them.
                    Files.createDirectories(data.resolve(given.relativize(p)).getParent());
                    Files.copy(p, data.resolve(given.relativize(p)), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Two entries joined with a comma, giving the bundles array [epg, player].
        String bundles = bundle("app_epg", "com.norlelor.video.app.epg") + "," + bundle("app_player", "com.norlelor.video.app.player");
        Files.write(data.resolve("api/pluginupgrade.json"),
                ("{\"code\":\"0\",\"bundles\":[" + bundles + "],\"upTip\":\"\",\"version\":\"2.0\"}").getBytes("UTF-8"));
        // Set before the server is started at the end of setUp, and cleared again in tearDown.
        System.setProperty(ApiStandInServer.DATA_DIR_SETTING, data.toString());
        // what the device and installer give: 1 GB free on the data partition, a native library
        // directory (Robolectric has neither)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        Context app = RuntimeEnvironment.getApplication();
        // A lib folder beside the files folder, inside the app's data directory.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        api = ApiStandInServer.startLocal();
    }

    /**
     * Serves one plugin APK from the test resources at /<uri>.apk and returns its bundle entry;
     * the md5 is taken over the exact bytes served, so the entry matches the download.
     */
    private String bundle(String uri, String pkg) throws Exception {
        byte[] apk;
        // A missing resource gives null here, and readAllBytes then fails the test with a
        // NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/plugins/" + uri + ".apk")) {
            apk = in.readAllBytes();
        }
        plugins.serve("/" + uri + ".apk", apk);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02x pads 10 to
            // 0a, giving 32 lowercase hex digits.
            md5.append(String.format("%02x", b & 0xff));
        }
        // Version 2.0 is what the plugin-mode check later sends back as app_epg:2.0 and
        // app_player:2.0.
        return "{\"uri\":\"" + uri + "\",\"version\":\"2.0\",\"url\":\"" + plugins.url("/" + uri + ".apk")
                + "\",\"md5\":\"" + md5 + "\",\"pkg\":\"" + pkg + "\",\"action\":1}";
    }

    @After
    public void tearDown() throws Exception {
        // The zone is restored first; newProcess at the end clears the static loader state that a
        // test in plugin mode leaves behind.
        TimeZone.setDefault(zone);
        System.clearProperty(ApiStandInServer.DATA_DIR_SETTING);
        System.clearProperty("tracker.base_url");
        api.stop();
        plugins.close();
        newProcess();
    }

    /** A first start's home, a day and more up at 3 o'clock; the upgrade check it queued has run. */
    private ActivityController<HomeActivity> startAndUpgrade() throws Exception {
        // Hours from the current UTC hour to 3: at 20 UTC, (3 - 20 + 24) % 24 = 7; the added 24
        // keeps the difference from going negative before the modulo.
        int hoursToThree = (3 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // Offsets over 12 hours go the other way: at 14 UTC, 13 becomes -11, giving UTC-11 and a
        // local hour of 3. Minutes are untouched, so local time is 3:00 to 3:59; 3600000 is an
        // hour in ms.
        TimeZone.setDefault(new SimpleTimeZone((hoursToThree > 12 ? hoursToThree - 24 : hoursToThree) * 3600000, "night"));
        // setup() runs create, start and resume, which queues the home's delayed tasks.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Moves Robolectric's SystemClock two days on, so the app has been up more than a day.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        // Runs those tasks now instead of waiting out the executor's three minutes.
        runThreeMinuteTasks();
        Context app = RuntimeEnvironment.getApplication();
        String process = OutifManager.getProcessHelper().getCurrentProcessName();
        // Waits.until polls the condition; bundles are stored per process name, which is why the
        // current process name is looked up first.
        assertTrue("upgrade installed", Waits.until(() -> OutifManager.getCommonPref().getUpdateBundles(app, process) != null));
        // the check sends the loaded bundles (none in the one APK) and its build version under their names
        String asked = api.requests().stream().filter(u -> u.startsWith("/api/pluginupgrade?")).findFirst().get();
        // In one-APK mode no bundle is loaded, so pluginKeys is empty, and apkVer carries the host
        // build's UUID.
        assertTrue(asked, asked.endsWith("&pluginKeys=&apkVer=" + OutifManager.getHostBuild().getUUID()));
        // Each APK is fetched exactly once.
        assertEquals(1, plugins.hits("/app_epg.apk"));
        assertEquals(1, plugins.hits("/app_player.apk"));
        return home;
    }

    /** Three minutes on: the home's 3-minute tasks (the plugin upgrade check) come due. */
    private static void runThreeMinuteTasks() throws Exception {
        // The loader's private executor, read by reflection; a renamed field fails here with
        // NoSuchFieldException.
        ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) field(HomeDataLoader.getInstance(), "executor");
        // Iterates a copy of the queue, so tasks can be removed and run without changing what is
        // iterated.
        for (Runnable task : executor.getQueue().toArray(new Runnable[0])) {
            long delay = ((RunnableScheduledFuture<?>) task).getDelay(TimeUnit.MILLISECONDS);
            // Only tasks with 170 to 180 s left are run: one queued for 180000 ms a second ago
            // shows 179000 and runs, while other delays stay queued. remove() is true only while
            // the task still waits, so none runs twice.
            if (delay > 170000 && delay <= 180000 && executor.remove(task)) {
                executor.execute(task);
            }
        }
    }

    @Test
    public void leavingTheHomeAfterTheUpgradeOffersTheRestartThroughTheKillPage() throws Exception {
        ActivityController<HomeActivity> home = startAndUpgrade();
        // Pausing and stopping the home is the leave that, at night after an upgrade, brings up
        // the restart dialog.
        home.pause().stop();
        ConfirmDialog dialog = null;
        // If several ConfirmDialogs are showing, the last one in the shown list is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ConfirmDialog && shown.isShowing()) {
                dialog = (ConfirmDialog) shown;
            }
        }
        assertNotNull("restart offered", dialog);
        // The confirm button is the "Update now" choice; the kill page it starts is recorded on
        // the application's shadow.
        dialog.getConfirmButton().performClick();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KillSystemActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theNextStartRunsTheUpgradedBundlesInPluginMode() throws Exception {
        startAndUpgrade();
        // A restart on the data the upgrade wrote, where the host now picks plugin mode.
        startAgain();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-APK start binds HomeActivityBinder, as StartChainTest checks; plugin mode binds
        // this class instead.
        assertEquals("com.norlelor.video.binder.PluginActivityBinder", field(home, "activityBinder").getClass().getName());
        // The bundles are set up asynchronously, so the state below is read only once setup has
        // finished.
        assertTrue("plugins set up", Waits.until(() -> SmallInterfaceManager.getLoadOperator().hasSetUp()));
        assertEquals("2", OutifManager.getStartUpInfo().getPluginState());
        // Two reflective hops: the home's binder, then that binder's homeBinder.
        assertNotNull("home shown", field(field(home, "activityBinder"), "homeBinder"));
        assertTrue("tabs shown", Waits.until(() -> {
            // The id comes from the EPG bundle's R class, not the host's.
            TabBarHost tabs = home.findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
            return tabs != null && tabs.getTabCount() == 5;
        }));
        // its upgrade check sends the loaded bundles' versions as pluginKeys
        runThreeMinuteTasks();
        // Two requests in all: the first came from startAndUpgrade, and the API server keeps its
        // log across startAgain.
        assertTrue("plugin mode's check", Waits.until(() -> api.requests().stream().filter(r -> r.startsWith("/api/pluginupgrade?")).count() == 2));
        // skip(1) takes the plugin-mode check; decoding turns any percent-escapes back into plain
        // characters, so the colon and comma can be matched.
        String asked = URLDecoder.decode(api.requests().stream().filter(u -> u.startsWith("/api/pluginupgrade?")).skip(1).findFirst().get(), "UTF-8");
        // Either order is accepted, since nothing here fixes the order of the bundles; the
        // trailing & ensures the value ends there.
        assertTrue(asked, asked.contains("&pluginKeys=app_epg:2.0,app_player:2.0&") || asked.contains("&pluginKeys=app_player:2.0,app_epg:2.0&"));

        // the player module came up with the bundles: a play request of the home opens the player
        Album album = new Album();
        // The same 1001 goes into both ids; the playing video's tvId must match it below.
        album.qpId = "1001";
        album.tvQid = "1001";
        album.name = "Spring Garden";
        PlaybackLauncher.startPlayback(home, album, "test", null, null, null);
        // The launch goes through the home activity, so the home's shadow holds the intent.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertTrue("the player plays", Waits.until(() -> {
            // p is null until the activity has made its player; fieldOrNull lets this lambda read
            // the field without a checked exception.
            GalaPlayer p = (GalaPlayer) fieldOrNull(player, "player");
            return p != null && p.isPlaying() && "1001".equals(p.getVideo().getTvId());
        }));
    }

    @Test
    public void aCrashWhileThePluginsSetUpIsSentToTheTrackerAndTheNextStartRunsTheOneApk() throws Exception {
        startAndUpgrade();
        startAgain();
        Context app = RuntimeEnvironment.getApplication();
        try {
            // An exception nothing catches, on a fresh thread, goes to the default
            // uncaught-exception handler, here the crash handler of the restarted app.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("plugin crash");
            });
            crashing.start();
            // Waits at most 10 s for the thread to end; the report may still be on its way, hence
            // the wait below.
            crashing.join(10000);
            assertTrue("crash log sent", Waits.until(() -> plugins.hits("/log/collect_log") > 0));
            // The body the tracker received, parsed as JSON.
            JSONObject json = new JSONObject(plugins.received("/log/collect_log"));
            assertEquals("tv_logRecord_crash", json.getString("_bizType"));
            // The report's versionCode must equal the host build's version.
            assertEquals(OutifManager.getHostBuild().getHostVersion(), json.getString("versionCode"));
            // The crash is also counted in the prefs, which outlive the process.
            assertTrue(OutifManager.getCommonPref().getCrashTimes(app) > 0);
            // the start after a plugin crash runs the one APK
            startAgain();
            assertTrue(OutifManager.getDynamicLoader().isOneApk(app));
        } finally {
            // the crash handler that a completed setup takes down
            HostUpgradeManager.getInstance(app).destroy();
        }
    }

    /** The next start, in a new process on the same data: HostApp as Android creates it. */
    private static void startAgain() throws Exception {
        // The static state is cleared first, so the new HostApp starts as in a fresh process and
        // not with the previous start's loaders.
        newProcess();
        // The Robolectric application's base context is reused, so the new app sees the same files
        // and prefs.
        Context base = ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext();
        HostApp host = new HostApp();
        // attach is not public and is reached by reflection; calling it before onCreate follows
        // Android's order and gives the app the base context onCreate relies on.
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(host, base);
        host.onCreate();
    }

    /** A new process: the cached plugin decision, the loader, the restart task and the registered modules are gone. */
    @SuppressWarnings("unchecked")
    private static void newProcess() throws Exception {
        // Each field is named by class and field name as strings; a renamed or moved field fails
        // here with ClassNotFoundException or NoSuchFieldException.
        reset("com.norlelor.video.app.stub.inner.DynamicLoader", "sMark", "");
        reset("com.norlelor.video.app.stub.inner.DynamicLoader", "sIsOneApk", true);
        reset("net.jaltador.small.Small", "sLoadInstance", null);
        reset("net.jaltador.small.util.BundlesInfo", "mVersionMap", null);
        reset("com.norlelor.video.app.player.feature.PluginUpgradeManager", "instance", null);
        // Drops the home loader's tasks, as an exit of the home does.
        HomeDataLoader.getInstance().onExit();
        ((Map<String, ?>) field(InterfaceFetcher.getInstance(), "mInterfaces")).clear();
    }

    private static void reset(String className, String name, Object value) throws Exception {
        // Class.forName loads and initialises the class if needed; set(null, ...) works only on
        // static fields, and an instance field throws NullPointerException.
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * A reflection failure becomes an AssertionError, an unchecked throw that the lambdas passed
     * to Waits.until can carry, unlike field's checked Exception.
     */
    private static Object fieldOrNull(Object target, String name) {
        try {
            return field(target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found and throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
