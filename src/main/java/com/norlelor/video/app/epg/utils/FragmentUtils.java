/*
 * Null-check helpers, plus a one-call way to put a fragment into a container view.
 */
package com.norlelor.video.app.epg.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class FragmentUtils
{
    /**
     * Throws a NullPointerException with no message on null. Otherwise it returns obj unchanged,
     * so it can be used inline.
     */
    public static <T> T requireNonNull(T obj)
    {
        if(obj == null)
        {
            throw new NullPointerException();    
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message)
    {
        if(obj == null)
        {
            throw new NullPointerException(message);    
        }
        return obj;
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int id)
    {
        requireNonNull(fragmentManager);
        requireNonNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment occupies container id. commitAllowingStateLoss lets this run
        // after the activity has saved its state, at the cost that the change may be lost if that
        // state is restored.
        transaction.replace(id, fragment);
        transaction.commitAllowingStateLoss();
    }
}
