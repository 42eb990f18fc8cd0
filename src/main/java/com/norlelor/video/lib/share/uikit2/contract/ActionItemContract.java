/*
 * Contract for an item that exposes its own action payload as a string.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * An item whose click action takes a payload of its own.
 */
public interface ActionItemContract {

    interface Item {
        String getActionPayload();
    }
}
