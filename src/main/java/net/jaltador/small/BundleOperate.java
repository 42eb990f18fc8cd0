/*
 * Loads plugin bundles described by a parsed manifest and reports the outcome to a SetUpInfo
 * callback, either on the calling thread or on a background LoadBundleThread. A full load parses
 * the manifest, sets up the two registered launchers, extracts bundles and checks their
 * dependencies, then hands off to loadBundlesProc. That step resolves bundles, runs the IO tasks
 * queued through postIO, waits for UI tasks queued through postUI, registers receivers and records
 * upgrade state in preferences. Progress, exception, complete and error events go through
 * sendMessageProc to a main-looper handler. Launchers must be registered before loading, with the
 * activity launcher at index 0 and the apk launcher at index 1.
 */
package net.jaltador.small;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;
import com.norlelor.video.app.stub.outif.ICommonPref;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.jaltador.small.data.Bundle;
import net.jaltador.small.inner.SmallInterfaceManager;
import net.jaltador.small.internal.Manifest;
import net.jaltador.small.json.ConfigJsonParser;
import net.jaltador.small.launcher.ActivityLauncher;
import net.jaltador.small.launcher.ApkBundleLauncher;
import net.jaltador.small.launcher.BundleLauncher;
import net.jaltador.small.outif.SetUpInfo;
import net.jaltador.small.queue.MessageQueue;
import net.jaltador.small.util.BundlesInfo;
import net.jaltador.small.util.FileUtils;
import net.jaltador.small.util.PerformanceUtils;
import net.jaltador.small.util.SystemUtils;
import net.jaltador.small.util.VersionUtils;

class BundleOperate {
    private static final String TAG = "BundleOperate";
    /**
     * Message codes dispatched by LoadBundleHandler.handleMessage; COMPLETE and ERROR end a load
     * and clear the handler, while EXCEPTION and PROGRESS only forward text.
     */
    private static final int MSG_COMPLETE = 1;
    private static final int MSG_EXCEPTION = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_ERROR = 4;
    /**
     * Upper bound for awaitTermination in prepareForLoad; exceeding it is fatal only when the
     * Small load type is "load".
     */
    private static final int LOADING_TIMEOUT_MINUTES = 5;
    /**
     * Kept for the object's lifetime because setStateForAftHostUpgrade and
     * setStateForPluginUpgrade read back getManifestJson() from the same parser that loaded the
     * manifest.
     */
    private ConfigJsonParser mConfigJsonParser = new ConfigJsonParser();

    /**
     * Index-addressed list: setupLaunchers, registerReceiver and getNativeLibraryDirectories cast
     * index 0 to ActivityLauncher and index 1 to ApkBundleLauncher, so registration order fixes
     * which launcher is which.
     */
    private List<BundleLauncher> mBundleLaunchers = null;
    /**
     * Searched by getLaunchableBundle; prepareForLoad replaces it on a full load and appends to it
     * otherwise.
     */
    private List<Bundle> mLoadedBundles = null;
    /**
     * Consumed at most once by loadLazyBundles, which empties and nulls it so a later call returns
     * false.
     */
    private List<Bundle> mLazyloadBundles = null;


    /**
     * Tasks queued through postIO; drained and reset to null by prepareForLoad or
     * prepareForPreload, so null means nothing is pending.
     */
    private List<Runnable> mIOActions;
    /**
     * Non-null while a load is reporting results; LoadBundleHandler.clear nulls it after a
     * terminal message, after which sendMessageProc drops messages and postUI runs actions inline.
     */
    private LoadBundleHandler mHandler;
    /**
     * Count of UI actions posted but not yet finished; postSetUp polls it until it returns to
     * zero.
     */
    private int mRunningUIActionCount;
    /**
     * Non-null from the start of an async load until the handler clears it, which keeps
     * asyncloadLaunchableBundles from starting a second thread.
     */
    private LoadBundleThread mThread;

    /**
     * Payload attached to every handler message, because sendMessageProc refuses a null param; msg
     * carries the text for EXCEPTION and PROGRESS.
     */
    private class LoadBundleHandlerSendParam {
        private Small smallObj;
        private String msg;
    }

    /**
     * Background thread for asynchronous loads, so the callback results arrive on the main looper
     * through LoadBundleHandler.
     */
    private class LoadBundleThread extends Thread {
        Context mContext;
        SetUpInfo mSetUpInfo;
        Small mSmall;

        public LoadBundleThread(Context context, SetUpInfo info, Small small) {
            this.mContext = context;
            this.mSetUpInfo = info;
            this.mSmall = small;
        }

        @Override
        public void run() {
            // A RuntimeException from the load, such as the timeout or io_action_exception thrown
            // in prepareForLoad, is turned into an error message plus the ERROR state instead of
            // ending the thread silently.
            SmallLogUtils.i(TAG, "thread.run, setup flag = " + mSmall.hasSetUp());
            PerformanceUtils.start();
            long time = System.currentTimeMillis();
            Small small = mSmall;
            try {
                loadBundlesAndSendResult(mContext, mSetUpInfo, small);
            } catch (RuntimeException e) {
                SmallLogUtils.i(TAG, "load thread exception = ", e);
                sendSetupError(small);
                small.setLoadStateAndNotify(BundleLoadState.LOAD_STATE.ERROR);
            }
            time = System.currentTimeMillis()-time;
            Log.d(TAG, "loadBundlesAndSendResult time = " + time);
            PerformanceUtils.end("loadBundlesAndSendResult");
        }

