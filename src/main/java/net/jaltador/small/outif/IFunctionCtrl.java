package net.jaltador.small.outif;

/**
 * This controller defines the switches for the different function points:
 * 1. mixed version.
 * 2. the flag of loading bundles from App package or from external directory.
 */
public interface IFunctionCtrl {
    /**
     * Switch for the mixed-version function point.
     */
    boolean isMixVersion();

    void setMixVersion(boolean isMixVersion);

    /**
     * Determine whether load bundles from package (assets) or external directory (lib)
     * @return True: assets, false: lib.
     */
    boolean isLoadFromAssets();

    /**
     * Decides whether getInternalBundlePath reads an app-private directory or the native library
     * directory.
     */
    void setLoadFromAssets(boolean loadFromAssets);
}
