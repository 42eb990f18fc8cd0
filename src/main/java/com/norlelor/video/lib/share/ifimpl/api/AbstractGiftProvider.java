/*
 * Base for sign-in result callbacks: it stores the result class the caller expects, and
 * GiftApiProvider checks it before delivering a GiftActivityDetailResult.
 */
package com.norlelor.video.lib.share.ifimpl.api;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.api.IApiResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.api.IResultCallback;

/**
 * 签到
 */
public abstract class AbstractGiftProvider<T extends IApiResult> implements IResultCallback<T> {

    protected Class<T> resultClass;

    public AbstractGiftProvider (Class<T> resultClass) {
        this.resultClass = resultClass;
    }
}
