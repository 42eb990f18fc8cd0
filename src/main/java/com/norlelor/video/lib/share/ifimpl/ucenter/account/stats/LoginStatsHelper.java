package com.norlelor.video.lib.share.ifimpl.ucenter.account.stats;

public class LoginStatsHelper {
}
