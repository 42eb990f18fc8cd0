/*
 * addAccountListener takes the nested AccountListener, not the top-level one of the same package;
 * both have empty default callbacks.
 */
package com.norlelor.sdk.player;

public interface AccountManager {
    void addAccountListener(AccountListener listener);
    ISdkError login(Account account);
    void logout();
    boolean hasDolbyRights();
    int getVipInvalidReason();

    interface AccountListener {
        default void OnStateChanged(Account account, int state, boolean fromUser) {}
        default void OnBenefitChanged(Account account, int state) {}
    }
}
