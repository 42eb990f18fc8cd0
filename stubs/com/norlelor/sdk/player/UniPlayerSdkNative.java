// Stand-in for the player sdk's native library (libgalauniplayersdk_jni): the JNI functions of UniPlayerSdk.
package com.norlelor.sdk.player;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The sdk's library side of UniPlayerSdk. Loading a module only records its name (the modules are
 * these stand-ins); initialize takes the device white list from the package config file it is
 * given (s_package_config_path, a JSON object whose "white_list" maps keys to values) into
 * WhiteList, and answers through UniPlayerSdk.postEventFromNative as the native code does. Media
 * are played by SdkMediaPlayerNative over NativeMediaPlayer.
 */
public final class UniPlayerSdkNative {
    private static final Set<String> sLoaded = new LinkedHashSet<>();
    private static Parameter sParams = Parameter.createInstance();
    private static String sEventId = "";

    private UniPlayerSdkNative() {
    }

    public static synchronized void loadLibrary(Context context, String module) {
        sLoaded.add(module);
    }

    public static synchronized Set<String> loadedLibraries() {
        return new LinkedHashSet<>(sLoaded);
    }

    static void init() {
    }

    static void setup(Object uniPlayerSdkRef) {
    }

    /** Reports the result to UniPlayerSdk: 1 = initialized, with no error. */
    static void initialize(Object uniPlayerSdkRef, Context context, Parameter param) {
        sParams = param != null ? param : Parameter.createInstance();
        loadWhiteList(sParams.getString("s_package_config_path", ""));
        try {
            Method m = UniPlayerSdk.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, SdkError.class);
            m.setAccessible(true);
            m.invoke(null, uniPlayerSdkRef, 1, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void loadWhiteList(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            JSONObject values = new JSONObject(text).optJSONObject("white_list");
            for (Iterator<String> keys = values != null ? values.keys() : null; keys != null && keys.hasNext(); ) {
                String key = keys.next();
                WhiteList.getInstance().put(key, values.getString(key));
            }
        } catch (IOException | JSONException e) {
            // a package config that cannot be read gives no white list values
        }
    }

    static void release() {
    }

    static String getVersion() {
        return "stand-in";
    }

    static IMedia correctMedia(IMedia media) {
        return media;
    }

    static MediaProfile getMediaProfile() {
        return new MediaProfile();
    }

    static void invokeParams(Parameter param) {
        if (param != null && param.contains("s_event_id")) {
            sEventId = param.getString("s_event_id");
        }
    }

    static String getBuildJsParams() {
        return sParams.getString("s_js_default_path", "");
    }

    static String getCurrentEventId() {
        return sEventId;
    }

    static String getLog(int type) {
        return "";
    }
}
