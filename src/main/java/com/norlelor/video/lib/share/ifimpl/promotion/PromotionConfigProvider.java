/*
 * Gives code outside this package the package-private PromotionConfig singleton, typed as
 * IPromotionConfig.
 */
package com.norlelor.video.lib.share.ifimpl.promotion;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.promotion.IPromotionConfig;

public class PromotionConfigProvider {
    public static IPromotionConfig getPromotionConfig() {
        return PromotionConfig.getInstance();
    }
}
