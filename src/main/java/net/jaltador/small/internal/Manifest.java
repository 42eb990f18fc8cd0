package net.jaltador.small.internal;

import java.util.List;

import net.jaltador.small.data.Bundle;

/**
 * This class describes the info of bundle.json
 */
public class Manifest {
    /** json field of bundle.json */
    public String mBundleInfo;
    /**
     * Holds only bundles whose action is not -1, sorted by option.
     */
    public List<Bundle> mBundles;

}
