/*
 * Holds only the callback type through which a welcome dialog hands the user's login choice back
 * to its caller; there is no dialog logic here.
 */
package com.norlelor.video.app.epg.home.newuser.gift;

/**
 * The welcome of a new user that shows the full gift; its login action goes through a callback.
 */
public class NewUserWelcomeDialog {

    /** Told when the user chooses to log in and take the gift. */
    public interface ClickCallback {
        void onLoginClick();
    }
}
