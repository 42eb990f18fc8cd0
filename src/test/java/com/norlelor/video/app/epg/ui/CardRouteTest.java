/*
 * Checks the action router with the modules set up as in the app. GalaApplication and
 * PlayerApplication initialise the routers and services, and an ApiStandInServer on a local port
 * answers network calls while a test runs. Each test launches an Action, either with scheme
 * "detail" and host "card" or one built by ActionFactory. It then reads the intent the application
 * started. The signed-in test signs in first, while the login test signs in nowhere in its own
 * run.
 */
package com.norlelor.video.app.epg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norlelor.testutil.SignIn;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.ui.imsg.MsgCenterActivity;
import com.norlelor.video.app.epg.ui.search.QSearchActivity;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * A card clicked by a signed-in user is routed by the action router; the search and
 * message-centre routes start their screens through the page router that the EPG factory serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardRouteTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test has its own server.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // Initialisation runs before every test, so the router returned by ServiceManager is set
        // up before any launch.
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        new PlayerApplication().initModules();
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a card route; only the path differs between routes, as with "qsearch" and
     * "msg_center" below.
     */
    private static Action action(String path) {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "card";
        action.path = path;
        return action;
    }

    @Test
    public void searchAndMessageCardsOpenTheirScreens() throws Exception {
        SignIn.withPhone();

        Application app = RuntimeEnvironment.getApplication();
        // No card data is passed for these routes.
        ServiceManager.getActionRouter().launch(app, action("qsearch"), null, null);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertNotNull("search not started", search);
        assertEquals(QSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search route marks its source as "tab" in the intent.
        assertEquals("tab", search.getStringExtra("tvsrchsource"));

        ServiceManager.getActionRouter().launch(app, action("msg_center"), null, null);
        Intent messages = shadowOf(app).getNextStartedActivity();
        assertNotNull("message centre not started", messages);
        assertEquals(MsgCenterActivity.class.getName(), messages.getComponent().getClassName());
        // Starting an activity from a non-activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The login entry of a signed-out user (its favourites card) opens the login page. */
    @Test
    public void loginCardOfASignedOutUserOpensTheLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login JSON carries the entry source and a number; the source comes back as the
        // "incomsrc" extra.
        ServiceManager.getActionRouter().launch(app, ActionFactory.createLoginAction(),
                ActionFactory.buildLoginJson("mine_favor", 9), null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull("login not started", login);
        // The login page is checked by its class name as a string, since its class is not
        // referenced in this file.
        assertEquals("com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR", login.getComponent().getClassName());
        assertEquals("mine_favor", login.getStringExtra("incomsrc"));
    }
}
