/*
 * Ties a screen to the phone-control services only while it is in front: onResume registers it for
 * keys and as a listener, and onPause undoes both, so the registrations follow each resume and
 * pause pair.
 */
package com.norlelor.video.lib.share.common.activity;

import com.norlelor.video.lib.share.multiscreen.EmptyMultiScreenService;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.MultiScreenService;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.KeyEventDispatcher;

/**
 * A screen that a phone can control: while it is in front, remote keys arrive as key presses and
 * the other remote commands go to multiScreenController, which a screen may replace.
 */
public class QMultiScreenActivity extends QBaseActivity {

    /**
     * Replace this before onResume: the listener is registered with whatever object this field
     * holds at that moment.
     */
    protected MultiScreenService multiScreenController = new EmptyMultiScreenService();

    @Override
    protected void onResume() {
        super.onResume();
        KeyEventDispatcher.register(this);
        MultiScreenManager.getInstance().init().registerListener(this, multiScreenController);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyEventDispatcher.unregister(this);
        MultiScreenManager.getInstance().disable();
    }
}
