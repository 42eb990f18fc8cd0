/*
 * HomeDataObservable keys listeners by ordinal, so CHANNEL is 0 and APP_OPERATOR is 6.
 */
package com.norlelor.video.app.epg.home.data.hdata;

/**
 * Kinds of home data that observers can follow (HomeDataObservable).
 */
public enum HomeDataType {
    CHANNEL, CAROUSEL_CHANNEL, DAILY_INFO, HOME_MENU, DEVICE_REGISTER, APP_STORE, APP_OPERATOR
}
