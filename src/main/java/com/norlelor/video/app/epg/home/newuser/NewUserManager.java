/*
 * Creates the new-user presenters that the stored activity type calls for, then passes the home
 * screen's start, stop and destroy calls to whichever ones exist. The type is read once, in the
 * constructor: 1 builds only the free-ad presenter, 2 only the gift presenter, and -2 builds both.
 * Any other value builds neither, which is why every lifecycle method null-checks each presenter.
 * Callers should pair onStart with onStop so that each presenter's event-bus registration is
 * undone.
 */
package com.norlelor.video.app.epg.home.newuser;

import android.content.Context;

import com.norlelor.video.app.epg.home.newuser.freead.FreeAdPresenter;
import com.norlelor.video.app.epg.home.newuser.gift.NewUserGiftPresenter;
import com.norlelor.video.app.epg.home.pingback.HomePresenter;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class NewUserManager {
    private NewUserGiftPresenter giftPresenter = null;
    private FreeAdPresenter freeAdPresenter = null;

    public NewUserManager(Context context, HomePresenter homePresenter) {
        initPresenters(context, homePresenter);
    }

    /**
     * The activity type is read only here, so a later change to the stored type does not add or
     * drop presenters for an existing manager.
     */
    private void initPresenters(Context context, HomePresenter homePresenter) {
        switch (MsgProcessDaoHelper.getInstance().fetchActivityType(context)) {
            case 1:
                this.freeAdPresenter = new FreeAdPresenter(context, homePresenter);
                break;
            case 2:
                this.giftPresenter = new NewUserGiftPresenter(context, homePresenter);
                break;
            case -2:
                this.giftPresenter = new NewUserGiftPresenter(context, homePresenter);
                this.freeAdPresenter = new FreeAdPresenter(context, homePresenter);
                break;
        }
    }

    public void onStart() {
        if (this.giftPresenter != null) {
            this.giftPresenter.registerEventBus();
        }
        if (this.freeAdPresenter != null) {
            this.freeAdPresenter.onStart();
        }
    }

    public void onStop() {
        if (this.giftPresenter != null) {
            this.giftPresenter.unregisterEventBus();
        }
        if (this.freeAdPresenter != null) {
            this.freeAdPresenter.onStop();
        }
    }

    /**
     * On destroy only the gift presenter acts, asking it to request and fetch the gift; the
     * free-ad presenter receives no destroy call.
     */
    public void onDestroy() {
        if (this.giftPresenter != null) {
            this.giftPresenter.requestAndFetchGift();
        }
    }

    /**
     * Asks the user-info service with the application context and does not depend on which
     * presenters were built.
     */
    public boolean isNewUserFeatureEnabled() {
        return ServiceManager.getUserInfoProvider().isNewUser(AppRuntimeEnv.get().getApplicationContext());
    }
}
