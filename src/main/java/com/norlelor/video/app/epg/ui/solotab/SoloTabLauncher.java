/*
 * Packs a tab's page id, title and channel, plus the caller's source type and origin, into intent
 * extras under the keys SoloTabActivity reads. It then starts that activity by class name through
 * ScreenStarter. Both overloads return without doing anything when the context is null.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.utils.ScreenStarter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

/**
 * Opens one home tab, or one page of cards, as a screen of its own (the solo tab screen).
 */
public class SoloTabLauncher {
    /**
     * The activity's class name as a string. It must match SoloTabActivity's real name, which the
     * compiler does not check.
     */
    public static final String ACTIVITY = "com.norlelor.video.app.epg.ui.solotab.SoloTabActivity";

    public static void launch(Context context, TabModel tabModel, String sourceType, String from) {
        if (context == null || tabModel == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, ACTIVITY);
        intent.putExtra("page_id", tabModel.getResourceGroupId());
        intent.putExtra("tab_name", tabModel.getTitle());
        // String.valueOf turns the channel id into text, which the activity reads back with
        // getStringExtra.
        intent.putExtra("channel_id", String.valueOf(tabModel.getChannelId()));
        intent.putExtra("source_type", sourceType);
        intent.putExtra("from", from);
        ScreenStarter.start(context, intent);
    }

    /**
     * This overload puts no channel_id, so the activity's getStringExtra returns null for it.
     */
    public static void launch(Context context, String pageId, String name, String sourceType, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, ACTIVITY);
        intent.putExtra("page_id", pageId);
        intent.putExtra("tab_name", name);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("from", from);
        ScreenStarter.start(context, intent);
    }
}
