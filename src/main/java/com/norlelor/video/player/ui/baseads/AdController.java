/*
 * Owns up to three AdContent slots and fills them from AdItems. setAd acts only on items of type
 * 8: template 23 loads the item's image into slots 1 and 2, template 25 into slot 3 with centered
 * scaling. requestAd serves slot data to an AdDataListener, reloading after a failed load or
 * asking the AdPositionListener for a new ad when nothing is prepared. Slot 3 also pushes its data
 * to that listener once its image arrives, and load events from slots 1 and 3 reach the outer
 * AdStateListener through internalListener.
 */
package com.norlelor.video.player.ui.baseads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.norlelor.playercore.R;
import com.norlelor.sdk.ext.player.AdDataListener;
import com.norlelor.sdk.ext.player.AdDisplayData;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdPositionListener;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.UiIdCounter;

/**
 * 作为一个广告控制器
 */
public class AdController {
    private Context context;
    private AdPositionListener adFetcher;
    /**
     * Slots 1, 2 and 3, created lazily by setAd and reused afterwards; getAdData maps types 1 to 3
     * onto them.
     */
    private AdContent firstContent;
    private AdContent secondContent;
    private AdContent thirdContent;
    /**
     * Last non-null item passed to setAd, whatever its type; its type is used when forwarding
     * state events.
     */
    private AdItem adItem;
    /**
     * Set by requestAd; until then ready notifications from slot 3 are dropped.
     */
    private AdDataListener playerListener;
    private AdStateListener adStateListener;

    public AdController(Context context) {
        this.context = context;
    }

