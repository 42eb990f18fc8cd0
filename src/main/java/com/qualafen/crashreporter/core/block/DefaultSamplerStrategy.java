/*
 * A strategy that is always open, whose only gate is a single isSampler check with rate 1 over
 * base 10000, made at construction.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.SamplerUtils;

public class DefaultSamplerStrategy implements ISamplerStrategy {
    private final boolean mIsNeedStrategy;
    private final int SAMPLER_RATE = 1;
    private final int SAMPLER_RATE_BASE = 10000;

    public DefaultSamplerStrategy() {
        mIsNeedStrategy = isSamplerOpen() && SamplerUtils.isSampler(SAMPLER_RATE, SAMPLER_RATE_BASE);
    }

    @Override
    public boolean isNeedSampler() {
        return mIsNeedStrategy;
    }

    @Override
    public boolean isSamplerOpen() {
        return true;
    }
}
