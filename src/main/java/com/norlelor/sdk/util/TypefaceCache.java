/*
 * Keeps typefaces created from app assets in a static table keyed by file name. getTypeface tries
 * an unlocked lookup first and only enters the synchronized loader on a miss. The loader checks
 * the table again, so concurrent callers create a given font once.
 */
package com.norlelor.sdk.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static Hashtable<String, Typeface> cache = new Hashtable<>();

    private synchronized static Typeface loadTypeface(Context pContext, String fileName) {
        Typeface tf = null;
        if (cache.containsKey(fileName)) {
            tf = cache.get(fileName);
        } else {
            try {
                tf = Typeface.createFromAsset(pContext.getAssets(), fileName);
            } catch (Exception pException) {
                return tf;
            }

            cache.put(fileName, tf);
        }

        return tf;
    }

    public static Typeface getTypeface(Context pContext, String fileName) {
        Typeface tf = cache.get(fileName);

        if (tf == null) {
            tf = loadTypeface(pContext, fileName);
        }

        return tf;
    }
}
