/*
 * Plain interface with init, an availability check and an IXWalkPlugin getter.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.web;

import com.norlelor.video.crosswalkinterface.IXWalkPlugin;

public interface  XWalkPluginProvider{
    void init();

    IXWalkPlugin getXWalkPlugin();

    boolean isXWalkAvailable();
}
