/*
 * Holds the load-from-assets and mix-version flags in static fields, so every SmallFunctionCtrl
 * instance reads and writes the same values; both flags start out false.
 */
package net.jaltador.small.inner;

import net.jaltador.small.outif.IFunctionCtrl;

class SmallFunctionCtrl implements IFunctionCtrl{

    private static boolean sMixVersion = false;
    private static boolean sLoadFromAssets;

    @Override
    public boolean isLoadFromAssets() {
        return sLoadFromAssets;
    }

    @Override
    public void setLoadFromAssets(boolean isLoadFromAssets) {
        sLoadFromAssets = isLoadFromAssets;
    }

    @Override
    public boolean isMixVersion() {
        return sMixVersion;
    }

    @Override
    public void setMixVersion(boolean isMixVersion) {
        sMixVersion = isMixVersion;
    }
}
