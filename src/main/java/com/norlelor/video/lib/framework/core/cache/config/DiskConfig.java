/*
 * A plain mutable holder with public fields and their defaults.
 */
package com.norlelor.video.lib.framework.core.cache.config;

/**
 * Settings of the disk layer: whether it is open, its size and file-count limits, and a custom
 * directory used in place of the app's files directory.
 */
public class DiskConfig {
    public boolean open = true;
    /**
     * 52428800 is 50 × 1024 × 1024.
     */
    public long maxSize = 52428800;
    public int maxFileCount = 1000;
    /**
     * Off by default, so customDir has no effect unless this flag is set.
     */
    public boolean useCustomDir;
    public String customDir;
}
