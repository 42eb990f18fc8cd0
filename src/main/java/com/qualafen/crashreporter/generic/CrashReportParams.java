/*
 * Mutable settings object with chained setters, as in new
 * CrashReportParams().setCrpo(...).setBlockSwitch(1). CrashReporter.init and the report code read
 * it. The defaults leave the block monitor off.
 */
package com.qualafen.crashreporter.generic;

/**
 * Settings of the crash reporter: the reporting platform and plugin (crpo, crplg) and the block
 * monitor's switch, threshold and sampling rate (a decimal such as "0.0001").
 */
public class CrashReportParams {
    private String mCrpo = "0";
    private String mCrplg = "";
    /**
     * 0 leaves the main looper unmonitored; any other value makes CrashReporter.init install the
     * block monitor.
     */
    private int mBlockSwitch = 0;
    private long mBlockThresholdMills = 500;
    /**
     * In the form that SamplerUtils.analysisDecimal takes: this default gives {1, 10000}, about
     * one draw in ten thousand.
     */
    private String mBlockSamplerRate = "0.0001";

    public String getCrpo() {
        return mCrpo;
    }

    public CrashReportParams setCrpo(String crpo) {
        mCrpo = crpo;
        return this;
    }

    public String getCrplg() {
        return mCrplg;
    }

    public CrashReportParams setCrplg(String crplg) {
        mCrplg = crplg;
        return this;
    }

    public int getBlockSwitch() {
        return mBlockSwitch;
    }

    public CrashReportParams setBlockSwitch(int blockSwitch) {
        mBlockSwitch = blockSwitch;
        return this;
    }

    public long getBlockThresholdMills() {
        return mBlockThresholdMills;
    }

    public CrashReportParams setBlockThresholdMills(long blockThresholdMills) {
        mBlockThresholdMills = blockThresholdMills;
        return this;
    }

    public String getBlockSamplerRate() {
        return mBlockSamplerRate;
    }

    public CrashReportParams setBlockSamplerRate(String blockSamplerRate) {
        mBlockSamplerRate = blockSamplerRate;
        return this;
    }
}
