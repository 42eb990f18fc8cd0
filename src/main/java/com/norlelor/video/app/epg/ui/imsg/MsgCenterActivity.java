package com.norlelor.video.app.epg.ui.imsg;

import android.os.Bundle;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;

/**
 * The message centre: the messages the app received.
 */
public class MsgCenterActivity extends QBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_msg_center);
        ((TextView) findViewById(R.id.epg_screen_title)).setText(R.string.epg_msg_center_title);
    }
}
