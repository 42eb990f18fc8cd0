package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.utils;

public class SyncUtils {
}
