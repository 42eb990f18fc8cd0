package com.norlelor.video.lib.share.uikit2.card;

/** SKELETON */
public class ListCard {
}
