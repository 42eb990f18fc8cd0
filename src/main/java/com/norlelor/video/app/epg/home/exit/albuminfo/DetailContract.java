/*
 * Defines both sides of the exit dialog's album detail panel: the presenter pushes album text,
 * cover image and favourite state into the view, and the view forwards key presses and user
 * actions back.
 */
package com.norlelor.video.app.epg.home.exit.albuminfo;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.home.exit.Attachable;
import com.norlelor.video.app.epg.home.exit.Releasable;

public interface DetailContract {
    interface View2 extends Attachable<Presenter> {
        void bindListeners();
        void showDetailContent();
        void setTitle(String title);
        void setAlbumImage(Bitmap bitmap);
        void setScore(String score);
        void setPlayCount(String playCount);
        void setRecommend(String recommond);
        void setFavourite(boolean favourite);
    }

    interface Presenter extends Releasable {
        boolean isDataLoaded();
        /**
         * The presenter gets the container and the focused child with each key event.
         */
        void dispatchKeyEvent(ViewGroup parent, View focused, KeyEvent keyEvent);
        void toggleFavourite();
        void playAlbum();
        void favouriteCurrentAlbum();
    }

}
