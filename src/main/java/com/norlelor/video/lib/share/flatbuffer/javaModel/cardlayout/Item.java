package com.norlelor.video.lib.share.flatbuffer.javaModel.cardlayout;

/** SKELETON */
public class Item {
}
