/*
 * An item of fixed type 2004 whose width is always -1, whatever bindModel derives.
 */
package com.norlelor.video.lib.share.uikit2.item;

public class BlankItem extends BaseCardItem {
    @Override
    public int getType() {
        return 2004;
    }

    @Override
    public int getWidth() {
        return -1;
    }
}
