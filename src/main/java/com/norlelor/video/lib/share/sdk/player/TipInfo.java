package com.norlelor.video.lib.share.sdk.player;

public class TipInfo {
    private int mTipType;
    private boolean mPersistent;
    private boolean mImmediate;
    private int mStyle;
    private boolean mClickable;
    private boolean mNeedLogin;
    public TipInfo setTipType(int arg0) {
        this.mTipType = arg0;
        return this;
    }
    public TipInfo setPersistent(boolean arg0) {
        this.mPersistent = arg0;
        return this;
    }
    public TipInfo setImmediate(boolean arg0) {
        this.mImmediate = arg0;
        return this;
    }
    public TipInfo setStyle(int arg0) {
        this.mStyle = arg0;
        return this;
    }
    public TipInfo setClickable(boolean arg0) {
        this.mClickable = arg0;
        return this;
    }
    public TipInfo setNeedLogin(boolean arg0) {
        this.mNeedLogin = arg0;
        return this;
    }

}
