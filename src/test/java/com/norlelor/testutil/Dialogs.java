package com.norlelor.testutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs shown over an activity. Homes that earlier tests left open get the same answers (a
 * reminder, a new user's offer) and may show their dialogs first, holding the home's action
 * queue: those are closed.
 */
public final class Dialogs {
    private Dialogs() {
    }

    public static List<Dialog> shownOver(Activity activity) {
        List<Dialog> over = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            Context context = shown.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (shown.isShowing() && context != activity) {
                shown.dismiss();
            } else if (shown.isShowing()) {
                over.add(shown);
            }
        }
        return over;
    }
}
