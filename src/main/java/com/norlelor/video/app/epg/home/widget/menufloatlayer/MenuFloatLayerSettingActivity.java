/*
 * Shows the settings screen of the home menu layer: it inflates the screen's layout and sets its
 * title, and nothing else happens here.
 */
package com.norlelor.video.app.epg.home.widget.menufloatlayer;

import android.os.Bundle;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;

/**
 * The settings of the menu layer that the menu key opens on the home screen.
 */
public class MenuFloatLayerSettingActivity extends QBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the title view lookup below finds
        // nothing.
        setContentView(R.layout.epg_activity_menu_setting);
        ((TextView) findViewById(R.id.epg_screen_title)).setText(R.string.epg_menu_setting_title);
    }
}