        /**
         * Drops the held references; called from LoadBundleHandler.clear once a load has finished.
         */
        public void clear() {
            mContext = null;
            mSetUpInfo = null;
            mSmall = null;
        }
    }

    /**
     * Bound to the main looper, so in async mode callbacks run on the main thread; in sync mode
     * sendMessageProc calls handleMessage directly on the loading thread.
     */
    private class LoadBundleHandler extends Handler {
        private SetUpInfo mInfo;
        private Small mSmallInstance;

        public LoadBundleHandler(SetUpInfo info, Small small) {
            super(Looper.getMainLooper());
            mInfo = info;
            mSmallInstance = small;
        }

        /**
         * Returns false once mInfo has been cleared, so any later message is queued rather than
         * handled inline.
         */
        public boolean isSync() {
            boolean bRet = false;
            if (null != mInfo) {
                bRet = mInfo.getLoadSync();
            }
            return bRet;
        }

        /**
         * Resets the outer mThread and mHandler so a new load can create fresh ones; messages sent
         * after this have no handler and are dropped.
         */
        private void clear() {
            mInfo = null;

            if (null != mThread) {
                mThread.clear();
                mThread = null;
            }

            mHandler = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener is looked up per message because mInfo may already have been cleared by
            // an earlier terminal message.
            SetUpInfo.Callback listener = null;
            if (null != mInfo) {
                listener = mInfo.getLoadCallback();
            }
            LoadBundleHandlerSendParam param = (LoadBundleHandlerSendParam) msg.obj;
            switch (msg.what) {
                case MSG_COMPLETE:
                    if (null != listener) {
                        listener.onComplete(true);
                        // MessageQueue.take runs only when a completion listener exists, and it
                        // runs after onComplete has returned.
                        MessageQueue.take(mSmallInstance.getContext());
                    }
                    clear();
                    break;
                case MSG_EXCEPTION:
                    if (null != listener && null != param) {
                        listener.onException(param.msg);
                    }
                    break;
                case MSG_PROGRESS:
                    if (null != listener && null != param) {
                        listener.onProgress(param.msg);
                    }
                    break;
                case MSG_ERROR:
                    if (null != listener) {
                        listener.onError();
                    }
                    clear();
                    break;
            }
        }
    }

    /**
     * The state becomes LOADING before dispatch. The sync path returns the real load result; the
     * async path returns true at once and reports the result later through the callback.
     */
    public boolean loadLaunchableBundles(SetUpInfo info, Small small) {
        SmallLogUtils.i(TAG, "load luanchable bundles from setup, small instance = " + small);
        small.setLoadStateAndNotify(BundleLoadState.LOAD_STATE.LOADING);
        return info.getLoadSync() ? syncloadLaunchableBundles(info, small) : asyncloadLaunchableBundles(info, small);
    }

    private boolean syncloadLaunchableBundles(SetUpInfo info, Small small) {
        SmallLogUtils.i(TAG, "syncloadLaunchableBundles()" );
        // An existing handler is kept, so messages follow that handler's SetUpInfo, including its
        // sync flag, rather than the info passed here.
        if (null == mHandler) {
            mHandler = new LoadBundleHandler(info, small);
        } else {
            SmallLogUtils.i(TAG, "syncloadLaunchableBundles()--mHandler not set");
        }

        return loadBundlesAndSendResult(small.getContext(), info, small);
    }

    private boolean asyncloadLaunchableBundles(SetUpInfo info, Small small) {
        SmallLogUtils.i(TAG, "asyncloadLaunchableBundles()--mThread = " + mThread);
        // A call while a load thread already exists starts nothing and still returns true.
        if (null == mThread) {
            mThread = new LoadBundleThread(small.getContext(), info, small);
            mHandler = new LoadBundleHandler(info, small);

            mThread.start();
        }

        return true;
    }

    /**
     * Each lazy bundle is first extracted from assets, then loaded with no manifest and resetFlag
     * false, so prepareForLoad appends to mLoadedBundles and postLoad records no upgrade state.
     */
    public boolean loadLazyBundles(SetUpInfo info, Small small) {
        SmallLogUtils.i(TAG, "load lazy bundles");
        boolean bRet = false;
        if (null != mLazyloadBundles && mLazyloadBundles.size() > 0) {
            for (Bundle bundle : mLazyloadBundles) {
                FileUtils.extractBundle(bundle.getBuiltinAssetName(), bundle.getBuiltinFile(), small.getContext());
            }

            loadBundlesProc(mLazyloadBundles, null, null, false);
            mLazyloadBundles.clear();
            mLazyloadBundles = null;

            bRet = true;
        }

        return bRet;
    }


