package com.norlelor.video.lib.share.flatbuffer;

/** SKELETON */
public class ItemMapParser {
}
