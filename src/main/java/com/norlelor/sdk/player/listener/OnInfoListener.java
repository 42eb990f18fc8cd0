package com.norlelor.sdk.player.listener;

public interface OnInfoListener {

}