    /**
     * A differing host UUID, including a missing stored one, counts as new. With the same UUID,
     * only a positive compareVersion(current, stored) result marks the host new, and zero or a
     * negative result leaves it false.
     */
    boolean isNewHost(Context context) {
        boolean isNew = true;

        ICommonPref commonPrefHelper = OutifManager.getCommonPref();

        String currentId = OutifManager.getHostBuild().getUUID();
        String id = commonPrefHelper.getLaunchedHostUUID(context);
        if (!currentId.equals(id)) {
            SmallLogUtils.i(TAG, "uuid change");
        } else {
            String currentVersion = OutifManager.getHostBuild().getHostVersion();
            String version = commonPrefHelper.getLaunchedHostVersion(context);
            int result = OutifManager.getVersionHelper().compareVersion(currentVersion, version);
            SmallLogUtils.i(TAG, "current version = " + currentVersion + ", old version = " + version + ", result = " + result);
            if (result <= 0) {
                isNew = false;
            }
        }

        return isNew;
    }

    /**
     * Builds "package.version" names from the stored preload map, e.g. package "a.b" with version
     * "3" gives "a.b.3", removes those files, then forgets the preload entries.
     */
    public void clearForPreLoad(Context context) {
        SmallLogUtils.i(TAG, "clear for preload");
        List<String> files = new ArrayList<String>();
        ICommonPref commonPrefHelper = OutifManager.getCommonPref();

        Map<String, String> map = commonPrefHelper.getPreloadBundles(context);
        for (String pkg : map.keySet()) {
            String version = map.get(pkg);
            files.add(pkg + "." + version);
        }
        FileUtils.clearFilesForPreload(files, context);

        commonPrefHelper.clearPreloadBundles(context);
    }

    /**
     * Resets load state: removes the patch manifest and pending update data, clears the patch and
     * storage directories with a null filter, empties the data version and marks this process as
     * not upgraded.
     */
    public void clearForLoad(Context context) {
        SmallLogUtils.i(TAG, "clear for load");
        clearManifestFileAndPreferences(OutifManager.getCommonFiles().getPatchManifestFile(context), context);
        FileUtils.clearPatchDirectory(null, context);

        FileUtils.clearStorageDirectory(null, context);

        SmallInterfaceManager.getSmallPref().setDataVersion(context, "");

        ICommonPref commonPrefHelper = OutifManager.getCommonPref();
        commonPrefHelper.setBundlesUpgraded(context, OutifManager.getProcessHelper().getCurrentProcessName(), false);
        commonPrefHelper.clearBundleVerifyState(context);
    }

    /**
     * Clears this process's pending update JSON before deleting the manifest file and the
     * main-process first-setup marker; the delete result is not checked.
     */
    private void clearManifestFileAndPreferences(File manifest, Context context) {
        OutifManager.getCommonPref().setUpdateBundles(context, OutifManager.getProcessHelper().getCurrentProcessName(), null);
        if (null != manifest && manifest.exists()) {
            manifest.delete();
        }
        OutifManager.getCommonFiles().deleteMainProcessFirstSetuped(context);
    }

    /**
     * The complete or error message is sent before the state changes, so in sync mode the listener
     * runs while the state is still LOADING.
     */
    private boolean loadBundlesAndSendResult(Context context, SetUpInfo info, Small small) {
        boolean isLoaded = false;

        if (loadBundles(context, info, small)) {
            sendSetupComplete(small);

            small.setLoadStateAndNotify(BundleLoadState.LOAD_STATE.SETUPED);

            isLoaded = true;
        } else {
            sendSetupError(small);
            small.setLoadStateAndNotify(BundleLoadState.LOAD_STATE.ERROR);
        }

        return isLoaded;
    }

    /**
     * Parses with the "preload" type. A null manifest reports json_parser_exception, an empty
     * bundle list reports no_bundles, and otherwise the bundles go to prepareForPreload.
     */
    public void preloadBundles(Context context, SetUpInfo.IPreLoadCallback callback, String data) {
        SmallLogUtils.i(TAG, "preload bundles, context = " + context);
        if (null != callback) {
            callback.onPreLoadStart(data);
        }
        Manifest manifest = mConfigJsonParser.preloadManifest(data, context, "preload");
        if (null == manifest) {
            SmallLogUtils.e(TAG, "manifest is null");
            if (null != callback) {
                callback.onPreLoadException("json_parser_exception");
            }
        } else {
            List<Bundle> bundles = new ArrayList<Bundle>();
            for (Bundle bundle : manifest.mBundles) {
                bundles.add(bundle);
            }
            if (0 == bundles.size()) {
                if (null != callback) {
                    callback.onPreLoadException("no_bundles");
                }
                SmallLogUtils.e(TAG, "bundle is empty");
                return;
            }
            prepareForPreload(bundles, callback, context);
        }
    }


