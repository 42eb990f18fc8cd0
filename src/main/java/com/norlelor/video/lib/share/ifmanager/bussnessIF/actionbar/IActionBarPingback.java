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

    void reportEvent(
            String page,
            int previous,
            String eventId
    );

    /**
     * currentbuttonType should be one of the ButtonsType values.
     */
    void reportButtonClick(
            @ButtonsType int currentbuttonType,
            String page,
            int previous
    );
}
