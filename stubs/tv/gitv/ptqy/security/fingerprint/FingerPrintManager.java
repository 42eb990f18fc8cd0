// Stand-in for the device fingerprint library (tv.gitv.ptqy.security.fingerprint.FingerPrintManager).
package tv.gitv.ptqy.security.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.security.MessageDigest;

import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

/**
 * Works out the device's fingerprint from what the device tells about itself: the SHA-256 of its
 * build and its Android id; the environment info is those values as JSON.
 */
public class FingerPrintManager {
    private static final FingerPrintManager sInstance = new FingerPrintManager();

    public static FingerPrintManager getInstance() {
        return sInstance;
    }

    public String getEnvInfo(Context context) {
        try {
            JSONObject env = new JSONObject();
            env.put("brand", Build.BRAND);
            env.put("model", Build.MODEL);
            env.put("device", Build.DEVICE);
            env.put("hardware", Build.HARDWARE);
            env.put("sdk", Build.VERSION.SDK_INT);
            env.put("android_id", androidId(context));
            return env.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the fingerprint and hands it to the callback, or tells the callback why it failed
     * and returns null.
     */
    public String getFingerPrint(Context context, FingerPrintCallBack callBack) {
        if (context == null) {
            if (callBack != null) {
                callBack.onFailed("no context");
            }
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(getEnvInfo(context).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            String fingerPrint = sb.toString();
            if (callBack != null) {
                callBack.onSuccess(fingerPrint);
            }
            return fingerPrint;
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFailed(e.toString());
            }
            return null;
        }
    }

    private static String androidId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
