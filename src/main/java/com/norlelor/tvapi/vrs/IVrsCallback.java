package com.norlelor.tvapi.vrs;

import com.norlelor.video.api.IApiCallback;

/**
 * Callback of a VRS request; a null result is a success with an empty answer.
 */
public interface IVrsCallback<T> extends IApiCallback<T> {
}
