package com.norlelor.video.lib.share.uikit2.binding;

/** SKELETON */
public class ItemBinding {
    public static class BindingInfo {
    }

}
