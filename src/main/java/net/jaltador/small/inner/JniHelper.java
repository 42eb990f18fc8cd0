/*
 * One static bitness flag is written by set64bitFlag and read by getExtractABI, so the flag set
 * through any instance picks the ABI for all. Until it is set it is false, and 32-bit ABIs are
 * chosen.
 */
package net.jaltador.small.inner;

import android.os.Build;

import net.jaltador.small.outif.IJniHelper;

/**
 * The bitness of the installed host (from its native library path) picks the ABI whose native
 * libraries are extracted from the bundles. The flag is static, shared by every instance.
 */
class JniHelper implements IJniHelper {
    private static boolean s64bit = false;

    @Override
    public void set64bitFlag(boolean is64bit) {
        s64bit = is64bit;
    }

    @Override
    public boolean get64bitFlag() {
        return s64bit;
    }

    /**
     * From Lollipop (version 21) on, the first ABI of the host's bitness for extraction, else the
     * device's primary ABI; before Lollipop always the primary ABI.
     */
    @Override
    public String getExtractABI(int version, boolean isExtract) {
        // The version test guards SUPPORTED_64_BIT_ABIS and SUPPORTED_32_BIT_ABIS, which exist
        // from API 21; with isExtract false the primary ABI is always returned.
        if (version >= 21 && isExtract) {
            String[] abis = s64bit ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
            // On a device with no ABI of the host's bitness, this falls back to the primary ABI.
            if (abis != null && abis.length > 0) {
                return abis[0];
            }
        }
        return Build.CPU_ABI;
    }
}
