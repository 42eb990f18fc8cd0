/*
 * Bundles pass through two stages that share mLoadedBundles. resolveBundle parses the APK on the
 * caller's thread, records a LoadedBundle under the package name and posts IO work that makes the
 * lib directory and the DexClassLoader, dropping the record on failure. postSetUp then adds each
 * recorded APK to the host's assets once and posts creation of its Application to the UI thread.
 * init must run before either resolve method, since both post through mSmall, and setUp before
 * resolveBundle, which reads mContext directly.
 */
package net.jaltador.small.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;
import net.jaltador.small.BundleParser;
import net.jaltador.small.data.Bundle;
import net.jaltador.small.util.ReflectAccelerator;

/**
 * Loads APK bundles: resolving parses the bundle and queues its IO work (a class loader over the
 * APK, its extract directory); postSetUp adds the bundles' resources to the host and creates their
 * Application classes on the UI thread. Launching goes through the activity launcher.
 */
public class ApkBundleLauncher extends BundleLauncher {
    private static final String TAG = "ApkBundleLauncher";

    private ActivityLauncher mActivityLauncher;
    /**
     * Set by setUp; preresolveBundle and parse use the Small context while it is null.
     */
    private Context mContext;
    // in the manifest's order, so the bundles' applications are created in that order
    private final Map<String, LoadedBundle> mLoadedBundles = Collections.synchronizedMap(new LinkedHashMap<String, LoadedBundle>());

    /**
     * Per-bundle record: apk, libDir and applicationClass are filled on the resolving thread,
     * classLoader later by the IO task, and started by postSetUp.
     */
    private static class LoadedBundle {
        File apk;
        File libDir;
        ClassLoader classLoader;
        /**
         * Application class name from the manifest, or null when there is none, in which case
         * postSetUp only adds the assets.
         */
        String applicationClass;
        /**
         * Marks bundles whose assets were already added, so a second postSetUp call skips them.
         */
        boolean started;
    }

    public void setLauncher(ActivityLauncher launcher) {
        mActivityLauncher = launcher;
    }

    @Override
    public void setUp(Context context) {
        mContext = context;
    }

    @Override
    public boolean preresolveBundle(Bundle bundle) {
        // parse stores the parser on the bundle, so the later resolveBundle reuses it instead of
        // parsing again.
        if (parse(bundle) == null) {
            return false;
        }
        // a preload unpacks ahead: the bundle's extract directory is made now, its class loader at the load
        Context context = mContext != null ? mContext : mSmall.getContext();
        final File extractPath = new File(context.getFileStreamPath("storage"), bundle.getFileName());
        bundle.setExtractPath(extractPath);
        mSmall.postIO(new Runnable() {
            @Override
            public void run() {
                new File(extractPath, "lib").mkdirs();
            }
        });
        return true;
    }

    @Override
    public boolean resolveBundle(final Bundle bundle) {
        final BundleParser parser = parse(bundle);
        if (parser == null) {
            return false;
        }
        final File extractPath = new File(mContext.getFileStreamPath("storage"), bundle.getFileName());
        bundle.setExtractPath(extractPath);
        final ApplicationInfo appInfo = parser.getPackageInfo().applicationInfo;
        final LoadedBundle loaded = new LoadedBundle();
        loaded.apk = parser.getArchiveFile();
        loaded.libDir = new File(extractPath, "lib");
        loaded.applicationClass = appInfo != null ? appInfo.className : null;
        // Put before the IO task runs, so map order follows resolve order; a second resolve of the
        // same package replaces the earlier record.
        mLoadedBundles.put(bundle.getPackageName(), loaded);
        mSmall.postIO(new Runnable() {
            @Override
            public void run() {
                File libDir = loaded.libDir;
                // An existing directory is accepted; the bundle is dropped only when the directory
                // is missing and cannot be made.
                if (!libDir.isDirectory() && !libDir.mkdirs()) {
                    SmallLogUtils.w(TAG, "cannot create " + libDir);
                    mLoadedBundles.remove(bundle.getPackageName());
                    return;
                }
                try {
                    // Optimized output goes to the extract path, native libraries are searched in
                    // lib, and this class's loader is the parent, so bundle code finds host
                    // classes through it.
                    loaded.classLoader = new DexClassLoader(loaded.apk.getPath(), extractPath.getPath(),
                            libDir.getPath(), ApkBundleLauncher.class.getClassLoader());
                } catch (Throwable e) {
                    SmallLogUtils.e(TAG, "load " + bundle.getPackageName(), e);
                    mLoadedBundles.remove(bundle.getPackageName());
                    // lib goes first because File.delete only removes an empty directory.
                    libDir.delete();
                    extractPath.delete();
                }
            }
        });
        return true;
    }

    private BundleParser parse(Bundle bundle) {
        if (bundle.getParser() != null) {
            return bundle.getParser();
        }
        // A patch file wins over the built-in APK only when it exists on disk.
        File apk = bundle.getPatchFile();
        if (apk == null || !apk.exists()) {
            apk = bundle.getBuiltinFile();
        }
        BundleParser parser = BundleParser.parsePackage(apk, bundle.getPackageName(), mContext != null ? mContext : mSmall.getContext());
        if (parser == null) {
            SmallLogUtils.i(TAG, "no package for bundle " + bundle.getPackageName());
            return null;
        }
        bundle.setParser(parser);
        if (bundle.getEntrance() == null) {
            bundle.setEntrance(parser.getDefaultActivityName());
        }
        return parser;
    }

    @Override
    public void postSetUp() {
        final Application app = mSmall.getContext();
        // Iterates a copy so IO tasks removing failed bundles cannot disturb the loop.
        for (final LoadedBundle loaded : new ArrayList<LoadedBundle>(mLoadedBundles.values())) {
            if (loaded.started) {
                continue;
            }
            loaded.started = true;
            ReflectAccelerator.addAssetPath(app.getAssets(), loaded.apk.getPath());
            if (loaded.applicationClass == null) {
                continue;
            }
            mSmall.postUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Needs a public no-argument constructor and the class loader the IO task
                        // made.
                        Application bundleApp = (Application) loaded.classLoader.loadClass(loaded.applicationClass).newInstance();
                        // Runs attach with the host's base context before onCreate, so the
                        // bundle's Application has a context when onCreate runs.
                        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
                        attach.setAccessible(true);
                        attach.invoke(bundleApp, app.getBaseContext());
                        bundleApp.onCreate();
                    } catch (Throwable e) {
                        SmallLogUtils.e(TAG, "create application " + loaded.applicationClass, e);
                    }
                }
            });
        }
    }

    public String getNativeLibraryDirectories() {
        // Joins every recorded lib directory with File.pathSeparator: two bundles give
        // "a/lib:b/lib" on Android, none gives an empty string; records whose IO task has not run
        // yet are included.
        StringBuilder dirs = new StringBuilder();
        for (LoadedBundle loaded : new ArrayList<LoadedBundle>(mLoadedBundles.values())) {
            if (dirs.length() > 0) {
                dirs.append(File.pathSeparator);
            }
            dirs.append(loaded.libDir.getPath());
        }
        return dirs.toString();
    }

    @Override
    public void launchBundle(Bundle bundle, boolean debugable, Context context) {
        if (mActivityLauncher != null) {
            mActivityLauncher.launchBundle(bundle, debugable, context);
        }
    }
}
