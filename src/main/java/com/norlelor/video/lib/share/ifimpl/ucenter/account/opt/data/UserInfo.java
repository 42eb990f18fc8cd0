package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data;

public class UserInfo {
}
