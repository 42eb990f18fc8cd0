/*
 * Implements the promotion view contract over a single TextView gift entry. Clicks go to a
 * presenter that is set later through setPresenter. Gift results set the entry's text and
 * visibility. showSignDialog posts the presenter's gift detail again as a sticky activity event.
 * Most other contract callbacks do nothing.
 */
package com.norlelor.video.app.epg.home.promotion;

import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.event.TopBarResEvent;
import com.norlelor.video.app.epg.home.promotion.executor.GiftExecutor;
import com.norlelor.video.app.epg.home.promotion.toolbar.GiftToolbarMessage;

/**
 * The home's top bar as the promotion presenter sees it: its one promotion entry is the new
 * user's gift, which shows today's gift once the gift activity arrives; choosing it takes the
 * gift (ToolbarPresenter.onGiftClick). The bar has no coupon or sign-in entry and no resource or
 * VIP mark.
 */
public class PromotionToolbarView implements PromotionContract.View, View.OnClickListener {
    private final TextView giftEntry;
    /**
     * Null until setPresenter is called; until then, clicks and showSignDialog do nothing.
     */
    private PromotionContract.Presenter presenter;

    public PromotionToolbarView(TextView giftEntry) {
        this.giftEntry = giftEntry;
        giftEntry.setOnClickListener(this);
    }

    public void setPresenter(PromotionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            presenter.onGiftClick();
        }
    }

    @Override
    public void showTopBarResource(TopBarResEvent event) {
    }

    @Override
    public void showGiftResult(GiftToolbarMessage giftMessage, boolean bGiftInfoGetSuccess) {
        // Shown only when the fetch succeeded and there is a gift; otherwise the text is cleared
        // and the entry is GONE, so it takes no layout space.
        boolean shown = bGiftInfoGetSuccess && giftMessage != null && giftMessage.getGift() != null;
        giftEntry.setText(shown ? giftMessage.getGift().copyWriting : null);
        giftEntry.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isLeftmostView(View view) {
        // The gift entry is the only view, so it is also the leftmost one.
        return view == giftEntry;
    }

    @Override
    public void onItemIndexChanged(int index) {
    }

    @Override
    public boolean canShowGiftEntry() {
        return true;
    }

    @Override
    public boolean canShowCouponEntry() {
        return false;
    }

    @Override
    public boolean canShowSignEntry() {
        return false;
    }

    @Override
    public void onGiftDialogDismissed() {
    }

    /** A later day's gift is taken through the gift dialog of that day. */
    @Override
    public void showSignDialog() {
        if (presenter != null && presenter.getGiftDetail() != null) {
            // Goes through postGiftResult, which sets no dialog type, so the posted event keeps
            // dialog type 0.
            GiftExecutor.postGiftResult(presenter.getGiftDetail());
        }
    }

    @Override
    public void refreshVipStatus() {
    }

    @Override
    public void openCouponPage() {
    }
}
