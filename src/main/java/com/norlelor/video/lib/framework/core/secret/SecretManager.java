/*
 * Keeps a fixed list of SecretModel debug settings and resolves each one's current value. getProp
 * returns the value saved in the preferences, else the model's default. getString turns that into
 * text, and isValueMatching/checkSecret into a switch test. When no application context exists,
 * nothing is saved and every read falls back to the defaults.
 */
package com.norlelor.video.lib.framework.core.secret;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug settings of the secret screen, saved in the preferences file "secret". A switch is on
 * when its saved value is its one value; "null" saved turns it off.
 */
public class SecretManager {
    private static final SecretManager sInstance = new SecretManager();
    /**
     * Filled once in the constructor; its order is the order getModels hands out.
     */
    private final List<SecretModel> models = new ArrayList<SecretModel>();

    private SecretManager() {
        models.add(new SecretModel("GiftDebug", "Gift debug: a day passes every 2 minutes", "null", true, "true"));
        models.add(new SecretModel("MessageDebug", "Message debug", "null", true, "true"));
        models.add(new SecretModel("FETCH_PAGE_API", "Page API to fetch", "", true, "pageInfo", "pageData"));
        models.add(new SecretModel("pageinfo_branchId", "Page info branch id", "", false, "0", "1"));
    }

    public static SecretManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the live list, so a change made by a caller changes what every lookup sees.
     */
    public List<SecretModel> getModels() {
        return models;
    }

    /**
     * A linear search by exact key; an unknown or null key gives null.
     */
    private SecretModel model(String key) {
        for (SecretModel m : models) {
            if (m.getKey().equals(key)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Null before AppRuntimeEnv has a context; saveValue then writes nothing and reads fall back
     * to defaults.
     */
    private SharedPreferences prefs() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        return context == null ? null : context.getSharedPreferences("secret", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes the file in the background, so a
     * read right after sees the new value.
     */
    public void saveValue(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    /** The saved value of the setting, else its default. */
    public String getProp(SecretModel model) {
        SharedPreferences p = prefs();
        // A null default from the preferences marks "never saved", so a saved empty string still
        // overrides the model default.
        String saved = p == null ? null : p.getString(model.getKey(), null);
        return saved != null ? saved : model.getDefaultValue();
    }

    /** The setting's value, "" when it is off or unknown. */
    public String getString(String key) {
        SecretModel m = model(key);
        String value = m == null ? null : getProp(m);
        // For GiftDebug, whose default is "null", this returns "" until "true" is saved.
        return value == null || "null".equals(value) ? "" : value;
    }

    /** True when the setting holds its first value: a switch that is on. */
    public boolean isValueMatching(SecretModel model) {
        // Compares against the first allowed value only. GiftDebug is on once "true" is saved.
        // FETCH_PAGE_API matches only "pageInfo", so its default "" reads as off, as does
        // "pageData". A model with no values never matches.
        return !model.getValue().isEmpty() && model.getValue().get(0).equals(getProp(model));
    }

    /**
     * An unknown key is simply false, never an error.
     */
    public boolean checkSecret(String key) {
        SecretModel m = model(key);
        return m != null && isValueMatching(m);
    }
}
