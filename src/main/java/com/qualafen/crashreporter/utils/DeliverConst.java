/*
 * A plain unsynchronized static that CrashReporter.init switches from "0" to "1".
 */
package com.qualafen.crashreporter.utils;

/**
 * Delivery state shared by the statistics beans: inited is "1" once the reporter is initialised.
 */
public class DeliverConst {
    public static String inited = "0";
}
