/*
 * Runs the scan login. When the view is created it asks TVLoginTokenApi for a token, sending the
 * device model, and shows the token. It then polls CheckTokenLoginApi through checkTask on a
 * main-looper handler, with a pause between polls. The token field is the shared state: a poll
 * reschedules only while the token it checked is still the current one, and onDestroyView clears
 * the token and removes pending checks, so a destroyed view ends the loop. On success the auth
 * cookie and user id go to the account manager and the host activity finishes.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api.CheckTokenLoginApi;
import com.norlelor.tvapi.tv3.api.TVLoginTokenApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookie;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.LoginPingback;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * Scan login: the passport hands the TV a login token, the screen shows it for the phone app to
 * scan, and the screen asks the passport every few seconds whether the token has logged in; once
 * it has, the login cookie is kept and the login screen closes.
 */
public class LoginScanFragment extends BaseLoginFragment {
    private static final String TAG = "EPG/login/LoginScanFragment";
    /**
     * Delay in milliseconds before each poll. The next poll is scheduled only after the previous
     * answer arrives, so polls never overlap.
     */
    private static final long CHECK_INTERVAL = 2000;
    /**
     * Static, so every instance of the fragment shares the same two API objects.
     */
    private static final TVLoginTokenApi<ApiResultData> TOKEN_API = new TVLoginTokenApi<ApiResultData>(ApiResultData.class);
    private static final CheckTokenLoginApi<ApiResultAuthCookie> CHECK_API = new CheckTokenLoginApi<ApiResultAuthCookie>(ApiResultAuthCookie.class);

    /**
     * All view updates and re-polls are posted here, because the API callbacks can arrive on
     * another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tokenText;
    private TextView statusText;
    private String token;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkToken();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epg_fragment_scan_login, container, false);
        tokenText = (TextView) root.findViewById(R.id.epg_scan_login_token);
        statusText = (TextView) root.findViewById(R.id.epg_scan_login_status);
        LoginPingback.getInstance().sendLoginPageShow("tv_login", "scan", true, source);
        requestToken();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending check and nulling the token work together: a check already in
        // flight finds the token no longer equal to the one it asked about, and it does not
        // reschedule.
        handler.removeCallbacks(checkTask);
        token = null;
        super.onDestroyView();
    }

    private void requestToken() {
        statusText.setText(R.string.epg_scan_login_loading);
        TOKEN_API.callAsync(new IApiCallback<ApiResultData>() {
            @Override
            public void onSuccess(final ApiResultData result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer can arrive after the fragment is detached, or without a
                        // token. In either case nothing is shown and polling never starts.
                        if (!isAdded() || StringUtils.isEmpty(result.data)) {
                            return;
                        }
                        token = result.data;
                        tokenText.setText(token);
                        statusText.setText(R.string.epg_scan_login_tip);
                        handler.postDelayed(checkTask, CHECK_INTERVAL);
                    }
                });
            }

            @Override
            public void onException(final ApiException e) {
                // The pingback is sent from the callback thread; a null exception is reported with
                // an empty code.
                LoginPingback.getInstance().sendErrorPingback("scan", e != null ? e.getCode() : "", "TVLoginTokenApi", e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            statusText.setText(R.string.epg_scan_login_failed);
                        }
                    }
                });
            }
        }, Build.MODEL);
    }

    private void checkToken() {
        // The token is copied so that the reply can later be compared with the current one; if the
        // view was destroyed in between, the comparison fails.
        final String checking = token;
        if (checking == null) {
            return;
        }
        CHECK_API.callAsync(new IApiCallback<ApiResultAuthCookie>() {
            @Override
            public void onSuccess(final ApiResultAuthCookie result) {
                // No cookie means the phone has not confirmed the token yet. This is not an error,
                // so polling goes on.
                if (result.data == null || StringUtils.isEmpty(result.data.authcookie)) {
                    next();
                    return;
                }
                // The cookie and user id are stored directly in the callback, before anything is
                // posted, so the account is set even if the fragment is gone when the runnable
                // runs.
                ServiceManager.getAccountManager().setAuthCookie(result.data.authcookie);
                if (!StringUtils.isEmpty(result.data.uid)) {
                    ServiceManager.getAccountManager().updateUserId(result.data.uid);
                }
                LoginPingback.getInstance().sendLoginSuccessPingback("scan", source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // activity is the host captured in onAttach; finishing it closes the whole
                        // login screen.
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onException(ApiException e) {
                // not scanned yet (or no answer): ask again
                LogUtils.d(TAG, "token not logged in: ", e != null ? e.getCode() : "");
                next();
            }

            private void next() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: token A is being checked, then onDestroyView sets token to
                        // null. The reply finds that A does not equal null, nothing is posted, and
                        // the loop ends.
                        if (checking.equals(token)) {
                            handler.postDelayed(checkTask, CHECK_INTERVAL);
                        }
                    }
                });
            }
        }, checking);
    }
}
