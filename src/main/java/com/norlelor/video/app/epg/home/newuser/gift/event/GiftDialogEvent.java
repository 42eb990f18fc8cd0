/*
 * Carries one integer code; ToolbarPresenter acts only on code 1024.
 */
package com.norlelor.video.app.epg.home.newuser.gift.event;

/**
* gift dialog event
*/
public class GiftDialogEvent {
    private int code;
    public GiftDialogEvent(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