    /**
     * Returns false if parsing fails or bundle preparation fails, and calls small.reset with a
     * reason in each case. IO failures later in loadBundlesProc throw instead of returning false.
     */
    private boolean loadBundles(Context context, SetUpInfo info, Small small) {
        SmallLogUtils.i(TAG, "load Bundles, context = " + context);
        boolean result = false;

        PerformanceUtils.start();
        long time = System.currentTimeMillis();
        File manifestFile = OutifManager.getCommonFiles().getPatchManifestFile(context);

        // Pending update JSON stored for this process name; it is passed to the parser together
        // with the patch manifest file.
        String data = OutifManager.getCommonPref().getUpdateBundles(context, OutifManager.getProcessHelper().getCurrentProcessName());

        SmallLogUtils.i(TAG, "data = " + data);

        // On the first start of a new host, and only in the main process, earlier bundle state and
        // directories are wiped before the manifest is parsed.
        if (isNewHost(small.getContext())  && OutifManager.getProcessHelper().isMainProcess(context)) {
                setStateForBefHostUpgrade(context, manifestFile);
        }

        Manifest manifest = mConfigJsonParser.loadManifest(data, manifestFile, info, context, "load");
        if (null == manifest) {
            small.reset("parse_json_failed");
            PerformanceUtils.end("loadBundles");
        } else {
            result = true;
            sendProgressMessage("parse_json_success");
            // Launchers are set up before bundles are prepared so that resolution in
            // prepareForLaunch finds them ready.
            setupLaunchers(context);
            List<Bundle> loadFilterBundles = prepareForLoadBundles(manifest, small);
            time = System.currentTimeMillis()-time;
            Log.d(TAG, "loadBundles time = " + time);
            PerformanceUtils.end("loadBundles");
            if (null != loadFilterBundles) {
                loadBundlesProc(loadFilterBundles, manifest, small, true);
            } else {
                SmallLogUtils.i(TAG, "bundles not full check rule");
                small.reset("prepare_bundle_failed");
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns the manifest's bundles, or null when asset extraction or the dependency check fails.
     * Extraction stops at the first failed bundle.
     */
    private List<Bundle> prepareForLoadBundles(Manifest manifest, Small small) {
        SmallLogUtils.i(TAG, "prepare for load bundles");
        boolean prepareFlag = true;
        List<Bundle> bundles = new ArrayList<Bundle>();
        for (Bundle bundle : manifest.mBundles) {

            bundles.add(bundle);
            if (SmallInterfaceManager.getFunctionCtrl().isLoadFromAssets()) {
                SmallLogUtils.i(TAG, "extract bundle " + bundle.getBuiltinAssetName() + " to " + bundle.getBuiltinFile());
                if (!FileUtils.extractBundle(bundle.getBuiltinAssetName(), bundle.getBuiltinFile(), small.getContext())) {
                    SmallLogUtils.i(TAG, "prepareFlag = " + prepareFlag);
                    prepareFlag = false;
                    break;
                }
            }
        }

        if (prepareFlag) {
            prepareFlag = checkRule(manifest.mBundles, small);
            if (!prepareFlag) {
                SmallLogUtils.i(TAG, "bundle dependencies not match");
                // Only a dependency mismatch sends the dependent_exception message; an extraction
                // failure is reported just through the null result.
                sendExceptionMessage("dependent_exception");
            }
        }

        if (!prepareFlag) {
            SmallLogUtils.i(TAG, "prepare failed");
            bundles.clear();
            bundles = null;
        }

        return bundles;
    }

    /**
     * Each dependency maps a bundle URI to a required version. It is met if an APK named from the
     * URI's package and that version is in the base directory, or failing that if the patch
     * directory has it. The first unmet one returns false, and bundles without dependencies are
     * skipped.
     */
    private boolean checkRule(List<Bundle> mBundles, Small small) {
        SmallLogUtils.i(TAG, "check rule");
        boolean ruleMatched = true;
        for (Bundle bundle : mBundles) {
            if (null == bundle.getDependencies()) {
                continue;
            }

            for (Map.Entry<String, String> entry : bundle.getDependencies().entrySet()) {
                SmallLogUtils.i(TAG, "uri " + bundle.getUriString() + "depend on uri = " + entry.getKey() + ", version = " + entry.getValue());

                String fileName = VersionUtils.getApkName(BundlesInfo.getBundlePackageName(entry.getKey()), entry.getValue());

                boolean installed = FileUtils.checkBundleRuleForBase(fileName, small.getContext());
                // Set here so a dependency found in the base directory leaves ruleMatched true
                // when it is the last one checked.
                ruleMatched = installed;
                if (installed) {
                    continue;
                }

                // Not in the base directory, fall back to the patch directory
                ruleMatched = FileUtils.checkBundleRuleForPatch(entry.getKey(), entry.getValue(), small.getContext());
                if (!ruleMatched) {
                    return ruleMatched;
                }
            }
        }
        return ruleMatched;
    }

    /**
     * The list is created on first use; call order decides each launcher's index.
     */
    void registerLauncher(BundleLauncher launcher) {
        SmallLogUtils.i(TAG, "register launcher");
        if (null == mBundleLaunchers) {
            mBundleLaunchers = new ArrayList<BundleLauncher>();
        }
        mBundleLaunchers.add(launcher);
    }

    /**
     * Does nothing when no launcher has been registered.
     */
    void init(Small small) {
        SmallLogUtils.i(TAG, "launcher onCreate");
        if (null != mBundleLaunchers) {
            for (BundleLauncher launcher : mBundleLaunchers) {
                launcher.init(small);
            }
        }
    }

    /**
     * Forwards the Application to every registered launcher in registration order.
     */
    void onCreateLaunchers(Application app) {
        SmallLogUtils.i(TAG, "launcher onCreate");
        if (null != mBundleLaunchers) {
            for (BundleLauncher launcher : mBundleLaunchers) {
                launcher.onCreate(app);
            }
        }
    }

    /**
     * Returns an empty string before any launcher is registered; otherwise it expects the
     * ApkBundleLauncher at index 1.
     */
    String getNativeLibraryDirectories() {
        if (mBundleLaunchers == null) return "";
        return ((ApkBundleLauncher) mBundleLaunchers.get(1)).getNativeLibraryDirectories();
    }

    // Launchers are expected in registration order: ActivityLauncher first, ApkBundleLauncher second
    private void setupLaunchers(Context context) {
        // The activity launcher is set up and handed to the apk launcher before the apk launcher's
        // own setUp runs.
        SmallLogUtils.i(TAG, "set up launcher, context = " + context);
        if (null != mBundleLaunchers) {
            ActivityLauncher activityLauncher = (ActivityLauncher) mBundleLaunchers.get(0);
            activityLauncher.setUp(context);

            ApkBundleLauncher apkBundleLauncher = (ApkBundleLauncher) mBundleLaunchers.get(1);
            apkBundleLauncher.setLauncher(activityLauncher);
            apkBundleLauncher.setUp(context);
        }
    }

    /**
     * The first loaded bundle whose rule matches the URI decides the result. If it has no launcher
     * or is disabled, null is returned and later bundles are not tried.
     */
    Bundle getLaunchableBundle(Uri uri) {
        if (null != mLoadedBundles) {
            for (Bundle bundle : mLoadedBundles) {
                if (bundle.matchesRule(uri)) {
                    if (bundle.getApplicableLauncher() == null) {
                        return null;
                    }

                    if (!bundle.isEnabled()) {
                        bundle = null;
                    }
                    return bundle;
                }
            }
        }
        return null;
    }

    /**
     * Pre-resolves bundles that have no launcher yet through the launcher at index 1, without
     * attaching it. A failure is reported to the callback, if any, and preload continues with the
     * next bundle.
     */
    private void preParserBundle(Bundle bundle, SetUpInfo.IPreLoadCallback callback) {
        PerformanceUtils.start();
        if (null == bundle.getApplicableLauncher() && null != mBundleLaunchers) {
            BundleLauncher launcher = mBundleLaunchers.get(1);
            if (null != launcher && launcher instanceof ApkBundleLauncher) {
                if (!launcher.preresolveBundle(bundle)) {
                    if (null != callback) {
                        callback.onPreLoadException("bundle_parser_exception");
                        PerformanceUtils.end(bundle.getPackageName());
                        return;
                    }
                }
            }
        }

        PerformanceUtils.end(bundle.getPackageName());
    }

    /**
     * Bundles that already have an intent or a launcher are left alone. A successful resolve
     * attaches the apk launcher, while a failure only sends an exception message and the load goes
     * on.
     */
    private void prepareForLaunch(Bundle bundle) {
        if (null == bundle.getIntent() && null == bundle.getApplicableLauncher() && null != mBundleLaunchers) {
            BundleLauncher launcher = mBundleLaunchers.get(1);
            if (null != launcher && launcher instanceof ApkBundleLauncher) {
                if (launcher.resolveBundle(bundle)) {
                    bundle.setApplicableLauncher(launcher);
                } else {
                    sendExceptionMessage("prepareForLunch:" + bundle.getPackageName());
                }
            }
        }
    }

    /**
     * Bundles without an applicable launcher are silently ignored.
     */
    void launchFrom(Bundle bundle, boolean reload, Context context) {
        if (null != bundle.getApplicableLauncher()) {
            bundle.getApplicableLauncher().launchBundle(bundle, reload, context);
        }
    }

    /**
     * Returns false when there is no handler, as during preload or after a terminal message. In
     * sync mode the message is handled immediately on the current thread; otherwise it is queued
     * to the main looper.
     */
    private boolean sendMessageProc(int msgType, LoadBundleHandlerSendParam param) {
        boolean bRet = false;

        if (null != mHandler && null != param) {
            Message msg = mHandler.obtainMessage();
            msg.obj = param;
            msg.what = msgType;

            if (mHandler.isSync()) {
                mHandler.handleMessage(msg);
            } else {
                msg.sendToTarget();
            }
            bRet = true;
        }

        return bRet;
    }

    public boolean sendExceptionMessage(String ex) {
        LoadBundleHandlerSendParam param = new LoadBundleHandlerSendParam();
        param.msg = ex;

        return sendMessageProc(MSG_EXCEPTION, param);
    }

    public boolean sendProgressMessage(String progress) {
        LoadBundleHandlerSendParam param = new LoadBundleHandlerSendParam();
        param.msg = progress;

        return sendMessageProc(MSG_PROGRESS, param);
    }

    /**
     * The Small object is attached, but the handler uses the Small instance it was built with.
     */
    public boolean sendSetupComplete(Small o) {
        LoadBundleHandlerSendParam param = new LoadBundleHandlerSendParam();
        param.smallObj = o;

        return sendMessageProc(MSG_COMPLETE, param);
    }

    public boolean sendSetupError(Small o) {
        LoadBundleHandlerSendParam param = new LoadBundleHandlerSendParam();
        param.smallObj = o;

        return sendMessageProc(MSG_ERROR, param);
    }

    /**
     * Runs every queued IO task one after another on the calling thread, then checks each bundle's
     * parser. On success it records a verified state per bundle URI and calls onPreLoadCompleted.
     * With no queued tasks it reports handle_io_exception.
     */
    private void prepareForPreload(List<Bundle> bundles, SetUpInfo.IPreLoadCallback callback, Context context) {
        SmallLogUtils.i(TAG, "prepare for preload");
        for (Bundle bundle : bundles) {
            preParserBundle(bundle, callback);
        }

        if (null != mIOActions) {
            PerformanceUtils.start();
            SmallLogUtils.i(TAG, "io action size = " + mIOActions.size());
            for (Runnable r : mIOActions) {
                r.run();
            }
            mIOActions = null;

            if (!checkIOActionSuccess(bundles, context)) {
                if (null != callback) {
                    callback.onPreLoadException("handle_io_exception");
                }
            } else {
                PerformanceUtils.end("mIOActions");
                for (Bundle bundle : bundles) {
                    OutifManager.getCommonPref().saveBundleVerifyState(context, bundle.getUriString(), true);
                }
                if (null != callback) {
                    callback.onPreLoadCompleted();
                }
            }
        } else {
            if (null != callback) {
                callback.onPreLoadException("handle_io_exception");
            }
        }
    }

    /**
     * Resolves each bundle, which may queue IO tasks, then runs them on a fixed pool sized by
     * SystemUtils.getMaxIoThreadCount(). It waits up to LOADING_TIMEOUT_MINUTES for them and
     * throws RuntimeException on a fatal timeout or a failed post-extract check.
     */
    private void prepareForLoad(List<Bundle> bundles, Small small, boolean reload) {
        SmallLogUtils.i(TAG, "prepare for load");
        long time = System.currentTimeMillis();
        PerformanceUtils.start();
        // reload is the resetFlag: a full load replaces the loaded list, and a lazy load appends
        // to it.
        if (reload) {
            mLoadedBundles = bundles;
        } else {
            mLoadedBundles.addAll(bundles);
        }

        for (Bundle bundle : bundles) {
            prepareForLaunch(bundle);
        }

        PerformanceUtils.end("prepareForLaunch");

        if (null != mIOActions) {
            PerformanceUtils.start();
            ExecutorService executor = Executors.newFixedThreadPool(SystemUtils.getMaxIoThreadCount(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Every pool thread gets the same name; the pool is created per call and shut
                    // down once all tasks are submitted.
                    Thread t = new Thread(r, "BundleOperate#");
                    return t;
                }
            });
            SmallLogUtils.i(TAG, "mIOActions size = " + mIOActions.size());

            for (Runnable r : mIOActions) {
                executor.execute(r);
            }
            // shutdown lets the submitted tasks finish while refusing new ones, so
            // awaitTermination below waits exactly for this batch.
            executor.shutdown();

            try {
                boolean completed = executor.awaitTermination(LOADING_TIMEOUT_MINUTES, TimeUnit.MINUTES);
                // A timeout with any load type other than "load" is not fatal here and falls
                // through to the success check below.
                if (!completed && "load".equals(small.getLoadType())) {
                    small.reset("io_action_failed");
                    throw new RuntimeException("Failed to load bundles! (TIMEOUT > " + LOADING_TIMEOUT_MINUTES + "minutes)");
                }
            } catch (InterruptedException ie) {
                // An interrupt is only logged; the code then goes on to checkIOActionSuccess,
                // which decides whether the load fails.
                SmallLogUtils.i(TAG, "executor runtime exception = ", ie);
            }

            mIOActions = null;

            if (!checkIOActionSuccess(bundles, small.getContext())) {
                throw new RuntimeException("io_action_exception");
            }

            PerformanceUtils.end("mIOActions");

        }

        time = System.currentTimeMillis()-time;
        Log.d(TAG, "prepareForLoad time = " + time);

        sendProgressMessage("io_action_done");

    }

    /**
     * Calls postSetUp on each launcher, then blocks until every action queued through postUI has
     * run. In async mode this background thread waits while the main looper runs them; in sync
     * mode postUI runs actions inline, so the count is already zero.
     */
    private void postSetUp() {
        SmallLogUtils.i(TAG, "post setup");

        long time = System.currentTimeMillis();

        PerformanceUtils.start();
        for (BundleLauncher launcher : mBundleLaunchers) {
            launcher.postSetUp();
        }

        PerformanceUtils.end("launcher.PostSetup");

        sendProgressMessage("postSetup_done");

        PerformanceUtils.start();
        long start = System.currentTimeMillis();
        // Wait until all actions posted to the UI thread have finished
        while (0 != this.mRunningUIActionCount) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException ie) {
                SmallLogUtils.i(TAG, "interrup thread exception = ", ie);
            }
        }
        long end = System.currentTimeMillis();
        OutifManager.getStartUpInfo().setAppInitCostTime(end-start);
        PerformanceUtils.end("Waiting UiActionCount");

        sendProgressMessage("applicationInit_done");

        time = System.currentTimeMillis()-time;
        Log.d(TAG, "postSetUp time = " + time);
    }

