/*
 * Declares only the PhotoSize enum, whose constants have no fields or methods.
 */
package com.norlelor.video.player.lib.utils;

public class UrlUtils {

    public enum PhotoSize {
        _260_360,
        _320_180,
        _354_490,
        _195_270,
        _230_230,
        _470_230,
        _280_280,
        _480_270,
        _160_90,
        _128_128,
        _495_495
    }
}
