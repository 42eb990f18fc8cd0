/*
 * Runs the app-store detail page under a plain Application, so each test does the epg and player
 * start-up itself before using ServiceManager's action router. An Action with scheme detail, host
 * gala and a path naming the card type with data_type=local, plus JSON data, is routed as a card
 * click would be. The started intent is then built into the detail activity. The first test adds
 * the app to the package manager and checks that the button launches it, and the second hands a
 * local APK file to the install step.
 */
package com.norlelor.video.app.epg.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.appstore.detail.ui.AppStoreDetailActivity;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.action.Action;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * App store: an app-store card of an app the device lacks opens the store's detail page
 * through the action router; the page asks the device's app manager, and once the app is
 * installed its button opens the app. An outer-call card with a local APK file opens the same page,
 * whose button hands the file to the install step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStoreDetailTest {
    private static final String GAME = "com.example.game";

    @Test
    public void appStoreCardOpensDetailWhoseButtonOpensTheInstalledApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Because the application is a plain Application and not the manifest's, the epg and
        // player modules are started by hand here.
        new GalaApplication().init(app);
        new PlayerApplication().initModules();

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        action.path = "apptore_detail?data_type=local";
        JSONObject data = new JSONObject();
        data.put("packageName", GAME);
        data.put("appId", "42");
        ServiceManager.getActionRouter().launch(app, action, data, null);
        // The router starts the page through the application, and the shadow records that start,
        // which the test then builds into an activity itself.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app-store card opens a screen", detail);
        assertEquals(AppStoreDetailActivity.class.getName(), detail.getComponent().getClassName());

        AppStoreDetailActivity activity = Robolectric.buildActivity(AppStoreDetailActivity.class, detail).setup().get();
        TextView state = (TextView) activity.findViewById(R.id.epg_screen_text);
        // The package is not yet known to the package manager at this point, so the page must show
        // the not-installed text.
        assertEquals(activity.getString(R.string.eapps_detail_not_installed), state.getText().toString());

        // Gives the package an activity with a MAIN and LAUNCHER filter, which is the component
        // the button's click is expected to start.
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        activity.findViewById(R.id.eapps_detail_button).performClick();
        // The start is recorded on the activity's shadow because the page itself starts the app.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the button opens the installed app", opened);
        assertEquals(main, opened.getComponent());
    }

    @Test
    public void outerCallCardWithLocalApkReachesTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new GalaApplication().init(app);
        new PlayerApplication().initModules();
        // The APK is copied into the app's external files directory so downloadUrl can be a local
        // path. Files.copy throws if a file of that name is already there.
        File apk = new File(app.getExternalFilesDir(null), "7001.apk");
        Files.copy(new File(ApiStandInServer.DEFAULT_DATA_DIR, "apk/7001.apk").toPath(), apk.toPath());

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        action.path = "outer_call?data_type=local";
        JSONObject data = new JSONObject();
        data.put("packageName", "com.example.starracer");
        data.put("downloadUrl", apk.getPath());
        ServiceManager.getActionRouter().launch(app, action, data, null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        AppStoreDetailActivity activity = Robolectric.buildActivity(AppStoreDetailActivity.class, detail).setup().get();
        activity.findViewById(R.id.eapps_detail_button).performClick();
        // ApkManager reaches the platform's hidden install method, which SDK 35 lacks
        assertEquals(activity.getString(R.string.eapps_detail_install_failed), ((TextView) activity.findViewById(R.id.epg_screen_text)).getText().toString());
    }
}
