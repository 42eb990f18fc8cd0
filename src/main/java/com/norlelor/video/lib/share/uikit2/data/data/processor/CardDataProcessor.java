package com.norlelor.video.lib.share.uikit2.data.data.processor;

/** SKELETON */
public class CardDataProcessor {
}
