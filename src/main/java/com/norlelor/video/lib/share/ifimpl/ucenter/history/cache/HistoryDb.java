package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

public class HistoryDb {
}
