package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.exit.presenter;

public class ExitAlbumInfoPresenter {
}
