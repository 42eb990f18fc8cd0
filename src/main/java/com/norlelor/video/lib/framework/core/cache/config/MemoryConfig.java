/*
 * A plain mutable holder whose public fields carry their defaults.
 */
package com.norlelor.video.lib.framework.core.cache.config;

/**
 * Settings of the memory layer: whether it is open and how many entries it keeps.
 */
public class MemoryConfig {
    public boolean open = true;
    public int maxSize = 200;
}
