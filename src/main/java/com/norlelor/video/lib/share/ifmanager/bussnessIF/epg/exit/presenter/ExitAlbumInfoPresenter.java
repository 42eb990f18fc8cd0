/*
 * Base for the exit page's low-end check; subclasses supply isLowEnd, and getInterface hands back
 * the presenter itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.exit.presenter;


import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * Decides for the exit page whether the device is a low-end one.
 */
public abstract class ExitAlbumInfoPresenter implements BaseBusinessInterface {
    public abstract boolean isLowEnd();

    @Override
    public Object getInterface() {
        return this;
    }
}
