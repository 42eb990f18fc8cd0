/*
 * Returns the processor count with a floor of two: one core gives 2, eight give 8.
 */
package net.jaltador.small.util;

/**
 * Sizes of the loader's worker pools.
 */
public final class SystemUtils {

    /**
     * One IO thread per processor, at least two.
     */
    public static int getMaxIoThreadCount() {
        return Math.max(2, Runtime.getRuntime().availableProcessors());
    }
}
