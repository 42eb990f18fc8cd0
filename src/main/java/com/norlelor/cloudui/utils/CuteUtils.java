/*
 * Static helpers that look up drawables and colours by resource name in the app's own package,
 * parse colour strings, pick the drawable a state list shows in a given state, and read JSON
 * files. Everything depends on a context: init stores one, and context() fills it in lazily from
 * AppRuntimeEnv. Without a context, the lookups return null or an empty package name.
 */
package com.norlelor.cloudui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.file.FileUtils;

import java.io.File;

/**
 * Helpers of the cloud UI: resources by name from the app's package, colours, state drawables and
 * style files.
 */
public class CuteUtils {
    private static final String TAG = "CuteUtils";
    private static Context sContext;
    private static String sLogDir;

    public static void init(Context context) {
        // Prefers the application context, so a stored activity context cannot outlive its
        // activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        // Used on first use if init was never called; while neither context exists, it stays null.
        if (sContext == null && com.norlelor.video.lib.framework.core.env.AppRuntimeEnv.get().getApplicationContext() != null) {
            init(com.norlelor.video.lib.framework.core.env.AppRuntimeEnv.get().getApplicationContext());
        }
        return sContext;
    }

    public static void setLogDir(String dir) {
        sLogDir = dir;
    }

    public static String getPackageName() {
        Context c = context();
        return c == null ? "" : c.getPackageName();
    }

    /** The drawable (or colour) resource of that name in the app, or null. */
    public static Drawable getDrawable(String name) {
        Context c = context();
        if (c == null || name == null || name.length() == 0) {
            return null;
        }
        Resources res = c.getResources();
        try {
            // Looks for a drawable resource first, then a colour resource, which it wraps in a
            // ColorDrawable. getIdentifier returns 0 when nothing has that name, so an unknown
            // name gives null.
            int id = res.getIdentifier(name, "drawable", c.getPackageName());
            if (id != 0) {
                return res.getDrawable(id, c.getTheme());
            }
            id = res.getIdentifier(name, "color", c.getPackageName());
            if (id != 0) {
                return new ColorDrawable(res.getColor(id, c.getTheme()));
            }
        } catch (Resources.NotFoundException e) {
            // A resource that disappears between the lookup and the load is logged and gives null.
            LogUtils.w(TAG, "getDrawable ", name, ": ", e.getMessage());
        }
        return null;
    }

    /** The colour state list resource of that name in the app, or null. */
    public static ColorStateList getColorStateList(String name) {
        Context c = context();
        if (c == null || name == null) {
            return null;
        }
        int id = c.getResources().getIdentifier(name, "color", c.getPackageName());
        return id == 0 ? null : c.getResources().getColorStateList(id, c.getTheme());
    }

    /** The colour of a "#RRGGBB" or "#AARRGGBB" string; transparent when it is not one. */
    public static int parseColor(String color) {
        if (color == null || color.length() == 0) {
            return Color.TRANSPARENT;
        }
        try {
            // Surrounding spaces are trimmed. Color.parseColor also accepts its named colours,
            // such as "red"; anything it rejects gives transparent.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The drawable a state list shows in the given state; any other drawable as it is. */
    public static Drawable getStateDrawable(Drawable drawable, int[] state) {
        if (drawable instanceof StateListDrawable && state != null) {
            StateListDrawable list = (StateListDrawable) drawable;
            int index = list.findStateDrawableIndex(state);
            // findStateDrawableIndex gives -1 when no entry matches; then the list's current
            // drawable is returned.
            return index >= 0 ? list.getStateDrawable(index) : drawable.getCurrent();
        }
        return drawable;
    }

    /** The object a JSON file holds. */
    public static <T> T parseObject(String path, Class<T> clazz) {
        String text = FileUtils.readFile(new File(path));
        // Null when readFile gives null; otherwise fastjson maps the text onto the class.
        return text == null ? null : JSON.parseObject(text, clazz);
    }

    public static <T> int getSize(T[] array) {
        // A null array counts as empty, with size 0.
        return array == null ? 0 : array.length;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
