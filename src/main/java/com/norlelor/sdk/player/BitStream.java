/*
 * A mutable value holder whose fields all start at zero or false. equals and hashCode look only at
 * definition, codec, audio and dynamic range, so streams that differ only in benefit, control, vip
 * or preview times count as the same stream.
 */
package com.norlelor.sdk.player;

/**
 * One stream of a video: definition, video codec, audio type, dynamic range, and whether it is
 * a vip or preview (benefit) stream.
 */
public class BitStream {
    private int mDefinition;
    private int mCodecType;
    private int mAudioType;
    private int mDynamicRangeType;
    private int mBenefitType;
    private int mCtrlType;
    private boolean mIsVip;
    private int mDolbyPreviewTime;
    private int mVideoPreviewTime;

    public BitStream() {
    }

    /**
     * Sets only the definition; the other fields stay zero or false.
     */
    public BitStream(int definition) {
        mDefinition = definition;
    }

    public int getDefinition() {
        return mDefinition;
    }

    public void setDefinition(int definition) {
        mDefinition = definition;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public void setCodecType(int codecType) {
        mCodecType = codecType;
    }

    public int getAudioType() {
        return mAudioType;
    }

    public void setAudioType(int audioType) {
        mAudioType = audioType;
    }

    public int getDynamicRangeType() {
        return mDynamicRangeType;
    }

    public void setDynamicRangeType(int dynamicRangeType) {
        mDynamicRangeType = dynamicRangeType;
    }

    public int getBenefitType() {
        return mBenefitType;
    }

    public void setBenefitType(int benefitType) {
        mBenefitType = benefitType;
    }

    public int getCtrlType() {
        return mCtrlType;
    }

    public void setCtrlType(int ctrlType) {
        mCtrlType = ctrlType;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
    }

    public int getDolbyPreviewTime() {
        return mDolbyPreviewTime;
    }

    public void setDolbyPreviewTime(int dolbyPreviewTime) {
        mDolbyPreviewTime = dolbyPreviewTime;
    }

    /** Seconds of the stream a non-vip user may watch. */
    public int getVideoPreviewTime() {
        return mVideoPreviewTime;
    }

    public void setVideoPreviewTime(int seconds) {
        mVideoPreviewTime = seconds;
    }

    /**
     * Because instanceof is tested rather than getClass, an instance of a subclass can equal a
     * BitStream.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitStream)) {
            return false;
        }
        BitStream b = (BitStream) o;
        return mDefinition == b.mDefinition && mCodecType == b.mCodecType && mAudioType == b.mAudioType
                && mDynamicRangeType == b.mDynamicRangeType;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, and int overflow wraps; definition 2 with the
        // other fields 0 gives 2*31*31*31 = 59582. Changing any of the four while the stream sits
        // in a hash set or map leaves it filed under its old hash.
        return ((mDefinition * 31 + mCodecType) * 31 + mAudioType) * 31 + mDynamicRangeType;
    }

    @Override
    public String toString() {
        // Leaves out the control type and both preview times.
        return "BitStream{definition=" + mDefinition + ", codec=" + mCodecType + ", audio=" + mAudioType
                + ", dr=" + mDynamicRangeType + ", benefit=" + mBenefitType + ", vip=" + mIsVip + "}";
    }
}
