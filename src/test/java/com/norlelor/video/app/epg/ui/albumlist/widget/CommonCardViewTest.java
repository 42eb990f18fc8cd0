/*
 * Binds an album item whose search card carries four info lines into a CommonCardView, checks the
 * title, content description and desc views, then checks that releaseData empties the title, the
 * first desc view and the image. The runtime env gets the application in setUp, before any test
 * builds the view.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.SearchCard;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.tvapi.type.ResourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Search result cards: the card's binder shows the title and the info lines after the first as
 * desc lines, and releasing the card for reuse clears them and the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonCardViewTest {

    @Before
    public void setUp() {
        // Runs before each test, so the application is already in AppRuntimeEnv when the card view
        // is constructed.
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bindsTitleAndDescLinesAndReleaseClearsThem() {
        final Album album = new Album();
        album.card = new SearchCard();
        album.card.info = Arrays.asList("head", "line 1", "", "line 2");
        // Only getAlbum and getTitle return data. The other members answer with null, false or
        // nothing, which is all the binder needs here.
        AlbumItem<Object> item = new AlbumItem<Object>() {
            @Override
            public Album getAlbum() {
                return album;
            }

            @Override
            public ResourceType getResourceType() {
                return null;
            }

            @Override
            public boolean hasFlag(int flag) {
                return false;
            }

            @Override
            public void setIndex(int index) {
            }

            @Override
            public String getTitle(int key) {
                // Only key 3 gives a title; any other key gives null. The title asserts pass only
                // if the binder asks for key 3.
                return key == 3 ? "The Title" : null;
            }
        };
        CommonCardView view = new CommonCardView(RuntimeEnvironment.getApplication(), 1);
        // A drawable is set before binding, so releaseData has a picture to clear and the null
        // drawable check has meaning.
        view.setImageDrawable(new ColorDrawable());
        view.setTextData(item);
        assertEquals("The Title", view.getTitleView().getText());
        assertEquals("The Title", view.getContentDescription());
        // the empty line takes no desc view
        assertEquals("line 1", view.getRightDesc1().getText());
        assertEquals("line 2", view.getRightDesc2().getText());
        assertNull(view.getRightDesc3().getText());

        // One call clears the texts and the image together, as the view must be before it is
        // reused for another item.
        view.releaseData();
        assertNull(view.getTitleView().getText());
        assertNull(view.getRightDesc1().getText());
        assertNull(view.getImageView().getDrawable());
    }
}
