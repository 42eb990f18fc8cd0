/*
 * Checks a server for newer plugin bundles, downloads them, preloads them through the plugin
 * framework and saves the result so the upgraded plugins are used after the next start.
 * checkUpgrade is the entry point: it wipes stored plugin state when mixing is disabled or the
 * host app changed, then, if plugins loaded, calls requestUpgrade and schedules a daily repeat on
 * a main-thread handler. The API callback filters bundles with isUpgradeAllowed and isNeedUpdate,
 * builds upgradeInfos through needsUpdate and starts one download per bundle. The download
 * listener counts successes and errors against needUpgradeCount, schedules a retry or calls
 * preloadDownloadedPlugins, and the proxy preload callback verifies the bundles and saves
 * versions, JSON and tip.
 */
package com.norlelor.video.app.epg;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PluginUpdateResult;
import com.norlelor.tvapi.tv3.result.model.PluginBundle;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.plugin.AppVersionInfo;
import com.norlelor.video.app.epg.plugin.PluginFileManager;
import com.norlelor.video.app.epg.plugin.PluginLoadState;
import com.norlelor.video.app.epg.plugin.PluginStateStore;
import com.norlelor.video.app.epg.plugin.UpgradeEnvironment;
import com.norlelor.video.app.epg.plugin.VersionComparator;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.download.DownloadListener;
import com.norlelor.video.lib.framework.core.network.download.DownloadService;
import com.norlelor.video.lib.framework.core.network.download.GalaDownloadException;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadManager;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadRequest;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.JsonUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin.PluginPreloader;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance, reached through getInstance; its fields hold the state of the current
 * upgrade round and are read and written by the API callback, the download listener and the
 * preload proxy.
 */
public class BundleDownload {
    /**
     * Number of bundles to download this round, taken from upgradeInfos after it is built; the
     * download callbacks compare their counts with it to detect the end of a round.
     */
    private int needUpgradeCount = 0;
    /**
     * Counts onSuccess and onExisted callbacks; startDownload resets it to 0 before each round or
     * retry.
     */
    private int successCount = 0;
    private int errorCount = 0;
    /**
     * Server result serialized after its response fields are nulled; handed to the preloader and
     * saved once verification passes.
     */
    private String bundleJson = "";
    private Handler handler = null;
    /**
     * Versions reported by the plugin provider when the request is built; stays null until
     * buildVersionParams runs, and isUpgradeAllowed rejects everything while it is null.
     */
    private Map<String, String> bundleVersions;
    private String upgradeTip = "";
    /**
     * Maps uri to server version for every bundle that passed needsUpdate's null check, downloaded
     * or not; verifyBundles checks each key and preload success saves each entry.
     */
    private Map<String, String> upgradedVersions;
    /**
     * Raised by failed preload callbacks and set to 3 on success; reaching 3 ends the loop in
     * preloadDownloadedPlugins.
     */
    private int preLoadTryCount = 0;
    private List<UpdateInfo> upgradeInfos = new ArrayList();
    /**
     * Holds the save path of the app_epg download, not a download id; empty means no app_epg
     * bundle was downloaded this round.
     */
    private String appEpgDownloadId = "";
    /**
     * Set when a retry is posted, so each round posts the retry task at most once.
     */
    private boolean retryScheduled = false;

    private BundleDownload() {
        this.upgradedVersions = new HashMap();
        // Bound to the main looper, so the daily check and the retry task run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static BundleDownload getInstance() {
        return InstanceHolder.instance;
    }

