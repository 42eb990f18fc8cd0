package net.jaltador.small.outif;

/**
 * This JniHelper defines the APIs for Jni.
 */
public interface IJniHelper {

    void set64bitFlag(boolean is64bit);

    boolean get64bitFlag();

    /**
     * ABI name chosen for extraction, depending on version and isExtract.
     */
    String getExtractABI(int version, boolean isExtract);
}
