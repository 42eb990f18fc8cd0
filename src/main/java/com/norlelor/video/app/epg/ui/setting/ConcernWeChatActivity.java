/*
 * Shows a fixed page: the layout, with its screen title set from a string resource. It holds no
 * state and handles no input of its own.
 */
package com.norlelor.video.app.epg.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;

/**
 * The page that asks to follow the app's official account.
 */
public class ConcernWeChatActivity extends QBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_concern_wechat);
        ((TextView) findViewById(R.id.epg_screen_title)).setText(R.string.epg_concern_wechat_title);
    }
}
