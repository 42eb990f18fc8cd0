package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback;

public interface CardDataListener {
}
