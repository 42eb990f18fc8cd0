/*
 * Starts AllViewActivity under Robolectric with and without an AllViewInfoModel in its intent.
 * With the model, the page must stay open and bind an adapter to its BlocksView; without it, the
 * page finishes during setup. The second test sends a down and an up key to a page that is already
 * finishing. It has no assertion after the keys and passes as long as neither dispatch throws.
 * GalaApplication's init runs before each test.
 */
package com.norlelor.video.app.epg.ui.allview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "all" page of a card: opened with the card in its intent model it shows the card's
 * page in its block view; opened without a model it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class AllViewScreenTest {

    @Before
    public void setUp() {
        // the EPG init the host runs at start registers the interfaces the page reports through
        new GalaApplication().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cardFromIntentIsShownAndNoModelCloses() {
        // Only the name is set on the card. That is enough for the page to build its adapter.
        CardInfoModel card = new CardInfoModel();
        card.setName("Hot");
        AllViewInfoModel model = new AllViewInfoModel();
        model.setCardInfoModel(card);
        // The model goes in under the "intent_model" extra, which is the key the screen reads it
        // back from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllViewActivity.class).putExtra("intent_model", model);
        AllViewActivity activity = Robolectric.buildActivity(AllViewActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        BlocksView blocks = (BlocksView) activity.findViewById(R.id.epg_all_view);
        // An adapter on the block view shows that the card's page went from the intent model into
        // the view.
        assertNotNull("the page is bound to the block view", blocks.getAdapter());

        // No intent extras at all: setup alone must leave the activity finishing.
        AllViewActivity empty = Robolectric.buildActivity(AllViewActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aKeyPressedWhileThePageWithoutAModelClosesIsTaken() {
        AllViewActivity empty = Robolectric.buildActivity(AllViewActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        // the user presses a key before the closing page is gone
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
    }
}
