/*
 * Makes a new BaseBusinessInterface on each call, whose getInterface returns that same object.
 */
package com.norlelor.video.lib.share.ifimpl.data;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The data interface handed to the voice module.
 */
public class DataInterfaceFactory {
    public static BaseBusinessInterface create() {
        return new BaseBusinessInterface() {
            @Override
            public Object getInterface() {
                // this is the anonymous interface object, not the factory.
                return this;
            }
        };
    }
}
