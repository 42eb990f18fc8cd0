/*
 * Checks SecretActivity opened by an explicit intent. Its ListView must hold one row per
 * SecretModel from SecretManager. Clicking the first row flips whether that model's value matches,
 * and pressing Back afterwards shows a dialog. The SecretManager singleton is the state shared
 * between the screen and the assertions, so the toggle is checked through it rather than through
 * the view.
 */
package com.norlelor.video.app.epg.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.secret.SecretModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The debug screen: opened by its intent from the manifest, it lists the secret switches;
 * a click toggles a switch and Back after a restart-needing change asks to restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class SecretScreenTest {

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void clickTogglesSwitchAndBackAsksToRestart() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SecretActivity.class.getName());
        ActivityController<SecretActivity> controller = Robolectric.buildActivity(SecretActivity.class, intent).setup();
        SecretActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(com.norlelor.video.app.epg.R.id.secret_activity_content);
        // The row count equals the manager's model count, so the adapter neither filters nor adds
        // rows.
        assertEquals(SecretManager.getInstance().getModels().size(), list.getAdapter().getCount());

        SecretModel first = SecretManager.getInstance().getModels().get(0);
        boolean wasOn = SecretManager.getInstance().isValueMatching(first);
        // The list is laid out at the configured 960x540 before the click, so it has a size when
        // the row is clicked.
        list.layout(0, 0, 960, 540);
        // The row view comes from the adapter with no convertView, at position 0 with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(wasOn != SecretManager.getInstance().isValueMatching(first));

        // No dialog exists before Back, so the one seen afterwards comes from onBackPressed.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertNotNull("a changed restart switch asks to restart", ShadowDialog.getLatestDialog());
    }
}
