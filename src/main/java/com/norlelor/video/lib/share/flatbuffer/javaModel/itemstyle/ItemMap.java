package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

/** SKELETON */
public class ItemMap {
}
