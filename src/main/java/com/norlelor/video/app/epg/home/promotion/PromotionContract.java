/*
 * Declares the two sides of the home top bar promotion area. The View renders top bar resources
 * and gift results, reacts to index changes and dialogs, and answers whether the gift, coupon and
 * sign entries may appear. The Presenter, started through PromotionLifecycle.register, handles
 * keys and shake feedback, keeps three saved focus indexes, handles gift and coupon clicks, and
 * follows pause and resume.
 */
package com.norlelor.video.app.epg.home.promotion;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.video.app.epg.home.event.TopBarResEvent;
import com.norlelor.video.app.epg.home.promotion.toolbar.GiftToolbarMessage;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;

public interface PromotionContract {

    interface View {

        void showTopBarResource(TopBarResEvent event);

        /**
         * The boolean is the success flag carried by the GiftEvent that produced the message.
         */
        void showGiftResult(GiftToolbarMessage giftMessage, boolean bGiftInfoGetSuccess);

        boolean isLeftmostView(android.view.View view);

        void onItemIndexChanged(int index);

        boolean canShowGiftEntry();

        boolean canShowCouponEntry();

        boolean canShowSignEntry();

        void onGiftDialogDismissed();

        void showSignDialog();

        void refreshVipStatus();

        void openCouponPage();

    }

    interface Presenter extends PromotionLifecycle {
        void unregister();

        void shake(Context context, android.view.View view);

        void onIndexChanged(int index);

        /**
         * ToolbarPresenter stores these in a three-slot array, using -1 to mean no saved index.
         */
        void setFirstSavedIndex(int index);

        void setSecondSavedIndex(int index);

        int getFirstSavedIndex();

        int getSecondSavedIndex();

        /**
         * ToolbarPresenter's implementation always returns false, so the key goes on to normal
         * handling.
         */
        boolean handleKey(android.view.View view, android.view.View nextFocus, int keyCode, KeyEvent event);

        void setThirdSavedIndex(int index);

        int getThirdSavedIndex();

        void onGiftClick();

        GiftToolbarMessage getGiftMessage();

        GiftActivityDetailResult getGiftDetail();

        void onCouponClicked();

        void openCouponPage();

        void onPause();

        void onResume();

        boolean canShowGiftEntry();

        boolean canShowCouponEntry();

        boolean canShowSignEntry();
    }
}