    /**
     * Receivers are registered through the ActivityLauncher at index 0 for the bundles of this
     * load only.
     */
    private void registerReceiver(List<Bundle> bundles, Small small) {
        long time = System.currentTimeMillis();
        PerformanceUtils.start();

        ReceiverDynamicRegister register = new ReceiverDynamicRegister();
        register.registerReceiver(small.getContext(), bundles, (ActivityLauncher) mBundleLaunchers.get(0));

        sendProgressMessage("register_receiver-done");

        PerformanceUtils.end("registerReceiver");
        time = System.currentTimeMillis()-time;
        Log.d(TAG, "registerReceiver time = " + time);
    }

    /**
     * Runs only for a full load, since resetFlag is false on the lazy path and manifest may be
     * null there. A new host gets its state recorded as plugin state "1", pending update JSON
     * leads to plugin upgrade cleanup as "2", and otherwise the state is "0". Any upgraded flag is
     * then cleared.
     */
    private void postLoad(final List<Bundle> bundles, final Manifest manifest, boolean resetFlag, Small small) {
        SmallLogUtils.i(TAG, "post load");
        long time = System.currentTimeMillis();
        PerformanceUtils.start();
        if (resetFlag) {

            ICommonPref commonPrefHelper = OutifManager.getCommonPref();
            // Still true here after setStateForBefHostUpgrade, because that step does not store
            // the current UUID or version; setStateForAftHostUpgrade stores them, so the next
            // start compares equal and returns false.
            if (isNewHost(small.getContext())) {
                setStateForAftHostUpgrade(small.getContext(), manifest);
                OutifManager.getStartUpInfo().setPluginState("1");
            } else if (null != commonPrefHelper.getUpdateBundles(small.getContext(), OutifManager.getProcessHelper().getCurrentProcessName())) {
                setStateForPluginUpgrade(bundles, small.getContext());
                OutifManager.getStartUpInfo().setPluginState("2");
            } else {
                OutifManager.getStartUpInfo().setPluginState("0");
            }

            if (commonPrefHelper.getBundlesUpgraded(small.getContext(), OutifManager.getProcessHelper().getCurrentProcessName())) {
                commonPrefHelper.setBundlesUpgraded(small.getContext(), OutifManager.getProcessHelper().getCurrentProcessName(), false);
            }
        }

        PerformanceUtils.end("load complete, save info");
        time = System.currentTimeMillis()-time;
        Log.d(TAG, "postLoad time = " + time);
    }

