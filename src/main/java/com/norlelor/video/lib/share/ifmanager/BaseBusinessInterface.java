/*
 * Common supertype that InterfaceFetcher stores, so a single map can hold every module's
 * interfaces.
 */
package com.norlelor.video.lib.share.ifmanager;

/**
 * Root of every business interface that the modules hand to each other; getInterface returns the
 * object that callers cast to the interface they asked for.
 */
public interface BaseBusinessInterface {
    Object getInterface();
}
