package com.norlelor.video.lib.share.data;

/**
 * A running request that can be let go.
 */
public interface Disposable {
}
