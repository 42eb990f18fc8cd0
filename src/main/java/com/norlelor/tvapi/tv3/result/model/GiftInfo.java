/*
 * Holds one gift of an activity as plain serializable data: its ids, kind and rule bounds, sign-in
 * day count, status, texts and the many picture urls shown around it; it has no behaviour.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A gift of an activity.
 */
public class GiftInfo implements Serializable {
    public int giftId;
    public int giftType;
    public int signDays;
    public int status;
    public String copyWriting;
    public String exitPic;
    public String promptPic;
    public String exitPicNew;
    public String tomorrowPic;
    public int giftKind;
    public int giftRule;
    public int giftRuleMin;
    public int giftRuleMax;
    public String localGiftId;
    public String raffleCode;
    public String succPic;
    public String showPic;
    public String exitDialogPic;
    public String giftTips;
    public String giftPropagatePic1;
    public String giftPropagatePic2;
    public String giftPropagateDesc;
}