    /**
     * Closes and drops each parser and forgets the extraction paths. It runs last because
     * checkIOActionSuccess and the steps before it read the parser.
     */
    private void clearTemporaryVariables(List<Bundle> bundles) {
        long time = System.currentTimeMillis();
        PerformanceUtils.start();
        for (Bundle bundle : bundles) {
            if (null != bundle.getParser()) {
                bundle.getParser().close();
                bundle.setParser(null);
            }

            bundle.setBuiltinFile(null);
            bundle.setExtractPath(null);
        }
        PerformanceUtils.end("clear env");
        time = System.currentTimeMillis()-time;
        Log.d(TAG, "clearTemporaryVariables time = " + time);
    }

    /**
     * Stores the current host version and UUID, which isNewHost compares on the next start, along
     * with the bundle info, manifest JSON and per-bundle URI and version.
     */
    private void setStateForAftHostUpgrade(Context context,
                                           Manifest manifest) {
        ICommonPref commonPrefHelper = OutifManager.getCommonPref();
        commonPrefHelper.setLaunchedHostVersion(context, OutifManager.getHostBuild().getHostVersion());
        commonPrefHelper.setLaunchedHostBundles(context, manifest.mBundleInfo);
        commonPrefHelper.setBundlesInfo(context, mConfigJsonParser.getManifestJson());
        commonPrefHelper.setLaunchedHostUUID(context, OutifManager.getHostBuild().getUUID());
        setUriAndVersionForUpgraded(context, manifest.mBundles);
    }

