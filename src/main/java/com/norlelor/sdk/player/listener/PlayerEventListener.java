package com.norlelor.sdk.player.listener;

public interface PlayerEventListener {

}
