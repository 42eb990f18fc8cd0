package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

public class HistoryListCallback {
}