    private void setUriAndVersionForUpgraded(Context context, List<Bundle> bundles) {
        ICommonPref commonPrefHelper = OutifManager.getCommonPref();
        // Old entries are cleared first so bundles no longer in the list leave no stale
        // URI/version record.
        commonPrefHelper.clearUriAndVersionForUpgraded(context);
        for (Bundle b : bundles) {
            commonPrefHelper.setUriAndVersionForUpgraded(context, b.getUriString(), b.getVersion());
        }
    }

    /**
     * Used before parsing on a new host. It clears the manifest, pending update data, verify
     * states and upgraded flag, and empties the base, patch, storage and CRC directories with a
     * null filter.
     */
    private void setStateForBefHostUpgrade(Context context, File manifestFile) {
        clearManifestFileAndPreferences(manifestFile, context);
        ICommonPref commonPrefHelper = OutifManager.getCommonPref();
        commonPrefHelper.clearBundleVerifyState(context);
        commonPrefHelper.setBundlesUpgraded(context, OutifManager.getProcessHelper().getCurrentProcessName(), false);

        FileUtils.clearBaseDirectory(null, context);
        FileUtils.clearPatchDirectory(null, context);

        FileUtils.clearStorageDirectory(null, context);
        FileUtils.clearCrcDirectory(null, context);
    }

