/*
 * Mutable parameter object that carries a snapshot of the controller's state into TipSendHelper.
 * Every setter returns the same instance so calls can be chained, and a field that is never set
 * stays null or false.
 */
package com.norlelor.video.player.lib.base;

import android.content.Context;

import com.norlelor.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public class TipRequest
{
    private Context context;
    private IVideo video;
    private PlayerEventListener player;
    private PlayerConfig2 config;
    /**
     * Filled from the controller's ad-started flag.
     */
    private boolean tipEnabled;
    private ErrorListener tipClickListener;
    /**
     * Set only through setCallback; requests built by the controller leave it null.
     */
    private TipCallback callback;
    /**
     * Filled from the play-rate support flag and read back through isVip.
     */
    private boolean vipFlag;
    /**
     * May be null until marketing data has arrived.
     */
    private InteractiveMarketingData marketingData;
    /**
     * Filled from the controller's concurrent-ad flag.
     */
    private boolean benefitVip;

    public TipRequest setContext(Context context)
    {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return this.context;
    }

    public TipRequest setVideo(IVideo video) {
        this.video = video;
        return this;
    }

    public IVideo getVideo() {
        return this.video;
    }

    public TipRequest setPlayer(PlayerEventListener player) {
        this.player = player;
        return this;
    }

    public PlayerEventListener getPlayer() {
        return this.player;
    }

    public TipRequest setConfig(PlayerConfig2 config) {
        this.config = config;
        return this;
    }

    public PlayerConfig2 getConfig() {
        return this.config;
    }

    public TipRequest setTipEnabled(boolean tipEnabled) {
        this.tipEnabled = tipEnabled;
        return this;
    }

    public boolean isTipEnabled() {
        return this.tipEnabled;
    }

    public TipRequest setTipClickListener(ErrorListener listener) {
        tipClickListener = listener;
        return this;
    }

    public ErrorListener getTipClickListener() {
        return tipClickListener;
    }

    public TipRequest setCallback(TipCallback callback) {
        this.callback = callback;
        return this;
    }

    public TipCallback getCallback() {
        return this.callback;
    }

    public TipRequest setVipFlag(boolean flag) {
        vipFlag = flag;
        return this;
    }

    public boolean isVip() {
        return this.vipFlag;
    }

    public TipRequest setMarketingData(InteractiveMarketingData marketingData) {
        this.marketingData = marketingData;
        return this;
    }

    public InteractiveMarketingData getMarketingData() {
        return this.marketingData;
    }

    public boolean isBenefitVip()
    {
        return this.benefitVip;
    }

    public TipRequest setBenefitVip(boolean benefitVip)
    {
        this.benefitVip = benefitVip;
        return this;
    }
}
