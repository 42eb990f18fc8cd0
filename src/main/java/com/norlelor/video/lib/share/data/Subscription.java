package com.norlelor.video.lib.share.data;

/**
 * A request a callback subscribed to.
 */
public interface Subscription extends Disposable {
}
