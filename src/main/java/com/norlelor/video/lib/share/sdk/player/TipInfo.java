/*
 * A concrete TipType that is built through chained setters; a new instance has type 0, style 0 and
 * every flag false until they are set. The type value serves both as getValue and, as decimal
 * text, as getCode, and the interrupt flag is not stored separately but mirrors the immediate
 * flag.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * A tip's type and how it shows: its type value, style, whether it stays (persistent), shows at
 * once (immediate), may be clicked and needs a login. Setters chain.
 */
public class TipInfo implements TipType {
    /**
     * The single number behind both getValue and getCode.
     */
    private int mTipType;
    private boolean mPersistent;
    private boolean mImmediate;
    private int mStyle;
    private boolean mClickable;
    private boolean mNeedLogin;

    public TipInfo setTipType(int tipType) {
        this.mTipType = tipType;
        return this;
    }

    public TipInfo setPersistent(boolean persistent) {
        this.mPersistent = persistent;
        return this;
    }

    public TipInfo setImmediate(boolean immediate) {
        this.mImmediate = immediate;
        return this;
    }

    public TipInfo setStyle(int style) {
        this.mStyle = style;
        return this;
    }

    public TipInfo setClickable(boolean clickable) {
        this.mClickable = clickable;
        return this;
    }

    public TipInfo setNeedLogin(boolean needLogin) {
        this.mNeedLogin = needLogin;
        return this;
    }

    public int getStyle() {
        return mStyle;
    }

    public boolean isImmediate() {
        return mImmediate;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isNeedLogin() {
        return mNeedLogin;
    }

    /** An immediate tip may interrupt the one shown. */
    @Override
    public boolean isSupportInterrupt() {
        // Same flag as isImmediate: setImmediate(true) also makes the tip able to interrupt, and
        // neither can be set without the other.
        return mImmediate;
    }

    @Override
    public boolean isPersistent() {
        return mPersistent;
    }

    @Override
    public int getValue() {
        return mTipType;
    }

    @Override
    public String getCode() {
        // Decimal text of the type; for example, type 12 gives "12", so two tips of equal type
        // have equal codes.
        return String.valueOf(mTipType);
    }

    @Override
    public String toString() {
        // Clickable and need-login are left out of this text.
        return "TipInfo{type=" + mTipType + ", style=" + mStyle + ", persistent=" + mPersistent + ", immediate="
                + mImmediate + "}";
    }
}
