/*
 * Collects, at attach time, what every login fragment needs: the host activity (kept under three
 * field names), the same host as a LoginFragmentHost when it implements that interface, the entry
 * type and source read from the activity's intent, and the phone passed in the fragment's
 * arguments. Subclasses read these fields after onAttach. Before then they hold their initial
 * values: enterType is -1, the Booleans are FALSE and the references are null. String and colour
 * lookups go through ResourceUtils.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlelor.video.app.epg.BackHandlerFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginFragmentHost;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * Base of the login screens' fragments: the hosting login activity (which switches the
 * fragments), how the login was entered (the activity's "enter_type" and "incomsrc" extras) and
 * the phone handed on by the previous fragment.
 */
public abstract class BaseLoginFragment extends BackHandlerFragment {
    protected Activity hostActivity;
    protected Activity mActivity;
    protected Activity activity;
    /** The hosting activity when it switches the login fragments, else null. */
    protected LoginFragmentHost fragmentSwitcher;
    protected LoginFragmentHost loginHost;
    /**
     * Stays -1 until onAttach reads an intent, and also when the intent has no enter_type extra.
     */
    protected int enterType = -1;
    protected int loginMode;
    /** Where the login was entered from; also the pingback source of the pages. */
    protected String source;
    protected String mSource;
    protected String mExtra;
    protected Boolean autoLogin = Boolean.FALSE;
    /** The pages' pingback key, whether they toast, and the extra value. */
    protected String pingbackS1;
    /**
     * Copied from autoLogin when the object is built, so it holds FALSE; onAttach does not change
     * it.
     */
    protected Boolean pingbackS2 = autoLogin;
    protected String pingbackS3;
    protected String loginPhone;

    @Override
    public void onAttach(Activity attached) {
        super.onAttach(attached);
        hostActivity = attached;
        mActivity = attached;
        activity = attached;
        if (attached instanceof LoginFragmentHost) {
            fragmentSwitcher = (LoginFragmentHost) attached;
            loginHost = fragmentSwitcher;
        }
        // A null intent skips this block, leaving enterType at -1 and the source and pingback
        // fields as they were.
        Intent intent = attached.getIntent();
        if (intent != null) {
            enterType = intent.getIntExtra("enter_type", -1);
            source = intent.getStringExtra("incomsrc");
            mSource = source;
            pingbackS1 = source;
            // mExtra is never assigned in this class, so pingbackS3 takes whatever value mExtra
            // holds when onAttach runs.
            pingbackS3 = mExtra;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Null when the previous fragment put no phone into the arguments, or when there are
            // no arguments at all.
            loginPhone = arguments.getString("KEY_LOGIN_PHONE");
        }
    }

    protected String getResString(int resId) {
        return ResourceUtils.getString(resId);
    }

    protected int getResColor(int resId) {
        return ResourceUtils.getColor(resId);
    }
}
