package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

public class SubscribeProvider {
}
