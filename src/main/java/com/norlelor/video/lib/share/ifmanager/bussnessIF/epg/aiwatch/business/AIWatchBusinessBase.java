/*
 * Subclasses report support through isSupportAIWatch and enter the mode with an AnimType and a tab
 * name. getInterface returns this same object.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.aiwatch.business;

import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils.AnimType;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * Enters the AI watch mode from the home screen.
 */
public abstract class AIWatchBusinessBase implements BaseBusinessInterface {
    public abstract boolean isSupportAIWatch();

    /**
     * Nothing here makes callers check isSupportAIWatch before calling this method.
     */
    public abstract void enterAIWatch(AnimType animType, String tabName);

    @Override
    public Object getInterface() {
        return this;
    }
}