    public void setAd(AdItem ad) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/BaseAdController", "setAd:" + ad);
        }
        if (ad != null) {
            this.adItem = ad;
            int type = ad.getType();
            if (type == 8) {
                int templateType = ad.getTemplateType();

                if (templateType == 23) {
                    // Only slot 1 gets internalListener here; slot 2 is created without state or
                    // ready listeners, so its events go nowhere.
                    if (firstContent == null) {
                        firstContent = AdContentFactory.getInstance().createAdContent(context);
                        firstContent.setAdType(1);
                        firstContent.setAdStateListener(internalListener);
                    }
                    // The badge background is semi-transparent black and the sizes are dimension
                    // resources in pixels.
                    AdPanelConfig config = new AdPanelConfig();
                    config.setBackgroundColor(Color.parseColor("#99000000")).setTextSize(getDimen(R.dimen.ad_badge_text_size)).setWidth(getDimen(R.dimen.ad_badge_width))
                    .setHeight(getDimen(R.dimen.ad_badge_height));

                    // reset must come before setPanelConfig and setNeedBadge, since AdPanel.clear
                    // drops the config and the badge flag.
                    firstContent.reset();
                    firstContent.setPanelConfig(config);
                    firstContent.setNeedBadge(ad.isNeedAdBadge());
                    // Set before loadUrl, which tags the download with it, so late results of an
                    // older item are dropped.
                    firstContent.setRequestCode(adItem.getId());
                    firstContent.loadUrl(adItem.getImageUrl());
                    // Called after reset, so the end tip content survives as the tag of slot 1's
                    // AdDisplayData; slot 2 gets no tag.
                    firstContent.setAdId(adItem.getEndTipContent());

                    if (secondContent == null) {
                        secondContent = AdContentFactory.getInstance().createAdContent(context);
                        secondContent.setAdType(2);
                    }
                    AdPanelConfig config2 = new AdPanelConfig();
                    config2.setBackgroundColor(Color.parseColor("#99000000")).setTextSize(getDimen(R.dimen.ad_badge_text_size)).setWidth(getDimen(R.dimen.ad_badge_width))
                    .setHeight(getDimen(R.dimen.ad_badge_height));

                    secondContent.reset();
                    secondContent.setPanelConfig(config2);
                    secondContent.setNeedBadge(ad.isNeedAdBadge());
                    secondContent.setRequestCode(adItem.getId());
                    secondContent.loadUrl(adItem.getImageUrl());
                    secondContent.setRequestCode(adItem.getId());
                } else if (templateType == 25) {
                    if (thirdContent == null) {
                        thirdContent = AdContentFactory.getInstance().createAdContent(context);
                        thirdContent.setAdStateListener(internalListener);
                        thirdContent.setAdType(3);
                        // Only slot 3 has a ready listener, so only its loaded image is pushed to
                        // the player listener without a new request.
                        thirdContent.setReadyListener(readyListener);
                    }
                    // setCenterInside makes AdPanel scale the image with CENTER_INSIDE instead of
                    // FIT_XY.
                    AdPanelConfig config = new AdPanelConfig();
                    config.setBackgroundColor(Color.parseColor("#99000000")).setTextSize(getDimen(R.dimen.ad_badge_text_size)).setWidth(getDimen(R.dimen.ad_badge_width))
                    .setHeight(getDimen(R.dimen.ad_badge_height)).setCenterInside(true);
                    thirdContent.reset();
                    thirdContent.setPanelConfig(config);
                    thirdContent.setNeedBadge(ad.isNeedAdBadge());
                    thirdContent.setRequestCode(adItem.getId());
                    thirdContent.loadUrl(adItem.getImageUrl());
                }
            }
        }

    }
    
    /**
     * Converts a dimension resource to whole pixels, as AdPanel applies text size in px.
     */
    public int getDimen(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Returns null for an unknown type, a slot not yet created, or a slot whose image has not
     * arrived.
     */
    public AdDisplayData getAdData(int type) {
        switch (type) {
            case 1: {
                if (firstContent != null) {
                    return firstContent.getPreparedAd();
                }
                break;
            }
            case 2: {
                if (secondContent != null) {
                    return secondContent.getPreparedAd();
                }
                break;
            }
            case 3: {
                if (thirdContent != null) {
                    return thirdContent.getPreparedAd();
                }
                break;
            }
            default:
                break;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/BaseAdController", "getAdData() type:" + type + "is null");
        }
        return null;
    }

    
    /**
     * After this every slot yields null until setAd loads again, and requestAd then asks the
     * fetcher for a new ad.
     */
    public void clearAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/BaseAdController", "clearAd()");
        }
        if (firstContent != null) {
            firstContent.reset();
        }
        if (secondContent != null) {
            secondContent.reset();
        }
        if (thirdContent != null) {
            thirdContent.reset();
        }
    }

    public void setAdStateListener(AdStateListener listener) {
        this.adStateListener = listener;
    }

    /**
     * Fired from AdContent's handler once a drawable is set; type 3 is the only case passed on,
     * with fresh display data for the player listener.
     */
    private AdReadyListener readyListener = new AdReadyListener() {

        @Override
        public void onReady(int adType) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/BaseAdController", "onReady() type=" + adType);
            }
            if (playerListener != null) {
                switch (adType) {
                    case 3: {
                        if (thirdContent != null) {
                            AdDisplayData data = getAdData(adType);
                            playerListener.onAdLoaded(adType, data);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };
    
    /**
     * Example: requestAd(3, l) with slot 3's image loaded calls l.onAdLoaded(3, data) at once;
     * with slot 3 missing it calls onAdPosition; with no image after a failed load it reloads, and
     * the result later arrives via readyListener.
     */
    public void requestAd(int adType, AdDataListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/BaseAdController", "requestAd() mEpisodeContent=" + thirdContent);
        }
        // Stored even when data is returned now, so a later ready event from slot 3 reaches the
        // same listener.
        playerListener = listener;
        if (thirdContent == null) {
            // 没广告素材，需要去请求广告
            if (adFetcher != null) {
                // The current UiIdCounter.idCounter value is passed as the position id.
                adFetcher.onAdPosition(UiIdCounter.idCounter);
            }
        } else if (thirdContent != null) {
            // 有广告素材
            AdDisplayData display = getAdData(adType);
            // Whether a slot exists is judged by slot 3 only, while the data is looked up by
            // adType, so another type can reach these branches when slot 3 exists.
            if (display == null) { // 没数据
                // 判断加载失败不，失败了需要重新加载,否则再次去请求广告
                if (thirdContent.isLoadFailed()) {
                    // 重新加载
                    thirdContent.reload();
                } else {
                    // 未失败，去请求广告
                    if (adFetcher != null) {
                        adFetcher.onAdPosition(UiIdCounter.idCounter);
                    }
                }
            } else { // 有数据，回调数据过去给界面展示
                if (playerListener != null && thirdContent != null) {
                    // getAdData runs again here, so the layout passed on is a second one built
                    // from the same drawable.
                    AdDisplayData data = getAdData(adType);
                    playerListener.onAdLoaded(adType, data);
                }
            }
        }
    }

    public void setAdFetcher(AdPositionListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/BaseAdController", "setAdFetcher()");
        }
        this.adFetcher = listener;
    }

    /**
     * Error, start and pause events are forwarded with the type replaced by adItem's type, while
     * scene and data pass through; every other event is ignored.
     */
    AdStateListener internalListener = new AdStateListener() {
        @Override
        public void onAdError(int type, int scene, String errorData) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/BaseAdController", "onAdError()");
            }
            if (adStateListener != null && adItem!=null) {
                adStateListener.onAdError(adItem.getType(), scene, errorData);
            }
        }

        @Override
        public void onAdStart(int type, int scene, String errorData) {
            if (adStateListener != null && adItem!=null) {
                adStateListener.onAdStart(adItem.getType(), scene, errorData);
            }

        }

        @Override
        public void onAdPause(int type, int scene, String errorData) {
            if (adStateListener != null && adItem!=null) {
                adStateListener.onAdPause(adItem.getType(), scene, errorData);
            }

        }

        @Override
        public void onAdResume(int type, int scene, String errorData) {
        }

        @Override
        public void onAdSkip(int type, int scene, String errorData) {
        }

        @Override
        public void onAdClose(int type, int scene, String errorData) {
        }

        @Override
        public void onAdStartWithExtras(int type, int scene, String errorData, Bundle extras) {
        }

        @Override
        public void onAdClick(int type, int scene, String errorData) {
        }

        @Override
        public void onAdLoaded(int type, int scene, String errorData) {
        }

        @Override
        public void onAdFinish(int type, int scene, String errorData) {
        }

        @Override
        public void onAdProgress(int type, int scene, String errorData) {
        }

        @Override
        public void onGuidePurchaseClick(int type, int id, String licenseKey) {
        }
    };
}
