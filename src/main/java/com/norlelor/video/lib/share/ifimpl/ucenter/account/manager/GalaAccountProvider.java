package com.norlelor.video.lib.share.ifimpl.ucenter.account.manager;

public class GalaAccountProvider {
}
