/*
 * Immutable pair of a gift and its state, built by NewUserGiftUtil.buildGiftMessage; the gift may
 * be null, and callers check it before use.
 */
package com.norlelor.video.app.epg.home.promotion.toolbar;

import com.norlelor.video.lib.share.ifimpl.api.model.Gift;

/**
 * What the top bar shows of the new-user gift: today's gift and its state (2 and 4: a gift is
 * waiting to be taken).
 */
public class GiftToolbarMessage {
    private final Gift gift;
    private final int state;

    public GiftToolbarMessage(Gift gift, int state) {
        this.gift = gift;
        this.state = state;
    }

    public Gift getGift() {
        return gift;
    }

    public int getState() {
        return state;
    }
}
