/*
 * Lets a login fragment ask its host activity to show another fragment with an arguments bundle.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.os.Bundle;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.BaseLoginFragment;

public abstract interface LoginFragmentHost {
    public abstract void switchFragment(BaseLoginFragment fragment, Bundle bundle);
}
