package com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar;

public interface IActionBarPingback {

    /**
     * Button ids passed to reportButtonClick; values 0 to 4 must stay distinct.
     */
    @interface ButtonsType {
        int HOME = 0;
        int CHECKIN = 1;
        int SEARCH = 2;
        int RECORD = 3;
        int MY = 4;
    }

    /**
     * currentbuttonType should be one of the ButtonsType values. The home and detail pingbacks
     * name this click reportActionBarClick and onClick; each is handed on to the next.
     */
    default void reportButtonClick(@ButtonsType int currentbuttonType, String page, int previous) {
        reportActionBarClick(currentbuttonType, page, previous);
    }

    default void reportActionBarClick(int buttonType, String rseat, int position) {
        onClick(buttonType, rseat, position);
    }

    default void onClick(int buttonType, String rseat, int position) {
    }

    /** A click on the VIP button; the detail pingback names it onClickVipBtn. */
    default void reportVipBtnClick(String rseat, int position, String copy) {
        onClickVipBtn(rseat, position, copy);
    }

    default void onClickVipBtn(String rseat, int position, String copy) {
    }
}
