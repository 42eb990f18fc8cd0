/*
 * Keeps the people-promotion key and the promotion text in the "tv_confs" preferences of the
 * application context, through one shared instance. Each setter writes straight to preferences and
 * each getter reads them back, so nothing is cached in fields.
 */
package com.norlelor.video.lib.share.ifimpl.promotion;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.promotion.IPromotionConfig;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

class PromotionConfig extends IPromotionConfig.Base {
    /**
     * Built eagerly, and the private constructor stops other code from creating more.
     */
    private static final IPromotionConfig INSTANCE = new PromotionConfig();
    private static int instanceCount = 0;

    private PromotionConfig() {
    }

    public static IPromotionConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public void setPeoplePromotionKey(String str) {
        PreferenceHelper.putString(AppRuntimeEnv.get().getApplicationContext(), "tv_confs", "houyi_people_promotion_key", str);
    }

    @Override
    public String getPeoplePromotionKey() {
        return PreferenceHelper.getString(AppRuntimeEnv.get().getApplicationContext(), "tv_confs", "houyi_people_promotion_key");
    }

    @Override
    public String getPromotionText() {
        // Passing null as the default makes this return null when no text is stored.
        return PreferenceHelper.getString(AppRuntimeEnv.get().getApplicationContext(), "tv_confs", "houyi_person_promotion_text", null);
    }

    @Override
    public void setPromotionText(String text) {
        PreferenceHelper.putString(AppRuntimeEnv.get().getApplicationContext(), "tv_confs", "houyi_person_promotion_text", text);
    }

    /** The request names the people promotion it asks for. */
    @Override
    public String getConfsParams() {
        // Reads the stored key on each call, so the latest setPeoplePromotionKey write is used.
        return getPeoplePromotionKey();
    }
}
