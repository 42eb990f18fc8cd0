/*
 * Event object for gift news with a fixed type and setters that return this, so a poster can fill
 * it in one expression. Which fields matter depends on the type; fields that are not set stay
 * null, false or 0.
 */
package com.norlelor.video.app.epg.home.promotion.event;

import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;

/**
 * News of the new-user gift, posted sticky on the EventBus. Type 0: the gift activity (or its
 * failure when gift is null); type 1: a gift was taken; type 3: taking failed with a text.
 */
public class GiftEvent {
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_TAKEN = 1;
    public static final int TYPE_TAKE_ERROR = 3;

    private final int type;
    /**
     * GiftExecutor.postGiftMessage sets 1 or 2; the other posters here leave it 0.
     */
    private int dialogType;
    private GiftActivityDetailResult gift;
    /**
     * True when an activity arrived; postGiftError leaves it false with gift null.
     */
    private boolean success;
    private Gift takeGift;
    private String takeErrorText;

    public GiftEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getDialogType() {
        return dialogType;
    }

    public GiftEvent setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public GiftActivityDetailResult getGift() {
        return gift;
    }

    public GiftEvent setGift(GiftActivityDetailResult gift) {
        this.gift = gift;
        return this;
    }

    public boolean getSuccess() {
        return success;
    }

    public GiftEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public Gift getTakeGift() {
        return takeGift;
    }

    public GiftEvent setTakeGift(Gift takeGift) {
        this.takeGift = takeGift;
        return this;
    }

    public String getTakeErrorText() {
        return takeErrorText;
    }

    public GiftEvent setTakeErrorText(String takeErrorText) {
        this.takeErrorText = takeErrorText;
        return this;
    }
}
