package com.norlelor.sdk.ext.player;

public class AdManager {

}