    /**
     * Builds one file-name prefix per bundle from package and version and clears the patch,
     * storage and CRC directories with them. It then records the upgraded versions and drops the
     * pending update JSON, so the next start takes the "0" branch of postLoad.
     */
    private void setStateForPluginUpgrade(List<Bundle> bundles, Context context) {
        List<String> prefixs = null;
        for (Bundle bundle : bundles) {
            // With an empty bundle list prefixs stays null, so the directory clears receive null,
            // the same argument the full clears use.
            if (null == prefixs) {
                prefixs = new ArrayList<String>();
            }
            prefixs.add(VersionUtils.getFileNamePrefix(bundle.getPackageName(), bundle.getVersion()));
        }

        FileUtils.clearPatchDirectory(prefixs, context);
        FileUtils.clearStorageDirectory(prefixs, context);
        FileUtils.clearCrcDirectory(prefixs, context);

        setUriAndVersionForUpgraded(context, bundles);

        ICommonPref commonPrefHelper = OutifManager.getCommonPref();
        commonPrefHelper.setBundlesInfo(context, mConfigJsonParser.getManifestJson());
        commonPrefHelper.setUpdateBundles(context, OutifManager.getProcessHelper().getCurrentProcessName(), null);
    }

    /**
     * Returns false at the first bundle that has no parser or fails checkPostExtractSuccess; an
     * empty list returns true.
     */
    private boolean checkIOActionSuccess(List<Bundle> bundles, Context context) {
        boolean ioActionSuccessed = false;
        PerformanceUtils.start();
        for (Bundle bundle : bundles) {
            if (null != bundle.getParser()) {
                if (!bundle.getParser().checkPostExtractSuccess(bundle, context)) {
                    return ioActionSuccessed;
                }
            } else {
                return ioActionSuccessed;
            }
        }
        ioActionSuccessed = true;
        PerformanceUtils.end("checkIOActionSuccess");

        return ioActionSuccessed;
    }

    /**
     * Runs the load steps in a fixed order: resolve and IO, launcher post-setup with the UI wait,
     * receiver registration, main-process state recording, then release of the parsers.
     */
    private void loadBundlesProc(List<Bundle> bundles, Manifest manifest,
                                 Small small, boolean resetFlag) {
        SmallLogUtils.i(TAG, "load bundles proc, reset flag = " + resetFlag);
        long time = System.currentTimeMillis();
        PerformanceUtils.start();
        prepareForLoad(bundles, small, resetFlag);
        postSetUp();

        registerReceiver(bundles, small);

        if (OutifManager.getProcessHelper().isMainProcess(small.getContext())) {
            postLoad(bundles, manifest, resetFlag, small);
        }

        clearTemporaryVariables(bundles);

        PerformanceUtils.end("loadBundlesProc");
        time = System.currentTimeMillis()-time;
        Log.d(TAG, "loadBundlesProc time = " + time);
    }

    /**
     * The list is created on first use; tasks only run when prepareForLoad or prepareForPreload
     * drains it.
     */
    public void postIO(Runnable task) {
        if (null == mIOActions) {
            mIOActions = new ArrayList<Runnable>();
        }

        mIOActions.add(task);

        SmallLogUtils.i(TAG, "post io, list size = " + mIOActions.size());
    }

    /**
     * Without a handler, or in sync mode, the action runs at once on the caller's thread.
     * Otherwise the counter is raised before posting, so postSetUp cannot see zero before the
     * action has run, and commitUI lowers it afterwards.
     */
    public void postUI(final Runnable action) {
        SmallLogUtils.i(TAG, "post ui");
        if (null == mHandler) {
            SmallLogUtils.i(TAG, "postUI()--mHandler==null--action.run");
            action.run();
        } else {
            if(mHandler.isSync()) {
                SmallLogUtils.i(TAG, "postUI()--mHandler.isSync--action.run");
                action.run();
            } else {
                beginUI();

                // A Message built with a Runnable callback makes Handler.dispatchMessage run that
                // Runnable instead of handleMessage, so these posts bypass the switch on msg.what.
                Message msg = Message.obtain(mHandler, new Runnable() {
                    @Override
                    public void run() {

                        action.run();

                        commitUI();
                    }
                });

                msg.sendToTarget();
            }
        }
    }

    /**
     * Synchronized because increments happen on the loading thread and decrements on the main
     * thread.
     */
    private synchronized void beginUI() {
        mRunningUIActionCount++;
    }

    /**
     * Called on the main looper after each posted action; it pairs with beginUI.
     */
    private synchronized void commitUI() {
        mRunningUIActionCount--;
    }
}
