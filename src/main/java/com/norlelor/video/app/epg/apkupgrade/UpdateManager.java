/*
 * Singleton that runs the upgrade check along a fixed path: checkUpgrade calls the host update API
 * asynchronously, report moves the outcome onto the main thread, showDialog offers the new
 * version, download fetches the APK and install hands the file to ApkManager. The flags are plain
 * fields read elsewhere through the getters. showingDialog spans from show to dismiss, checked is
 * raised when a check starts, and upgrading spans from the download start to the install attempt,
 * an error or a cancel. resetUpdateState clears only showingDialog and checked, leaving
 * updateAvailable and upgrading as they were.
 */
package com.norlelor.video.app.epg.apkupgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norlelor.appmanager.apk.ApkManager;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.HostUpdateResult;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.plugin.AppVersionInfo;
import com.norlelor.video.app.epg.plugin.VersionComparator;
import com.norlelor.video.lib.framework.core.network.download.DownloadListener;
import com.norlelor.video.lib.framework.core.network.download.DownloadService;
import com.norlelor.video.lib.framework.core.network.download.GalaDownloadException;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeService;

/**
 * State of the app upgrade prompt: whether its dialog is up, so other pop-ups wait, whether this
 * run already checked, and whether that check found a new version.
 */
public class UpdateManager extends UpgradeService.UpgradeServiceAdapter {
    private static final String TAG = "UpdateManager";
    private static final UpdateManager INSTANCE = new UpdateManager();
    /**
     * Bound to the main looper so report can show dialogs and toasts from the API callback's
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showingDialog;
    private boolean checked;
    private boolean forceUpgrade;
    private boolean updateAvailable;
    private boolean upgrading;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowingDialog() {
        return showingDialog;
    }

    public void setShowingDialog(boolean showing) {
        showingDialog = showing;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** A hot restart checks again and starts with no dialog up. */
    public void resetUpdateState() {
        showingDialog = false;
        checked = false;
    }

    @Override
    public void setForceUpgrade(boolean isForce) {
        forceUpgrade = isForce;
    }

    @Override
    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    @Override
    public boolean isUpgrading() {
        return upgrading;
    }

    /**
     * Asks the app's upgrade API ("host_update"). A version newer than the app's marks the upgrade
     * item ("check_upgrade_event") and is offered in a dialog whose OK downloads its APK and
     * installs it; otherwise the user is told there is none, or that the check failed. The
     * listener hears success when a new version is there.
     */
    @Override
    public void checkUpgrade(final Context context, boolean isWait, final UpgradeListener listener) {
        // Set before the asynchronous call, so isChecked is already true while the first check is
        // still pending.
        checked = true;
        final String current = new AppVersionInfo().getAppVersion();
        ITVApi.hostUpdateApi().callAsync(new IApiCallback<HostUpdateResult>() {
            @Override
            public void onSuccess(HostUpdateResult result) {
                // Only a strictly newer server version counts; updateAvailable is left unchanged
                // when the call fails, which report handles by testing result first.
                updateAvailable = new VersionComparator().compare(result.version, current) > 0;
                report(context, result, listener);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "upgrade check failed: " + e);
                report(context, null, listener);
            }
        }, current, "", "", "", "", "", current);
    }

    /** On the main thread: a null result is a failed check. */
    private void report(final Context context, final HostUpdateResult result, final UpgradeListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Testing result as well keeps a stale true from an earlier check from opening the
                // dialog after a failed one.
                boolean found = result != null && updateAvailable;
                if (found) {
                    MessageBus.getInstance().post("check_upgrade_event");
                    showDialog(context, result);
                } else {
                    ToastUtils.showToast(context, result == null ? R.string.load_data_failed : R.string.epg_upgrade_latest, 3000);
                }
                // The listener is optional and hears exactly one of onSuccess or onFailure, after
                // the dialog or toast is shown.
                if (listener != null && found) {
                    listener.onSuccess();
                } else if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    private void showDialog(final Context context, final HostUpdateResult result) {
        // The content shows the new version and its tip. The button carries the upgrade-now text,
        // and its click both closes the dialog and starts the download.
        final ConfirmDialog dialog = AppCapabilityManager.getInstance().getSystemConfig().getGlobalDialog(context);
        dialog.setContent(context.getString(R.string.epg_upgrade_new_version, result.version, result.upTip),
                context.getString(R.string.epg_upgrade_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first runs the dismiss listener, clearing showingDialog
                        // before the download starts.
                        dialog.dismiss();
                        download(context, result.url);
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showingDialog = false;
            }
        });
        // The flag is raised just before show and cleared by the dismiss listener however the
        // dialog closes, so other pop-ups can wait on isShowingDialog.
        showingDialog = true;
        dialog.show();
    }

    private void download(final Context context, String url) {
        upgrading = true;
        DownloadManager downloader = DownloadService.getDownloader();
        downloader.obtainRequest().setUrl(url);
        // The file name is the MD5 of the URL plus .apk, so the same URL maps to the same file. A
        // finished earlier download then comes back through onExisted, which installs it without
        // fetching again.
        downloader.obtainRequest().setFileName(MD5Util.MD5(url) + ".apk");
        downloader.start(new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long downloaded, long total) {
            }

            @Override
            public void onSuccess(Object obj, String path) {
                install(context, path);
            }

            @Override
            public void onExisted(String path) {
                install(context, path);
            }

            @Override
            public void onError(GalaDownloadException exception) {
                // Failure and cancel both end the upgrading span; only failure tells the user.
                upgrading = false;
                LogUtils.e(TAG, "download failed: " + exception.getMessage());
                ToastUtils.showToast(context, R.string.eapps_detail_download_failed, 3000);
            }

            @Override
            public void onCancel() {
                upgrading = false;
            }
        });
    }

    /** ApkManager installs through a hidden platform method, which SDK 35 lacks (README). */
    private void install(Context context, String path) {
        // Cleared before the install attempt, so upgrading is false whether ApkManager succeeds or
        // throws; a throw is logged and toasted.
        upgrading = false;
        try {
            new ApkManager(context).install(path);
        } catch (Exception e) {
            LogUtils.e(TAG, "install " + path + " failed: " + e);
            ToastUtils.showToast(context, R.string.eapps_detail_install_failed, 3000);
        }
    }
}
