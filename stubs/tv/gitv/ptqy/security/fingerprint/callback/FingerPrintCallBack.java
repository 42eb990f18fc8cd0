// Stand-in for the device fingerprint library's callback (tv.gitv.ptqy.security.fingerprint).
package tv.gitv.ptqy.security.fingerprint.callback;

/**
 * The end of a fingerprint request: the fingerprint, or why there is none.
 */
public interface FingerPrintCallBack {
    void onSuccess(String fingerPrint);

    void onFailed(String reason);
}
