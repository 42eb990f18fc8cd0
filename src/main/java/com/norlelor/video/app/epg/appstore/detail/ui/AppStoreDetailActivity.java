package com.norlelor.video.app.epg.appstore.detail.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlelor.appmanager.apk.ApkManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.appstore.detail.util.PackageUtils;
import com.norlelor.video.app.epg.home.app.ResourceLauncher;
import com.norlelor.video.app.epg.utils.ScreenStarter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.api.AppStoreApi;
import com.tvos.appmanager.AppManager;
import com.tvos.appmanager.IAppManager;

/**
 * The app store's detail page of one app: opens it when installed, else installs the APK file
 * the card points to through ApkManager, or opens its download address. It holds the device's app
 * manager that the store's package checks ask for.
 */
public class AppStoreDetailActivity extends QBaseActivity {
    private static final String TAG = "AppStoreDetailActivity";
    private static IAppManager appManager;
    private String packageName;
    private String downloadUrl;
    private TextView stateView;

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
        downloadUrl = intent.getStringExtra("downloadUrl");
        AppStoreApi appStore = ModuleManager.getAppStoreManager();
        if (appStore != null) {
            appStore.init(this, intent.getStringExtra("appId"), intent.getStringExtra("channelId"));
        }
        ((TextView) findViewById(R.id.epg_screen_title)).setText(TextUtils.isEmpty(packageName) ? intent.getStringExtra("appId") : packageName);
        stateView = (TextView) findViewById(R.id.epg_screen_text);
        findViewById(R.id.eapps_detail_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrInstall();
            }
        });
        showState();
    }

    private void showState() {
        stateView.setText(PackageUtils.isInstalled(packageName) ? R.string.eapps_detail_installed : R.string.eapps_detail_not_installed);
    }

    private void openOrInstall() {
        if (PackageUtils.isInstalled(packageName)) {
            ResourceLauncher.launchApp(this, packageName);
        } else if (!TextUtils.isEmpty(downloadUrl) && PackageUtils.isAppPathInstalled(downloadUrl)) {
            try {
                new ApkManager(this).install(downloadUrl);
                stateView.setText(R.string.eapps_detail_installing);
            } catch (Exception e) {
                LogUtils.e(TAG, "install " + downloadUrl + " failed: " + e);
                stateView.setText(R.string.eapps_detail_install_failed);
            }
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            ScreenStarter.start(this, new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }
}
