/*
 * Contract for one VRS request kind, called synchronously or asynchronously with a callback, a
 * platform and positional url values.
 */
package com.norlelor.tvapi.vrs.core;

import com.norlelor.tvapi.type.PlatformType;
import com.norlelor.tvapi.vrs.IVrsCallback;

/**
 * A VRS request of one kind, sent for a platform with the caller's values.
 */
public interface IPushVideoServer<T> {
    void callSync(IVrsCallback<T> callback, PlatformType platform, String... params);

    void call(IVrsCallback<T> callback, PlatformType platform, String... params);
}
