package com.norlelor.sdk.player;

public class PlayerSwitch {

}
