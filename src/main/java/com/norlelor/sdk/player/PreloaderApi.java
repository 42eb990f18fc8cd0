package com.norlelor.sdk.player;

public interface PreloaderApi {

}
