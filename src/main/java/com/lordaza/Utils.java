package com.lordaza;

import android.support.annotation.Keep;

/**
 * Bridge to the "whitebox" library; on the JVM its calls go to WhiteboxStandIn (stubs/).
 */
@Keep
public class Utils {

    public static boolean saveData(Object context, String key, String content) {
        return WhiteboxStandIn.saveData(context, key, content);
    }

    public static String fetchData(Object context, String key) {
        return WhiteboxStandIn.fetchData(context, key);
    }

    public static String encryptData(Object context, String content) {
        return WhiteboxStandIn.encryptData(context, content);
    }

    public static String decryptData(Object context, String content) {
        return WhiteboxStandIn.decryptData(context, content);
    }
}
