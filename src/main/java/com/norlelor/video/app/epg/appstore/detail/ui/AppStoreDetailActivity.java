/*
 * onCreate reads the package name, app id, download address and channel from the intent, starts
 * the store module and shows the install state. loadDetail then fetches the detail on a worker
 * thread and posts showDetail back to the main thread. showDetail may fill packageName and replace
 * downloadUrl, so what the button does depends on whether the detail has arrived. downloadManager
 * is set only while a download runs, which keeps another click from starting a second one. report
 * sends each download or install step to the store on a worker thread.
 */
package com.norlelor.video.app.epg.appstore.detail.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.appmanager.apk.ApkManager;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.appstore.detail.model.AppDetail;
import com.norlelor.video.app.epg.appstore.detail.model.AppDetailResponse;
import com.norlelor.video.app.epg.appstore.detail.request.DetailRequestManager;
import com.norlelor.video.app.epg.appstore.detail.util.CommonUtils;
import com.norlelor.video.app.epg.appstore.detail.util.PackageUtils;
import com.norlelor.video.app.epg.home.app.ResourceLauncher;
import com.norlelor.video.lib.framework.core.network.download.DownloadListener;
import com.norlelor.video.lib.framework.core.network.download.DownloadService;
import com.norlelor.video.lib.framework.core.network.download.GalaDownloadException;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadManager;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.api.AppStoreApi;
import com.tvos.appmanager.AppManager;
import com.tvos.appmanager.IAppManager;

import java.io.File;

/**
 * The app store's detail page of one app: its name, version, size, description and icon come from
 * the store's API through DetailRequestManager. The button opens the app when installed, else
 * installs the APK file at a local address through ApkManager, or downloads the APK from the
 * store's address (showing progress, with the store's download reports) and then installs it. It
 * holds the device's app manager that the store's package checks ask for.
 */
public class AppStoreDetailActivity extends QBaseActivity {
    private static final String TAG = "AppStoreDetailActivity";
    /**
     * Static and built from the application context on the first onCreate, so it outlives this
     * activity; getAppManager returns null until then.
     */
    private static IAppManager appManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String packageName;
    private String appId;
    private String downloadUrl;
    private AppDetail detail;
    private TextView stateView;
    private DownloadManager downloadManager;