    public void checkUpgrade() {
        Log.d("BundleDownload", "check upgrade");
        // When upgrades are disabled nothing is cleared, requested or scheduled.
        if (new UpgradeEnvironment().isUpgradeEnabled(AppRuntimeEnv.get().getApplicationContext())) {
            if (new PluginStateStore().isMixDisabled(AppRuntimeEnv.get().getApplicationContext())) {
                Log.d("BundleDownload", "mix can not run");
                clearPlugins(AppRuntimeEnv.get().getApplicationContext());
                return;
            }
            Log.d("BundleDownload", "mix can run");
            // Runs before the load check, so stale plugin files and state are removed even when
            // loading failed.
            applyLoadedPlugins(AppRuntimeEnv.get().getApplicationContext());
            if (new PluginLoadState().isLoadSucceeded(AppRuntimeEnv.get().getApplicationContext())) {
                requestUpgrade();
                // 86400000 ms is 24 hours; dailyCheckTask then keeps reposting itself.
                this.handler.postDelayed(this.dailyCheckTask, 86400000);
                return;
            }
            Log.d("BundleDownload", "plugin load failed");
            HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("t", "11").addItem("ct", "170830_small_loaded_failed").post();
        }
    }

    /**
     * When the host app was upgraded, resets upgrade state, clears all plugin data and stores the
     * current app and build versions; otherwise clears plugin data only if at least one bundle
     * count is saved.
     */
    private void applyLoadedPlugins(Context context) {
        PluginStateStore helper = new PluginStateStore();
        if (new PluginLoadState().isHostUpgraded(context)) {
            helper.resetUpgradeState(context);
            clearPlugins(context);
            savePluginState(context);
        } else if (helper.getSavedBundleCount(context) > 0) {
            clearPlugins(context);
        }
    }

    /**
     * Saves a null bundle JSON under the compatible version, clears saved bundle versions, deletes
     * the upgrade file, zeroes the fail and preload counters, drops the upgrade flag and empties
     * the download, unzip, backup and temp directories.
     */
    private void clearPlugins(Context context) {
        Log.d("BundleDownload", "clear ");
        PluginStateStore helper = new PluginStateStore();
        helper.saveBundleJson(context, new UpgradeEnvironment().getCompatibleVersion(), null);
        helper.clearBundleVersions(context);
        PluginFileManager finder = new PluginFileManager();
        File file = finder.getUpgradeFile(context);
        if (file != null && file.exists()) {
            file.delete();
        }
        new PluginStateStore().setLoadFailCount(context, 0);
        new PluginStateStore().setUpgradeFlag(context, false);
        helper.setPreloadCount(context, 0);
        finder.clearDownloadDir(context);
        finder.clearUnzipDir(context);
        finder.clearBackupDir(context);
        finder.clearTempDir(context);
    }

    private void savePluginState(Context context) {
        Log.d("BundleDownload", "save ");
        AppVersionInfo versionHelper = new AppVersionInfo();
        PluginStateStore helper = new PluginStateStore();
        helper.saveAppVersion(context, versionHelper.getAppVersion());
        helper.saveBuildVersion(context, versionHelper.getBuildVersion());
    }

    /**
     * Returns the new value, which callers compare with needUpgradeCount; the method is
     * synchronized so two callers can't both read the same old count.
     */
    private synchronized int incrementSuccessCount() {
        int i;
        i = this.successCount + 1;
        this.successCount = i;
        return i;
    }

    private synchronized int incrementErrorCount() {
        int i;
        i = this.errorCount + 1;
        this.errorCount = i;
        return i;
    }

    /**
     * True only when every uri in upgradedVersions is marked verified; an empty map passes.
     */
    private boolean verifyBundles(Context context) {
        PluginStateStore helper = new PluginStateStore();
        for (String key : this.upgradedVersions.keySet()) {
            if (!helper.isBundleVerified(context, key)) {
                Log.d("BundleDownload", "bundle verify state is false");
                return false;
            }
        }
        return true;
    }

