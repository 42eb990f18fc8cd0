/*
 * Static helpers. fetchGiftActivity asks the gift API, with the account's auth cookie and the
 * platform TV, to sign in and load the activity, and passes the answer to the given callback. The
 * post methods wrap results in TYPE_ACTIVITY GiftEvents posted sticky, so a subscriber that
 * registers later still gets the latest one.
 */
package com.norlelor.video.app.epg.home.promotion.executor;

import com.norlelor.video.app.epg.home.promotion.event.GiftEvent;
import com.norlelor.video.lib.share.ifimpl.api.AbstractGiftProvider;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.GiftApiFactory;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs in to the gift activity for the user and posts what came of it as sticky GiftEvents.
 */
public class GiftExecutor {
    private static final String PLATFORM = "TV";

    public static void fetchGiftActivity(AbstractGiftProvider<GiftActivityDetailResult> callback) {
        GiftApiFactory.create().signAndGetActivityDetail(ServiceManager.getAccountManager().getAuthCookie(), "", PLATFORM, callback);
    }

    /** The activity arrived; a new user gets the welcome dialog (dialog type 1), others 2. */
    public static void postGiftMessage(GiftActivityDetailResult result, boolean isNewUser) {
        EventBus.getDefault().postSticky(new GiftEvent(GiftEvent.TYPE_ACTIVITY).setGift(result).setDialogType(isNewUser ? 1 : 2).setSuccess(true));
    }

    public static void postGiftResult(GiftActivityDetailResult result) {
        // Same as postGiftMessage except that dialog type is left 0.
        EventBus.getDefault().postSticky(new GiftEvent(GiftEvent.TYPE_ACTIVITY).setGift(result).setSuccess(true));
    }

    /** No activity could be had: the toolbar shows its fallback. */
    public static void postGiftError() {
        // gift stays null and success false, which marks the fetch as failed.
        EventBus.getDefault().postSticky(new GiftEvent(GiftEvent.TYPE_ACTIVITY).setSuccess(false));
    }
}
