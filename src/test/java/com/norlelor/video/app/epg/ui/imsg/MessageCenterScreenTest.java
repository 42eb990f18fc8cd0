package com.norlelor.video.app.epg.ui.imsg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.widget.menufloatlayer.MenuFloatLayerSettingActivity;
import com.norlelor.video.app.epg.ui.setting.ConcernWeChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs 21 and 16: the message centre and the two setting pages that cards lead to open from their
 * manifest intents with their titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class MessageCenterScreenTest {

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
}