    /**
     * Reserves 10 MB per plugin: with 4 plugins the reserve is 40, so 35 MB available returns
     * false and 40 returns true.
     */
    private boolean hasEnoughStorage(int i) {
        Log.d("BundleDownload", "checkStartCondition plugin count = " + i);
        boolean flag = false;
        int availableSize = DeviceUtils.getAvailableInternalMemorySize();
        int reservedSize = i * 10;
        Log.d("BundleDownload", "availableInternalMemorySize -> " + availableSize + "M, reservedSpaceSize -> " + reservedSize + "M");
        if (availableSize >= reservedSize) {
            flag = true;
        }
        Log.d("BundleDownload", "check start condition flag = " + flag);
        return flag;
    }

    /**
     * Reached only when the success count equals needUpgradeCount; the pingback reports that count
     * plus one.
     */
    private void preloadDownloadedPlugins() {
        HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("plugin_download_success", new StringBuilder().append(this.successCount + 1).toString()).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_count").post();
        PluginPreloader preLoader = ServiceManager.getPluginPreloader();
        // keeps preloading until a preload callback raises the try count to 3
        while (this.preLoadTryCount < 3) {
            // successCount equals the number of downloaded plugins here, so the storage reserve
            // scales with them.
            if (hasEnoughStorage(this.successCount)) {
                preLoader.preload((Application) AppRuntimeEnv.get().getApplicationContext(), this.bundleJson, createPreLoadCallback());
            } else {
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_PRE_LOAD_PINGBACK).addItem("t", "11").addItem("ct", "170830_no_storage_preload").post();
                // Out of space ends preloading at once and reports the failure to the preloader.
                preLoader.reportPreloadFailure("no_storage_for_preload");
                return;
            }
        }
    }

    // the callback interface belongs to the plugin framework, so it is implemented through a proxy
    private Object createPreLoadCallback() {
        Class cls = null;
        try {
            // The interface is looked up by name at run time; if the lookup fails the stack trace
            // is printed and cls stays null.
            cls = Class.forName("net.jaltador.small.outif.SetUpInfo$IPreLoadCallback");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Every call on the returned proxy goes to a new PreLoadInvocationHandler, which
        // dispatches by method name.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{cls}, new PreLoadInvocationHandler());
    }

    /**
     * Rejects a null list, a missing local version map, any bundle with action 0, and any bundle
     * older than the locally reported version of the same uri; unknown uris are skipped. Example:
     * local 2.1, server 2.0 compares below zero, so the whole list is refused.
     */
    private boolean isUpgradeAllowed(List<PluginBundle> list) {
        if (list == null) {
            return false;
        }
        if (this.bundleVersions == null) {
            return false;
        }
        VersionComparator comparator = new VersionComparator();
        for (PluginBundle pluginBundle : list) {
            if (pluginBundle.action == 0) {
                Log.e("BundleDownload", "do nothing");
                return false;
            } else if (this.bundleVersions.containsKey(pluginBundle.uri)) {
                if (comparator.compare(pluginBundle.version, this.bundleVersions.get(pluginBundle.uri)) < 0) {
                    Log.e("BundleDownload", "not full plugin upgrade rule");
                    return false;
                }
            } else {
                continue;
            }
        }
        return true;
    }

    /**
     * Records the server version in upgradedVersions before comparing; a bundle with no installed
     * version, or an installed version that compares lower, needs a download. Both sides are
     * lowercased for the comparison.
     */
    private boolean needsUpdate(PluginBundle pluginBundle) {
        if (pluginBundle.uri == null || pluginBundle.version == null) {
            return false;
        }
        this.upgradedVersions.put(pluginBundle.uri, pluginBundle.version);
        String oldVersion = new PluginStateStore().getInstalledVersions(AppRuntimeEnv.get().getApplicationContext()).get(pluginBundle.uri);
        Log.d("BundleDownload", "uri = " + pluginBundle.uri + ", new version = " + pluginBundle.version + ", old version = " + oldVersion);
        if (oldVersion == null || oldVersion.isEmpty()) {
            return true;
        }
        if (new VersionComparator().compare(oldVersion.toLowerCase(), pluginBundle.version.toLowerCase()) < 0) {
            return true;
        }
        // The bundle object is rewritten to the installed version, and because requestUpgrade
        // serializes the bundles after this loop, bundleJson carries the installed version.
        // Example: installed 1.3, server 1.2 gives false and the bundle reads 1.3.
        pluginBundle.version = oldVersion;
        Log.d("BundleDownload", "update bundle uri = " + pluginBundle.uri + ", bundle version = " + pluginBundle.version);
        return false;
    }

    /**
     * Builds uri:version pairs joined by commas with no trailing comma, such as a:1.0,b:2.0 for
     * two entries in map iteration order; returns an empty string when the provider gives null. It
     * also stores bundleVersions, and since it runs as a call argument, that happens before any
     * callback.
     */
    private String buildVersionParams() {
        String requestStr = "";
        this.bundleVersions = AppCapabilityManager.getInstance().getPluginProvider().getBundleVersions();
        if (this.bundleVersions != null) {
            Iterator it = this.bundleVersions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (it.hasNext()) {
                    requestStr = requestStr + ((String) entry.getKey()) + ":" + ((String) entry.getValue()) + ",";
                } else {
                    requestStr = requestStr + ((String) entry.getKey()) + ":" + ((String) entry.getValue());
                }
            }
            Log.d("BundleDownload", "request string = " + requestStr);
        }
        return requestStr;
    }

    /**
     * Compares against the saved upgraded versions: an empty map, a bundle with null version, an
     * unknown uri or a higher server version each returns true at once; a list where every bundle
     * is equal or older returns false.
     */
    private boolean isNeedUpdate(List<PluginBundle> list) {
        Log.d("BundleDownload", "is need update");
        Map map = new PluginStateStore().getUpgradedVersions(AppRuntimeEnv.get().getApplicationContext());
        for (String key : (Set<String>) map.keySet()) {
            Log.d("BundleDownload", "key/value = " + key + "/" + ((String) map.get(key)));
        }
        Log.d("BundleDownload", "map size = " + map.size());
        if (map.size() == 0) {
            Log.d("BundleDownload", "map is empty");
            return true;
        }
        VersionComparator comparator = new VersionComparator();
        for (int i = 0; i < list.size(); i++) {
            Log.d("BundleDownload", "key/value = " + list.get(i).uri + "/" + list.get(i).version);
            if (list.get(i).version == null) {
                Log.d("BundleDownload", "delete plugin");
                return true;
            } else if (!map.containsKey(list.get(i).uri)) {
                Log.d("BundleDownload", "add plugin");
                return true;
            } else if (comparator.compare(list.get(i).version, (String) map.get(list.get(i).uri)) > 0) {
                Log.d("BundleDownload", "upgrade plugin");
                return true;
            } else {
                Log.d("BundleDownload", "no upgrade plugin");
            }
        }
        // an empty bundle list counts as needing an update
        return list.isEmpty();
    }

    /**
     * Resets both counters, then starts one download manager per entry, all reporting to the
     * shared downloadCallback. The file name is packageName.version.apk in the download directory;
     * the buffer is 204800 bytes (200 KB), with 2 retries and the md5 attached.
     */
    private void startDownload(List<UpdateInfo> list) {
        this.successCount = 0;
        this.errorCount = 0;
        PluginFileManager fileFinder = new PluginFileManager();
        for (UpdateInfo info : list) {
            String name = info.packageName + "." + info.version + ".apk";
            DownloadManager downloadManager = DownloadService.createManager();
            DownloadRequest request = downloadManager.createRequest();
            request.setUrl(info.downloadUrl);
            request.setBufferSize(204800);
            request.setSavePath(fileFinder.getDownloadDir(AppRuntimeEnv.get().getApplicationContext()).getPath() + File.separator + name);
            Log.d("BundleDownload", "download name = " + name);
            if (info.uri.equals("app_epg")) {
                // The path is kept so the config inside the app_epg package can be installed after
                // a successful preload.
                this.appEpgDownloadId = request.getSavePath();
            }
            request.setRetryCount(2);
            request.setMd5(info.md5);
            downloadManager.start(this.downloadCallback);
        }
    }

    /**
     * Posts a request pingback, then calls the plugin update API asynchronously with the local
     * version string and build version; results arrive in the callback below.
     */
    private void requestUpgrade() {
        Log.d("BundleDownload", "request");
        HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_request").post();
        ITVApi.pluginUpdateApi().callAsync(new IApiCallback<PluginUpdateResult>() {
            @Override
            public void onSuccess(PluginUpdateResult pluginUpdateResult) {
                Log.d("BundleDownload", "plugin update success");
                // A null result or an empty bundle list ends the round without downloads, so
                // isNeedUpdate never sees an empty list from here.
                if (pluginUpdateResult == null || pluginUpdateResult.bundles == null || pluginUpdateResult.bundles.size() == 0) {
                    Log.d("BundleDownload", "pluginUpdateResult or bundles is null");
                    HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_result_null").post();
                } else if (BundleDownload.this.isUpgradeAllowed(pluginUpdateResult.bundles) && BundleDownload.this.isNeedUpdate(pluginUpdateResult.bundles)) {
                    int i;
                    PluginStateStore helper = new PluginStateStore();
                    // Persistent upgrade and verify state is reset before the new round starts.
                    helper.resetUpgradeState(AppRuntimeEnv.get().getApplicationContext());
                    helper.clearVerifyStates(AppRuntimeEnv.get().getApplicationContext());
                    // Clearing is needed because needsUpdate and the loop below only add entries,
                    // so leftovers from an earlier round would be verified and saved again.
                    if (BundleDownload.this.upgradedVersions.size() > 0) {
                        Log.d("BundleDownload", "clear cache upgrade bundles");
                        BundleDownload.this.upgradedVersions.clear();
                    }
                    if (BundleDownload.this.upgradeInfos.size() > 0) {
                        Log.d("BundleDownload", "clear need upgrade bundles");
                        BundleDownload.this.upgradeInfos.clear();
                    }
                    for (PluginBundle pluginBundle : pluginUpdateResult.bundles) {
                        Log.d("BundleDownload", "bundle uri/version = " + pluginBundle.uri + "/" + pluginBundle.version);
                        if (BundleDownload.this.needsUpdate(pluginBundle)) {
                            UpdateInfo info = new UpdateInfo();
                            info.uri = pluginBundle.uri;
                            info.packageName = pluginBundle.pkg;
                            info.md5 = pluginBundle.md5;
                            info.version = pluginBundle.version;
                            info.downloadUrl = pluginBundle.url;
                            BundleDownload.this.upgradeInfos.add(info);
                        }
                    }
                    // An empty tip leaves the previous upgradeTip in place.
                    if (!StringUtils.isEmpty(pluginUpdateResult.upTip)) {
                        BundleDownload.this.upgradeTip = pluginUpdateResult.upTip;
                        Log.d("BundleDownload", "upgrade tip = " + BundleDownload.this.upgradeTip);
                    }
                    // These response fields are cleared before serialization so their values don't
                    // go into bundleJson.
                    pluginUpdateResult.code = null;
                    pluginUpdateResult.msg = null;
                    pluginUpdateResult.response = null;
                    pluginUpdateResult.upTip = null;
                    pluginUpdateResult.uuid = null;
                    pluginUpdateResult.version = null;
                    String data = JsonUtils.toJson(pluginUpdateResult);
                    Log.d("BundleDownload", "data = " + data);
                    // An empty serialization keeps the previous bundleJson.
                    if (!StringUtils.isEmpty(data)) {
                        BundleDownload.this.bundleJson = data;
                        Log.d("BundleDownload", "json data = " + BundleDownload.this.bundleJson);
                    }
                    BundleDownload.this.needUpgradeCount = BundleDownload.this.upgradeInfos.size();
                    Log.d("BundleDownload", "need upgrade count = " + BundleDownload.this.needUpgradeCount);
                    // With zero bundles to download no callback arrives, so no preload starts and
                    // the try count is left as it was.
                    if (BundleDownload.this.needUpgradeCount > 0) {
                        BundleDownload.this.preLoadTryCount = 0;
                    }
                    for (i = 0; i < BundleDownload.this.upgradeInfos.size(); i++) {
                        // Pending versions are keyed by package name, not by uri.
                        helper.savePendingVersion(AppRuntimeEnv.get().getApplicationContext(), BundleDownload.this.upgradeInfos.get(i).packageName, BundleDownload.this.upgradeInfos.get(i).version);
                    }
                    HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("plugin_upgrade_info", BundleDownload.this.bundleJson).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_info").post();
                    // Cleared per round so a path or retry flag from an earlier round is not
                    // reused.
                    BundleDownload.this.appEpgDownloadId = "";
                    BundleDownload.this.retryScheduled = false;
                    BundleDownload.this.startDownload(BundleDownload.this.upgradeInfos);
                } else {
                    Log.d("BundleDownload", "no need update");
                    HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_no_need").post();
                }
            }

            @Override
            public void onException(ApiException e) {
                Log.d("BundleDownload", "plugin update exception = " + e);
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("upgrade_request_exception", e.getCode()).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_exception").post();
            }
        }, buildVersionParams(), new AppVersionInfo().getBuildVersion());
    }

    /**
     * Reposts itself before requesting, so a check runs every 24 hours.
     */
    private final Runnable dailyCheckTask = new Runnable() {
        @Override
        public void run() {
            BundleDownload.this.handler.postDelayed(this, 86400000);
            BundleDownload.this.requestUpgrade();
        }
    };
    /**
     * Restarts downloads for the whole upgradeInfos list, including bundles that already
     * succeeded; startDownload resets the counters first.
     */
    private final Runnable retryDownloadTask = new Runnable() {
        @Override
        public void run() {
            BundleDownload.this.startDownload(BundleDownload.this.upgradeInfos);
        }
    };
    /**
     * Shared by every download manager, so the counts cover all downloads of the round.
     */
    DownloadListener downloadCallback = new DownloadListener() {
        @Override
        public void onSuccess(Object obj, String str) {
            Log.d("BundleDownload", "on success callback mNeedUpgradeCount/mCount = " + BundleDownload.this.needUpgradeCount + "/" + BundleDownload.this.successCount);
            // Example with needUpgradeCount 3: three successes make the third increment return 3
            // and preloading starts. With success, error, success, the last callback sees 2 plus 1
            // equal to 3 with an error present, so a retry is posted after 300000 ms (5 minutes).
            if (BundleDownload.this.incrementSuccessCount() == BundleDownload.this.needUpgradeCount) {
                Log.d("BundleDownload", "clear bundle verify onSuccess = " + new PluginStateStore().clearBundleVerify(AppRuntimeEnv.get().getApplicationContext()));
                BundleDownload.this.preloadDownloadedPlugins();
            } else if (!BundleDownload.this.retryScheduled && BundleDownload.this.errorCount > 0 && BundleDownload.this.successCount + BundleDownload.this.errorCount == BundleDownload.this.needUpgradeCount) {
                BundleDownload.this.handler.postDelayed(BundleDownload.this.retryDownloadTask, 300000);
                BundleDownload.this.retryScheduled = true;
            }
        }

        @Override
        public void onError(GalaDownloadException galaDownloadException) {
            Log.d("BundleDownload", "on onError callback mNeedUpgradeCount/mCount/error = " + BundleDownload.this.needUpgradeCount + "/" + BundleDownload.this.errorCount + "/" + galaDownloadException.getErrorCode());
            // When a retry is already scheduled, short-circuiting skips the increment. Otherwise
            // an error raises errorCount only. A retry is scheduled once per
            // request, because only requestUpgrade clears retryScheduled.
            if (BundleDownload.this.retryScheduled || BundleDownload.this.incrementErrorCount() + BundleDownload.this.successCount != BundleDownload.this.needUpgradeCount) {
                // A pingback is posted only when the round isn't complete yet or a retry is
                // already pending; an error that completes the round schedules the retry without
                // one.
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_UPGRADE_INFO_PINGBACK).addItem("plugin_download_error", galaDownloadException.getMessage()).addItem("t", "11").addItem("ct", "170830_plugins_upgrade_download_exception").post();
                return;
            }
            // 300000 ms is 5 minutes.
            BundleDownload.this.handler.postDelayed(BundleDownload.this.retryDownloadTask, 300000);
            BundleDownload.this.retryScheduled = true;
        }

        // A file already present at the save path counts as a success, with the same completion
        // and retry rules as onSuccess.
        @Override
        public void onExisted(String str) {
            Log.d("BundleDownload", "on existed callback mNeedUpgradeCount/mCount = " + BundleDownload.this.needUpgradeCount + "/" + BundleDownload.this.successCount);
            if (BundleDownload.this.incrementSuccessCount() == BundleDownload.this.needUpgradeCount) {
                Log.d("BundleDownload", "clear bundle verify onExisted =" + new PluginStateStore().clearBundleVerify(AppRuntimeEnv.get().getApplicationContext()));
                BundleDownload.this.preloadDownloadedPlugins();
            } else if (!BundleDownload.this.retryScheduled && BundleDownload.this.errorCount > 0 && BundleDownload.this.successCount + BundleDownload.this.errorCount == BundleDownload.this.needUpgradeCount) {
                BundleDownload.this.handler.postDelayed(BundleDownload.this.retryDownloadTask, 300000);
                BundleDownload.this.retryScheduled = true;
            }
        }

        @Override
        public void onStart() {
            Log.d("BundleDownload", "start download");
        }

        @Override
        public void onCancel() {
            Log.d("BundleDownload", "cancel download");
        }

        @Override
        public void onProgress(long downloaded, long total) {
        }
    };

    /**
     * The instance is created when getInstance first loads this holder class, and the JVM runs
     * class initialization only once.
     */
    private static class InstanceHolder {
        private static final BundleDownload instance = new BundleDownload();
    }

    /**
     * One bundle to download, with fields copied from its PluginBundle in requestUpgrade.
     */
    class UpdateInfo {
        public String downloadUrl;
        public String md5;
        public String packageName;
        public String uri;
        public String version;

        UpdateInfo() {
        }
    }

    /**
     * Receives every call made on the preload callback proxy and dispatches by method name; any
     * other method name does nothing and returns null.
     */
    private class PreLoadInvocationHandler implements InvocationHandler {
        private PreLoadInvocationHandler() {
        }

        @Override
        public Object invoke(Object obj, Method method, Object[] objArr) {
            // A completed preload is accepted only if verifyBundles passes; otherwise it counts as
            // a failed try.
            if (method.getName().equals("onPreLoadCompleted")) {
                Log.d("BundleDownload", "preload completed");
                if (BundleDownload.this.verifyBundles(AppRuntimeEnv.get().getApplicationContext())) {
                    Log.d("BundleDownload", "verify success");
                    PluginStateStore helper = new PluginStateStore();
                    String compatibleVersion = new UpgradeEnvironment().getCompatibleVersion();
                    // The bundle JSON and completed flag are stored under the compatible version,
                    // the same key clearPlugins clears.
                    helper.saveBundleJson(AppRuntimeEnv.get().getApplicationContext(), compatibleVersion, BundleDownload.this.bundleJson);
                    helper.saveUpgradeTip(AppRuntimeEnv.get().getApplicationContext(), BundleDownload.this.upgradeTip);
                    helper.setUpgradeCompleted(AppRuntimeEnv.get().getApplicationContext(), compatibleVersion, true);
                    helper.markUpgradeCompleted(AppRuntimeEnv.get().getApplicationContext());
                    // the upgraded plugins take effect at the next start: the upgrade manager restarts an idle app
                    ServiceManager.getPluginPlayerUpgradeManager().turnKillTaskOn("BundleDownload");
                    // Setting 3 ends the loop in preloadDownloadedPlugins.
                    BundleDownload.this.preLoadTryCount = 3;
                    Log.d("BundleDownload", "mTryCount = " + BundleDownload.this.preLoadTryCount);
                    HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_PRE_LOAD_PINGBACK).addItem("t", "11").addItem("ct", "170830_plugins_preload_completed").post();
                    // Every upgraded version is saved; the app_epg version is also handed to the
                    // preloader.
                    if (BundleDownload.this.upgradedVersions.size() > 0) {
                        for (String uri : BundleDownload.this.upgradedVersions.keySet()) {
                            if ("app_epg".equals(uri)) {
                                ServiceManager.getPluginPreloader().saveEpgVersion(AppRuntimeEnv.get().getApplicationContext(), BundleDownload.this.upgradedVersions.get(uri));
                            }
                            helper.saveBundleVersion(AppRuntimeEnv.get().getApplicationContext(), uri, BundleDownload.this.upgradedVersions.get(uri));
                        }
                    }
                    new PluginFileManager().deleteStaleFiles(AppRuntimeEnv.get().getApplicationContext());
                    if (!StringUtils.isEmpty(BundleDownload.this.appEpgDownloadId)) {
                        // Installs the config from the downloaded app_epg package, using the
                        // current app version.
                        ConfigParser.installConfigFromApk(BundleDownload.this.appEpgDownloadId, new AppVersionInfo().getAppVersion(), AppRuntimeEnv.get().getApplicationContext());
                    }
                } else {
                    // A failed verification uses up one of the three tries; the third failure
                    // reports verify_fail to the preloader.
                    BundleDownload.this.preLoadTryCount = BundleDownload.this.preLoadTryCount + 1;
                    Log.d("BundleDownload", "verify fail try count= " + BundleDownload.this.preLoadTryCount);
                    HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_PRE_LOAD_PINGBACK).addItem("pre_load_count", BundleDownload.this.preLoadTryCount + "").addItem("t", "11").addItem("ct", "170830_plugins_preload_verify_fail").post();
                    if (BundleDownload.this.preLoadTryCount == 3) {
                        Log.d("BundleDownload", "verify fail");
                        ServiceManager.getPluginPreloader().reportPreloadFailure("verify_fail");
                    }
                }
            } else if (method.getName().equals("onPreLoadStart")) {
                Log.d("BundleDownload", "preload start");
                // The first argument is cast to String for the pingback.
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_PRE_LOAD_PINGBACK).addItem("pre_load_start", (String) objArr[0]).addItem("t", "11").addItem("ct", "170830_plugins_preload_start").post();
            } else if (method.getName().equals("onPreLoadException")) {
                Log.d("BundleDownload", "preload exception = " + objArr[0]);
                // An exception also uses up a try; the third one reports preload_exception.
                BundleDownload.this.preLoadTryCount = BundleDownload.this.preLoadTryCount + 1;
                Log.d("BundleDownload", "preload exception try count = " + BundleDownload.this.preLoadTryCount);
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_PRE_LOAD_PINGBACK).addItem("pre_load_count", BundleDownload.this.preLoadTryCount + "").addItem("pre_load_exception", (String) objArr[0]).addItem("t", "11").addItem("ct", "170830_plugins_preload_exception").post();
                if (BundleDownload.this.preLoadTryCount == 3) {
                    ServiceManager.getPluginPreloader().reportPreloadFailure("preload_exception");
                }
            }
            return null;
        }
    }
}
