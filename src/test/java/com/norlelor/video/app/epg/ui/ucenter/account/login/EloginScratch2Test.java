package com.norlelor.video.app.epg.ui.ucenter.account.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.SetPasswordLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class EloginScratch2Test {
    @Test
    public void others() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new GalaApplication().init(app);
        LoginActivityByKey a = Robolectric.buildActivity(LoginActivityByKey.class, new Intent(app, LoginActivityByKey.class)).setup().get();
        Bundle b = new Bundle();
        b.putString("KEY_LOGIN_PHONE", "13800000000");
        b.putInt("KEY_PAGE_FROM", 1);
        a.switchFragment(new ImageCodeLoginFragment(), b);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TOP1 " + a.getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame));
        Bundle c = new Bundle();
        c.putString("KEY_LOGIN_TOKEN", "t");
        a.switchFragment(new SetPasswordLoginFragment(), c);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TOP2 " + a.getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame));
    }
}
