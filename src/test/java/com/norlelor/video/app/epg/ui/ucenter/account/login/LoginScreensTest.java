/*
 * Robolectric tests that drive the login activities the way a TV remote would. They send key
 * events and clicks to the screens, which talk to a local ApiStandInServer. Each test gets a fresh
 * application and server from setUp, and tearDown stops the server. The API answers on background
 * threads, so after each action the tests use waitFor to run the main looper until the screen
 * changes. Most tests end by checking that the activity is finishing and that the account manager
 * holds the expected auth cookie. The helpers press, type, key and typeOnKeyboard turn digit or
 * text strings into key presses or clicks on the shown keyboard views.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.task.ApiExecutor;
import com.norlelor.tvapi.tv3.task.ApiExecutors;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginKeyFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.PassLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginScanFragment;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The login screens, opened by the intents the program builds, log in through the passport
 * stand-in: the scan screen gets a login token and keeps the cookie once the token has logged in;
 * the keyboard screen takes a phone number and its SMS code on the number keyboard, and the user's
 * info (nickname) is fetched with the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginScreensTest {
    /**
     * Holds the server the current test talks to.
     * registerPressedAgainAfterAFailedCheckSendsTheCode swaps in a new instance on the same port,
     * so tearDown stops whichever instance is current.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a new application, so the app is initialised again on it
        // before any ServiceManager provider is used.
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        // The port is chosen here; a test that needs the same address again reads it with getPort
        // before stopping.
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the api answers on its own threads. */
    private static void waitFor(Activity activity, java.util.function.BooleanSupplier done) throws InterruptedException {
        // A 20 s wall-clock deadline. On timeout the method returns quietly, which is why every
        // caller asserts the same condition again afterwards.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any waiting, so a condition that already holds costs no
        // time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The real sleep lets the API threads answer. idleFor then moves the main looper's
            // clock on 500 ms and runs every task due, which delivers the posted results and any
            // delayed UI work.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void scanScreenLogsInOnceTheTokenHasLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Enter type -1 with -1 makes the provider record an intent for the QR activity rather
        // than opening a screen. The next line reads that intent from the shadow application.
        ServiceManager.getLoginStrategyProvider().startLoginPage(app, "test", -1, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivityByQR.class.getName(), started.getComponent().getClassName());

        // setup() runs create, start and resume, so the fragment is already attached when it is
        // looked up.
        final LoginActivityByQR activity = Robolectric.buildActivity(LoginActivityByQR.class, started).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.epg_login_main_frame) instanceof LoginScanFragment);

        // Finishing is what marks a completed login here; the cookie is checked only after it.
        waitFor(activity, activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("standin-scan-cookie", ServiceManager.getAccountManager().getAuthCookie());
    }

    /**
     * Only ACTION_DOWN is sent, and it goes straight to the key view rather than through the
     * activity, so the view's own key handling is what runs.
     */
    private static void press(View key) {
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /**
     * Maps each character to its key id by c - '0': for example, '3' gives index 3 and so
     * R.id.txt_3. Any character outside '0'..'9' gives an index outside the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void type(Activity activity, String digits) {
        int[] ids = {R.id.txt_0, R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6, R.id.txt_7,
                R.id.txt_8, R.id.txt_9};
        for (char c : digits.toCharArray()) {
            // The lookup goes through the activity, so the keys are those of whichever fragment is
            // shown at that moment.
            press(activity.findViewById(ids[c - '0']));
        }
    }

    @Test
    public void keyboardScreenLogsInWithPhoneAndSmsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the intent the web pages' keyboard-login call builds
        Intent started = new Intent(app, LoginActivityByKey.class).putExtra("from_s1", "web").putExtra("login_toast", false);
        final LoginActivityByKey activity = Robolectric.buildActivity(LoginActivityByKey.class, started).setup().get();
        // The keyboard activity opens on the phone fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame) instanceof LoginPhoneFragment);

        type(activity, "13800000000");
        // This click sends the phone check to the server; the result arrives asynchronously, hence
        // the wait that follows.
        activity.findViewById(R.id.epg_btn_to_message).performClick();
        // the passport knows the phone: the code is sent and the screen asks for it
        waitFor(activity, () -> activity.findViewById(R.id.epg_phonelogin_sms_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_phonelogin_sms_layout).getVisibility());

        // No submit button is pressed: typing the sixth code digit is all the test does before
        // waiting for the activity to finish.
        type(activity, "123456");
        waitFor(activity, activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("standin-cookie", ServiceManager.getAccountManager().getAuthCookie());
        // the passport's user info of the cookie came with the login
        assertEquals("Viewer", ServiceManager.getUserInfoProvider().getUserName());
        // the login sent the phone and its code, then the app's agent type and passport id, each under its name
        String login = "/apis/reglogin/cellphone_reg_login.action?";
        // The whole request URI is compared exactly, so parameter order and encoding matter: "+86"
        // must go out as %2B86. If no login request was made, orElse(null) makes the assertion
        // fail on null.
        assertEquals(login + "cellphoneNumber=13800000000&area_code=%2B86&requestType=22&authCode=123456&agenttype=28&ptid="
                + TVApiConfig.get().getPassportId(), server.requests().stream()
                .filter(uri -> uri.startsWith(login)).findFirst().orElse(null));
    }

    @Test
    public void registerPressedAgainAfterAFailedCheckSendsTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = new Intent(app, LoginActivityByKey.class).putExtra("from_s1", "web").putExtra("login_toast", false);
        final LoginActivityByKey activity = Robolectric.buildActivity(LoginActivityByKey.class, started).setup().get();
        type(activity, "13800000000");
        // the passport can't be reached: the check's error shows
        int port = server.getPort();
        server.stop();
        // This click is made while nothing is listening, so the check fails.
        activity.findViewById(R.id.epg_btn_to_message).performClick();
        waitFor(activity, () -> activity.findViewById(R.id.epg_keyboard_login_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_keyboard_login_error).getVisibility());

        // pressed again once it is back: the answer comes on the api's thread, and the screen is
        // left to the main thread, which then sends the code, as the passport knows the phone
        server = ApiStandInServer.start(port);
        activity.findViewById(R.id.epg_btn_to_message).performClick();
        // The executor that runs the API tasks; its task counts show when every answer has been
        // handled off the main thread.
        ApiExecutor api = ApiExecutors.getExecutor();
        long end = System.currentTimeMillis() + 20000;
        // Because && binds tighter than ||, the 20 s deadline only limits the wait for the check
        // request. The loop keeps sleeping as long as any executor task is unfinished.
        while (System.currentTimeMillis() < end && server.requests().stream().noneMatch(uri -> uri.startsWith("/apis/user/check_account.action?"))
                || api.getTaskCount() != api.getCompletedTaskCount()) {
            // A plain sleep, with no looper idling, so anything the answer posts to the main
            // thread stays queued.
            Thread.sleep(50);
        }
        // The error is still shown because the main looper has not run yet: the answer has not
        // touched the screen from the API thread.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_keyboard_login_error).getVisibility());
        String send = "/apis/phone/send_cellphone_authcode.action?";
        // waitFor idles the main looper, so the queued result runs and leads to the send-code
        // request.
        waitFor(activity, () -> server.requests().stream().anyMatch(uri -> uri.startsWith(send)));
        assertTrue(server.requests().stream().anyMatch(uri -> uri.startsWith(send)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_phonelogin_sms_layout).getVisibility());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or
     * null. contentEquals compares against any CharSequence, including styled text.
     */
    private static View key(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A character with no matching key makes key return null, and the click then throws
     * NullPointerException.
     */
    private static void typeOnKeyboard(View keyboard, String text) {
        for (char c : text.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
    }

    @Test
    public void keyLoginEntryLogsInWithAccountAndPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an entry that asks for key login (enter type 7)
        ServiceManager.getLoginStrategyProvider().startLoginPage(app, "test", 7, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        final LoginActivityByQR activity = Robolectric.buildActivity(LoginActivityByQR.class, started).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.epg_login_main_frame) instanceof LoginKeyFragment);

        View keyboard = activity.findViewById(R.id.epg_keyboard_comm_login);
        View confirm = keyboard.findViewById(R.id.epg_keyboard_key_confirm);
        // nothing typed: the form asks for the account and sends nothing
        activity.findViewById(R.id.epg_btn_login).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_error_account).getVisibility());

        typeOnKeyboard(keyboard, "13800000000");
        // Confirm after the account moves input to the password, which is why "abc123" does not
        // end up in the username box checked below.
        confirm.performClick();
        typeOnKeyboard(keyboard, "abc123");
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.epg_input_username)
                .findViewById(R.id.epg_inputbox_cursor)).getText().toString());
        // the password is the last input: its confirm key logs in
        confirm.performClick();
        waitFor(activity, activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("standin-cookie", ServiceManager.getAccountManager().getAuthCookie());
    }

    @Test
    public void knownPhoneGoesToPasswordScreenAndBackReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = new Intent(app, LoginActivityByKey.class).putExtra("from_s1", "web").putExtra("login_toast", false);
        final LoginActivityByKey activity = Robolectric.buildActivity(LoginActivityByKey.class, started).setup().get();

        // a number that is no phone number is refused on the screen
        type(activity, "2380000000");
        // The assertion follows the click without any wait, so this ten-digit number starting with
        // 2 is refused by the screen itself.
        activity.findViewById(R.id.epg_btn_to_password).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_keyboard_login_error).getVisibility());

        // The clear key empties the field, so the next digits form the full eleven-digit number on
        // their own.
        press(activity.findViewById(R.id.txt_clear));
        type(activity, "13800000000");
        activity.findViewById(R.id.epg_btn_to_password).performClick();
        waitFor(activity, () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.epg_keyboard_login_main_frame) instanceof PassLoginFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame) instanceof PassLoginFragment);
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.epg_passlogin_phone_value)).getText().toString());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // idle() runs the work the back key posted, such as the fragment change, before the frame
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame) instanceof LoginPhoneFragment);
        // Back here returns to the phone fragment and leaves the activity open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void passwordTypedOnTheT9KeyboardLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = new Intent(app, LoginActivityByKey.class).putExtra("from_s1", "web").putExtra("login_toast", false);
        final LoginActivityByKey activity = Robolectric.buildActivity(LoginActivityByKey.class, started).setup().get();
        type(activity, "13800000000");
        activity.findViewById(R.id.epg_btn_to_password).performClick();
        waitFor(activity, () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.epg_keyboard_login_main_frame) instanceof PassLoginFragment);

        // key 2 opens its letters; the first letter goes into the password, twice
        for (int i = 0; i < 2; i++) {
            // Each pass opens key 2's letter panel and picks its first entry. Two passes give the
            // password "aa" asserted below.
            activity.findViewById(R.id.epg_login_t9_2).performClick();
            View expand = activity.findViewById(R.id.epg_login_t9_expand);
            assertEquals(View.VISIBLE, expand.getVisibility());
            expand.findViewById(R.id.epg_login_t9_expand_1).performClick();
        }
        assertEquals("aa", ((TextView) activity.findViewById(R.id.epg_passlogin_pass_cursor)).getText().toString());

        activity.findViewById(R.id.epg_btn_login_by_password).performClick();
        waitFor(activity, activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("standin-cookie", ServiceManager.getAccountManager().getAuthCookie());
    }
}
