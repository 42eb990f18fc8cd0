/*
 * Contract for deciding whether block sampling is enabled and needed.
 */
package com.qualafen.crashreporter.core.block;

public interface ISamplerStrategy {

    /**
     * @return 是否需要开启采样
     */
    boolean isNeedSampler();
    boolean isSamplerOpen();
}
