package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean;

public class UserInfoBean {
}
