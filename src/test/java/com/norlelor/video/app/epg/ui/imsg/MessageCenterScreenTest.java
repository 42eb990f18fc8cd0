/*
 * Checks that the message centre and two setting screens open from explicit intents with their
 * string-resource titles. It then checks that messages broadcast to IMsgReceiver are stored and
 * listed, newest first, under the tags. The DbManager store persists between tests, so
 * clearMessages runs both before and after each test. The list fills asynchronously, so the test
 * polls it with short sleeps and idles the main looper, with a 10 s limit.
 */
package com.norlelor.video.app.epg.ui.imsg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.widget.menufloatlayer.MenuFloatLayerSettingActivity;
import com.norlelor.video.app.epg.ui.setting.ConcernWeChatActivity;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.lib.share.ifimpl.imsg.DbManager;
import com.norlelor.video.lib.share.ifimpl.imsg.IMsgReceiver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre and the two setting pages that cards lead to open from their
 * manifest intents with their titles; messages pushed to the app's receiver show in the message
 * centre under their tags. The EPG init that the host runs at start (GalaApplication) runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class MessageCenterScreenTest {

    @Before
    public void setUp() {
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        // Called here as well as after each test. A store left over from another test class would
        // otherwise add rows to the list.
        clearMessages();
    }

    /** The message store outlives a test: each starts and ends with none. */
    @After
    public void clearMessages() {
        // Queries every stored message and deletes each by its msg_id. An empty store makes this
        // loop do nothing.
        for (IMsgContent content : DbManager.getInstance().query()) {
            DbManager.getInstance().delete(content.msg_id);
        }
    }

    /**
     * Builds an explicit intent from the class name, sets the activity up, and returns the text of
     * its epg_screen_title view. Each screen's layout must contain that id, or the cast fails with
     * a null view.
     */
    private static String title(Class<? extends android.app.Activity> screen) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        android.app.Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.epg_screen_title)).getText().toString();
    }

    @Test
    public void screensOpenWithTheirTitles() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.epg_msg_center_title), title(MsgCenterActivity.class));
        assertEquals(app.getString(R.string.epg_concern_wechat_title), title(ConcernWeChatActivity.class));
        assertEquals(app.getString(R.string.epg_menu_setting_title), title(MenuFloatLayerSettingActivity.class));
    }

    /**
     * Reads each child in index order. Every child must be a TextView, or the cast throws.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void pushedMessagesAreListedUnderTheirTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside the app. This message has msg_type 0 and localTime
        // 1.
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":71,\"msg_type\":0,\"msg_title\":\"Maintenance tonight\",\"localTime\":1}"));
        // This message has msg_type 102 and localTime 2, a later time, so it is listed above
        // message 71.
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":72,\"msg_type\":102,\"msg_title\":\"River Town is new\",\"localTime\":2}"));
        // Idling the main looper delivers both broadcasts, so the receiver stores them before the
        // activity queries.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent().setClassName(app, MsgCenterActivity.class.getName());
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.epg_msg_center_tags);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.epg_msg_center_list);
        // Polls every 20 ms, for at most 10 s, until both rows are shown. On a timeout the asserts
        // below report what was found.
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[All, Recommended, System]", texts(tags).toString());
        assertEquals("newest first", "[River Town is new, Maintenance tonight]", texts(list).toString());

        // Focusing the tag at index 1 ("Recommended") narrows the list. Only the type-102 message
        // remains, so the loop waits for exactly one row.
        tags.getChildAt(1).requestFocus();
        end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[River Town is new]", texts(list).toString());
    }
}
