/*
 * Three process-wide flags with no logic; volatile makes a write from one thread visible to
 * readers on others.
 */
package com.norlelor.video.lib.share.push;

/**
 * The page-update push's switches: whether its client code was loaded (pushEnabled), whether the
 * client runs (enabled), and whether the set-up was already tried (testMode).
 */
public class PushConfig {
    public static volatile boolean enabled = false;
    public static volatile boolean pushEnabled = false;
    public static volatile boolean testMode = false;
}
