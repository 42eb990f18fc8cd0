/*
 * Both callbacks default to doing nothing, so implementers override only the ones they need.
 */
package com.norlelor.sdk.player;

public interface AccountListener {
    default void OnStateChanged(Account account, int error, boolean vipInfoChanged) {}
    default void OnBenefitChanged(Account account, int type) {}

}
