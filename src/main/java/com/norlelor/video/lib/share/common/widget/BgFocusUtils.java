/*
 * Process-wide singleton that looks up drawables by name when focus changes. onFocusGained tries
 * the suffixed name first, falls back to the bare name, and changes nothing if neither resolves.
 * onFocusLost clears the background of any view that carries the name tag.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.R;

/**
 * Gives a focused view the focus background it names in its tags: the drawable called
 * TAG_FOCUS_RES + TAG_FOCUS_EXTRA (a theme suffix), else TAG_FOCUS_RES alone; losing focus takes
 * it off again.
 */
public class BgFocusUtils {
    public static final int TAG_FOCUS_RES = R.id.focus_res;
    public static final int TAG_FOCUS_EXTRA = R.id.focus_res_ends_with;

    private static BgFocusUtils instance;
    private final Context context;

    private BgFocusUtils(Context context) {
        // Keeps the application context, so the singleton does not hold on to the first caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BgFocusUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BgFocusUtils(context);
        }
        return instance;
    }

    public void onFocusGained(View view) {
        Object res = view.getTag(TAG_FOCUS_RES);
        if (!(res instanceof String)) {
            return;
        }
        Object extra = view.getTag(TAG_FOCUS_EXTRA);
        int id = 0;
        // An empty or missing suffix skips the first lookup. getIdentifier returns 0 for an
        // unknown name, which sends the code on to the bare name. E.g. res "card_bg" with extra
        // "_dark" tries card_bg_dark, then card_bg.
        if (extra instanceof String && ((String) extra).length() > 0) {
            id = drawableId(res + (String) extra);
        }
        if (id == 0) {
            id = drawableId((String) res);
        }
        if (id != 0) {
            view.setBackgroundResource(id);
        }
    }

    public void onFocusLost(View view) {
        // Clears the background whenever the tag is a String, even if onFocusGained found no
        // drawable.
        if (view.getTag(TAG_FOCUS_RES) instanceof String) {
            view.setBackground(null);
        }
    }

    private int drawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
