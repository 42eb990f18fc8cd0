/*
 * Implemented by TipInfo, which stores the value and derives the code and the interrupt flag from
 * its other fields.
 */
package com.norlelor.video.lib.share.sdk.player;

/** What kind of tip is shown: its type value, whether it stays and whether it may interrupt. */
public interface TipType {
    boolean isSupportInterrupt();

    boolean isPersistent();

    int getValue();

    String getCode();
}
