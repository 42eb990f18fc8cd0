package com.norlelor.video.app.player.controller;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The player's HCDN (peer download) service as a business interface; the downloader itself is started by the SDK (HcdnManager2).
 */
public class HcdnController implements BaseBusinessInterface {
    @Override
    public Object getInterface() {
        return this;
    }
}
