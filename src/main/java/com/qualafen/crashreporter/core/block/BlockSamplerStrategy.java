/*
 * Decides once, at construction, whether this process samples blocks: the switch must be on and
 * SamplerUtils.isSampler must accept the rate and base parsed from the config string.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.SamplerUtils;

/**
 * BlockSamplerStrategy used to judge weather need start sample loop or not based on some rules
 */
public class BlockSamplerStrategy implements ISamplerStrategy {
    private static final String TAG = "BlockSamplerStrategy";
    private final boolean mIsSamplerOpen;
    private final boolean mIsNeedSampler;
    private int mBlockRate = 1;
    private int mBlockRateBase = 10000;

    public BlockSamplerStrategy(boolean isBlockOpen, String blockRate) {
        mIsSamplerOpen = isBlockOpen;
        try {
            // If parsing throws, the defaults of rate 1 and base 10000 stay in place.
            int[] res = SamplerUtils.analysisDecimal(blockRate);
            mBlockRate = res[0];
            mBlockRateBase = res[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fixed for the object's lifetime, so every later isNeedSampler call returns the same
        // answer.
        mIsNeedSampler = isSamplerOpen() && SamplerUtils.isSampler(mBlockRate, mBlockRateBase);
        DebugLog.d(TAG, "IsNeedSampler = " + mIsNeedSampler);
    }

    @Override
    public boolean isNeedSampler() {
        return mIsNeedSampler;
    }

    @Override
    public boolean isSamplerOpen() {
        return mIsSamplerOpen;
    }
}
