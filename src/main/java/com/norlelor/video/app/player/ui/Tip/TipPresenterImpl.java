/*
 * Drives the tip overlay. When enabled, each setTipWrapper loads the tip into a TipModel and asks
 * the view to show it in the form its template type picks. It then records show counts, sends show
 * pingbacks and attaches or drops the ad view. The primary flag, set by updatePosition, gates
 * counting, pingbacks and the click action, which run only while it is true. handleKey turns
 * center and enter presses into the tip's click action. When the view reports the ad shown,
 * adCallback forwards the ad id to the overlay listener and sends an ad pingback.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.cache.CacheStore;
import com.norlelor.video.app.player.config.PlayerSettings;
import com.norlelor.video.app.player.pingback.sender.PingbackSender;
import com.norlelor.video.app.player.ui.overlay.EventListener;
import com.norlelor.video.app.player.ui.overlay.OverlayParams;
import com.norlelor.video.app.player.utils.ShowCountStore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;

public class TipPresenterImpl implements TipPresenter {
    private EventListener overlayCallback;
    private boolean primary;
    private boolean enabled;
    /**
     * Handed to the view with the ad layout; its onAnimationEnd is taken as the moment the ad is
     * shown.
     */
    TipListener adCallback = new TipListener() {
        @Override // com.norlelor.video.app.player.ui.Tip.TipListener
        public void onAnimationEnd() {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipPresenter", "mAdCallBack show()");
            }
            // notifyAdShow drops ids of 0 or below, but the ad pingback below is still sent.
            TipPresenterImpl.this.notifyAdShow(TipPresenterImpl.this.model.getAdId());
            if (TipPresenterImpl.this.pingbackSender != null) {
                TipPresenterImpl.this.pingbackSender.sendAdShowPingback(TipPresenterImpl.this.host);
            }
        }
    };
    private Context context;
    private CacheStore host;
    private ITipModel model;
    private PingbackSender pingbackSender;
    private ShowCountStore showCounter;
    private TipViewController view;

    public TipPresenterImpl(TipViewController view, Context context) {
        this.view = view;
        this.context = context;
        // The constructor throws ClassCastException unless the context also implements CacheStore.
        this.host = (CacheStore) context;
        this.model = new TipModel();
        this.pingbackSender = new PingbackSender();
        this.showCounter = new ShowCountStore();
    }

    @Override // com.norlelor.video.app.player.ui.Tip.TipPresenter
    public void setTipWrapper(OverlayParams wrapper) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "setTip():" + this.enabled);
        }
        // enabled starts false and is set only by setThreeDimensional, so tips are dropped until
        // that is called with true.
        if (this.model != null && this.enabled) {
            this.model.setTip(wrapper);
            // The tip must be stored in the model first, because both steps read it from there.
            decideShowType();
            checkAd();
        }
    }

    @Override // com.norlelor.video.app.player.ui.Tip.TipPresenter
    public void setOverlayListener(EventListener callback) {
        this.overlayCallback = callback;
    }

    @Override // com.norlelor.video.app.player.ui.Tip.TipPresenter
    public void reset() {
        if (this.showCounter != null) {
            this.showCounter.clear();
        }
        if (this.model != null) {
            this.model.clearTip();
        }
    }

    private void decideShowType() {
        // Template 4 shows only the guide, with icon -1 and no text or button, and only when guide
        // tips are allowed and the network is up; it never sends a show pingback. Every other type
        // shows in full and sends one.
        int type = this.model.getTemplateType();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "decideShowType() type=" + type);
        }
        switch (type) {
            case 4:
                if (!PlayerSettings.isGuideTipDisabled() && NetworkUtils.isNetworkAvaliable()) {
                    this.view.showTip(type, -1, null, null, this.model.getGuide());
                    recordTipShown(this.model.getConcreteTipType());
                    return;
                }
                // With guide tips off or no network, nothing is shown and no show is counted.
                return;
            default:
                this.view.showTip(type, this.model.getIconID(), this.model.getTxt(), this.model.getButton(), this.model.getGuide());
                recordTipShown(this.model.getConcreteTipType());
                sendShowPingback();
                return;
        }
    }

    private void checkAd() {
        boolean isAdUser = this.model.isSupportAd();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "checkAd():" + isAdUser);
        }
        if (isAdUser) {
            // Ad users get the model's ad view attached, with adCallback to report its display.
            this.view.attachLayout(this.model.getAdView(), this.adCallback);
        } else {
            this.view.updateDisplay(false, false);
        }
    }

    private void recordTipShown(int type) {
        // Only concrete types 308 and 325 are counted, under the keys "selection" and "login";
        // others leave no count.
        switch (type) {
            case 308:
                saveCount("selection");
                return;
            case 325:
                saveCount("login");
                return;
            default:
                return;
        }
    }

    private void saveCount(String tipType) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "saveCount() mIsPrimary:" + this.primary);
        }
        if (this.primary) {
            // getCount returns two counters, and both are raised by one, e.g. {2, 5} is saved as 3
            // and 6. Nothing is saved when the array is null or either value is negative.
            int[] countArr = this.showCounter.getCount(this.context, tipType);
            if (countArr != null && countArr[0] >= 0 && countArr[1] >= 0) {
                int totalCount = countArr[0] + 1;
                this.showCounter.saveCount(this.context, tipType, totalCount, countArr[1] + 1);
            }
        }
    }

    private void sendShowPingback() {
        if (this.primary && this.pingbackSender != null && this.model != null && this.model.getVideo() != null) {
            int type = this.model.getConcreteTipType();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipPresenter", "sendTipShowPingback() type:" + type);
            }
            switch (type) {
                // Types 301 and 336 also need the model's pingback switch; 325, 328 and 329 always
                // send, the last two labelled try_dolby and buy_dolby.
                case 301:
                case 336:
                    if (this.model.isEnableSendPingback()) {
                        this.pingbackSender.sendTipShowPingback(this.model.getVideo(), this.host);
                        return;
                    }
                    return;
                case 325:
                    this.pingbackSender.sendLoginTipShowPingback(this.model.getVideo());
                    return;
                case 328:
                    this.pingbackSender.sendTypedTipShowPingback(this.model.getVideo(), this.host, "try_dolby");
                    return;
                case 329:
                    this.pingbackSender.sendTypedTipShowPingback(this.model.getVideo(), this.host, "buy_dolby");
                    return;
                default:
                    return;
            }
        }
    }

    private void sendClickPingback() {
        // Unlike show pingbacks, every click pingback needs the model's pingback switch. Types 317
        // and 323 have click pingbacks but no show pingback.
        if (this.primary && this.model.isEnableSendPingback() && this.pingbackSender != null && this.model != null && this.model.getVideo() != null) {
            int type = this.model.getConcreteTipType();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipPresenter", "sendTipClickPingback() type:" + type);
            }
            switch (type) {
                case 317:
                    this.pingbackSender.sendTipClickPingback(this.model.getVideo(), this.host);
                    return;
                case 323:
                    this.pingbackSender.sendTipActionClickPingback(this.model.getVideo(), this.host);
                    return;
                case 325:
                    this.pingbackSender.sendLoginTipClickPingback(this.model.getVideo());
                    return;
                case 328:
                    this.pingbackSender.sendTypedTipClickPingback(this.model.getVideo(), this.host, "try_dolby", "try_dolby");
                    return;
                case 329:
                    this.pingbackSender.sendTypedTipClickPingback(this.model.getVideo(), this.host, "buy_dolby", "buy_dolby");
                    return;
                default:
                    return;
            }
        }
    }

    @Override // com.norlelor.video.app.player.ui.Tip.TipPresenter
    public void updatePosition(boolean primary) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "setPrimary():" + primary);
        }
        // Gates show counting, show and click pingbacks, and the click action in handleKey.
        this.primary = primary;
    }

    @Override // com.norlelor.video.app.player.ui.Tip.TipPresenter
    public boolean handleKey(KeyEvent event) {
        boolean z = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "dispatchKeyEvent=" + event);
        }
        int keyCode = event.getKeyCode();
        // Center/enter keys trigger the tip's click action.
        if ((keyCode == 23 || keyCode == 66) && this.model != null) {
            // A clickable tip consumes the key even when not primary; only the click listener call
            // and its pingback need primary. The tip is hidden afterwards unless the model asks
            // for it to persist.
            if (this.model.isSupportClick()) {
                if (this.primary) {
                    this.model.getClickListener().onError(this.model.getConcreteTipType(), this.model.getClickUrl());
                    sendClickPingback();
                }
                if (!this.model.isNeedPersistence()) {
                    this.view.hideTip(false, true);
                }
                z = true;
            } else if (this.model.needConsumeKey()) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Ui/TipPresenter", "needConsumeKey()");
                }
                z = true;
            }
        }
        return z;
    }

    @Override // com.norlelor.video.app.player.ui.Tip.TipPresenter
    public void setThreeDimensional(boolean threeDimensional) {
        // This flag is what setTipWrapper checks before doing any work.
        this.enabled = threeDimensional;
    }

    private void notifyAdShow(int adId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipPresenter", "notifyAdShow()");
        }
        if (this.overlayCallback != null && adId > 0) {
            // The ad id is passed boxed as the command's data.
            this.overlayCallback.onCommandWithData(101, Integer.valueOf(adId));
        }
    }
}
