package com.norlelor.video.lib.share.flatbuffer.javaModel.cardlayout;

/**
 * One item of a row of a card layout.
 */
public class Item {
}
