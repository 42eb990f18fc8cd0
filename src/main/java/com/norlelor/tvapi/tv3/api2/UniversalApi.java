/*
 * Declares one getter per api group, most of them named by number, so every host's group is
 * reached through one object.
 */
package com.norlelor.tvapi.tv3.api2;

/**
 * Hands out the api groups, each set up before it is returned.
 */
public interface UniversalApi {
    ApiGroup getApi5();

    ApiGroup getApi6();

    ApiGroup getApi7();

    ApiGroup getApi8();

    ApiGroup getApi9();

    ApiGroup getApi10();

    ApiGroup getApi11();

    ApiGroup getSubscriptionApi();

    ApiGroup getApi13();

    ApiGroup getApi14();

    ApiGroup getApi15();

    ApiGroup getApi16();

    ApiGroup getCkApi();

    ApiGroup getPassportApi();

    ApiGroup getF4vGroup();

    ApiGroup getPageApi();
}