    public static IAppManager getAppManager() {
        return appManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_appstore_detail);
        if (appManager == null) {
            appManager = new AppManager(getApplicationContext());
        }
        Intent intent = getIntent();
        packageName = intent.getStringExtra("packageName");
        appId = intent.getStringExtra("appId");
        downloadUrl = intent.getStringExtra("downloadUrl");
        // With no store module the request manager may never be built; loadDetail and report then
        // return without doing anything.
        AppStoreApi appStore = ModuleManager.getAppStoreManager();
        if (appStore != null) {
            appStore.init(this, appId, intent.getStringExtra("channelId"));
        }
        ((TextView) findViewById(R.id.epg_screen_title)).setText(TextUtils.isEmpty(packageName) ? appId : packageName);
        stateView = (TextView) findViewById(R.id.epg_screen_text);
        findViewById(R.id.eapps_detail_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrInstall();
            }
        });
        showState();
        loadDetail();
    }

    private void loadDetail() {
        final DetailRequestManager requests = DetailRequestManager.getInstance();
        if (requests == null || TextUtils.isEmpty(appId)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final AppDetailResponse response = requests.getAppDetail(appId, packageName, null, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread: a missing reply is only logged, and a
                        // finishing activity is not updated.
                        if (response == null || response.data == null) {
                            LogUtils.w(TAG, "no detail for app " + appId);
                        } else if (!isFinishing()) {
                            showDetail(response.data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the detail for report and the progress text, then fills the views; the size text
     * comes from formatFileSize, so a package_size of 2097152 shows as 2.0MB.
     */
    private void showDetail(AppDetail app) {
        detail = app;
        // The intent's package name wins and the detail only fills a gap, while a non-empty
        // download URL from the detail replaces the intent's.
        if (TextUtils.isEmpty(packageName)) {
            packageName = app.package_name;
        }
        if (!TextUtils.isEmpty(app.download_url)) {
            downloadUrl = app.download_url;
        }
        ((TextView) findViewById(R.id.epg_screen_title)).setText(app.name);
        ((TextView) findViewById(R.id.eapps_detail_info)).setText(getString(R.string.eapps_detail_info,
                app.version_name, CommonUtils.formatFileSize(String.valueOf(app.package_size))));
        ((TextView) findViewById(R.id.eapps_detail_desc)).setText(CommonUtils.toHalfWidth(app.app_desc));
        if (!TextUtils.isEmpty(app.logo_url)) {
            // The icon loads only when a logo URL is given. Success sets the bitmap on the
            // request's target view; failure is only logged, leaving the view as it was.
            ImageProviderFacade.getImageLoader().loadImage(new ImageRequest(app.logo_url, findViewById(R.id.eapps_detail_icon)), new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    ((ImageView) request.getTarget()).setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.w(TAG, "no icon " + request.getUrl() + ": " + e);
                }
            });
        }
        // Shown again because packageName may have just been filled from the detail.
        showState();
    }

    private void showState() {
        stateView.setText(PackageUtils.isInstalled(packageName) ? R.string.eapps_detail_installed : R.string.eapps_detail_not_installed);
    }

    private void openOrInstall() {
        // Checks run in order. An installed package is launched, and an address accepted by
        // PackageUtils.isAppPathInstalled is installed directly. An http address starts a download
        // only when none is running; in any other case the click does nothing.
        if (PackageUtils.isInstalled(packageName)) {
            ResourceLauncher.launchApp(this, packageName);
        } else if (!TextUtils.isEmpty(downloadUrl) && PackageUtils.isAppPathInstalled(downloadUrl)) {
            install(downloadUrl);
        } else if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http") && downloadManager == null) {
            download();
        }
    }

    private void install(String path) {
        // The report goes out before the attempt, so it is sent even when install throws; the
        // installing text appears only after install returns.
        report("install", path);
        try {
            new ApkManager(this).install(path);
            stateView.setText(R.string.eapps_detail_installing);
        } catch (Exception e) {
            LogUtils.e(TAG, "install " + path + " failed: " + e);
            stateView.setText(R.string.eapps_detail_install_failed);
        }
    }

    private void download() {
        // Assigned first so that openOrInstall sees a running download and ignores further clicks.
        downloadManager = DownloadService.getDownloader();
        DownloadRequest request = downloadManager.obtainRequest();
        request.setUrl(downloadUrl);
        // Two retries and a 5000 ms timeout; the file name is the MD5 of the URL plus .apk, so one
        // URL always maps to one file.
        request.setRetryCount(2);
        request.setFileName(MD5Util.MD5(downloadUrl) + ".apk");
        request.setTimeout(5 * 1000);
        report("startdown", downloadUrl);
        downloadManager.start(new DownloadListener() {
            @Override
            public void onStart() {
                stateView.setText(getString(R.string.eapps_detail_downloading, 0));
            }

            @Override
            public void onProgress(long downloaded, long total) {
                // Uses the downloader's total when positive, else the detail's package_size, else
                // 0, which shows 0%. For 5242880 of 10485760 bytes it shows 50, and multiplying
                // before dividing keeps small fractions from truncating to 0.
                long size = total > 0 ? total : detail != null ? detail.package_size : 0;
                stateView.setText(getString(R.string.eapps_detail_downloading, size > 0 ? (int) (downloaded * 100 / size) : 0));
            }

            @Override
            public void onSuccess(Object obj, String path) {
                // Cleared before installing so a later click can download again.
                downloadManager = null;
                report("enddown", path);
                install(path);
            }

            @Override
            public void onExisted(String path) {
                // a file left by an earlier download is fetched again, as the app's APK downloads do
                new File(path).delete();
                // Restarts with this same listener, so the new download reports here;
                // downloadManager stays set throughout.
                downloadManager.start(this);
            }

            @Override
            public void onError(GalaDownloadException exception) {
                downloadManager = null;
                LogUtils.e(TAG, "download " + downloadUrl + " failed: " + exception.getMessage());
                // The error message goes in the file slot; report then takes the file name from
                // downloadUrl and passes the message separately.
                report("downfail", exception.getMessage());
                stateView.setText(R.string.eapps_detail_download_failed);
            }

            @Override
            public void onCancel() {
                downloadManager = null;
                // Cancel restores the installed or not installed text instead of leaving a
                // progress percentage.
                showState();
            }
        });
    }

    /** Sends the store's report of a download or install step, off the main thread. */
    private void report(final String action, final String file) {
        // Does nothing without a request manager. Size and device id are read on the calling
        // thread before the worker runs, and size is null until the detail has arrived.
        final DetailRequestManager requests = DetailRequestManager.getInstance();
        if (requests == null) {
            return;
        }
        final String size = detail != null ? String.valueOf(detail.package_size) : null;
        final String deviceId = DetailRequestManager.getDeviceId();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // CommonUtils.getFileName keeps the part after the last slash; any action other
                // than the three named ones is reported as an install.
                String fileName = CommonUtils.getFileName(file);
                if ("startdown".equals(action)) {
                    requests.reportStartDown(packageName, fileName, size, appId, deviceId, null);
                } else if ("enddown".equals(action)) {
                    requests.reportEndDown(packageName, fileName, size, appId, deviceId, null);
                } else if ("downfail".equals(action)) {
                    requests.reportDownFail(packageName, CommonUtils.getFileName(downloadUrl), size, appId, deviceId, null, file);
                } else {
                    requests.reportInstall(packageName, fileName, size, appId, deviceId, null);
                }
            }
        });
    }
}
