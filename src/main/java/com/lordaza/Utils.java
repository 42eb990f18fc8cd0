package com.lordaza;

import android.support.annotation.Keep;

/**
 * Native bridge to the "whitebox" library; the library loads once when the class initializes.
 */
@Keep
public class Utils {

    public static native boolean saveData(Object context, String key, String content);

    public static native String fetchData(Object context, String key);

    public static native String encryptData(Object context, String content);

    public static native String decryptData(Object context, String content);

    static {
        System.loadLibrary("whitebox");
    }
}
