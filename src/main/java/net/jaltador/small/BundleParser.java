/*
 * Instances are made only by parsePackage. It asks the package manager for the archive's
 * activities, receivers and metadata, then reads the receivers' intent filters from the archive's
 * binary manifest through a private AssetManager. Both results stay on the instance until close
 * drops the filter map. Short receiver names are resolved against the package name the caller
 * passed, not one read from the archive.
 */
package net.jaltador.small;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.jaltador.small.data.Bundle;
import net.jaltador.small.util.ReflectAccelerator;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one bundle APK: its package info (activities, receivers, application) from the package
 * manager, and the intent filters of its receivers from its manifest.
 */
public class BundleParser {
    private static final String TAG = "BundleParser";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final File mArchiveFile;
    private final String mPackageName;
    private PackageInfo mPackageInfo;
    private ConcurrentHashMap<String, List<IntentFilter>> mRcvIntentFilters;

    private BundleParser(File archiveFile, String packageName) {
        mArchiveFile = archiveFile;
        mPackageName = packageName;
    }

    /**
     * Null when the archive is missing or is not a readable APK.
     */
    public static BundleParser parsePackage(File archiveFile, String packageName, Context context) {
        // A null or missing file returns before the package manager is asked.
        if (archiveFile == null || !archiveFile.exists()) {
            return null;
        }
        BundleParser parser = new BundleParser(archiveFile, packageName);
        // GET_META_DATA also fills in the meta-data of the returned info.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archiveFile.getPath(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
        if (info == null) {
            SmallLogUtils.w(TAG, "not a package: " + archiveFile);
            return null;
        }
        parser.mPackageInfo = info;
        // Filters are parsed only once the archive is known to be a package, so a rejected file
        // never reaches the manifest parser.
        parser.mRcvIntentFilters = parser.parseReceiverFilters();
        return parser;
    }

    public File getArchiveFile() {
        return mArchiveFile;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public ConcurrentHashMap<String, List<IntentFilter>> getRcvIntentFilters() {
        return mRcvIntentFilters;
    }

    /**
     * The bundle's first activity, its entrance; null when it has none.
     */
    public String getDefaultActivityName() {
        ActivityInfo[] activities = mPackageInfo != null ? mPackageInfo.activities : null;
        // Follows the order of activities in the returned info; a bundle without activities gives
        // null.
        return activities != null && activities.length > 0 ? activities[0].name : null;
    }

    /**
     * The IO work succeeded when the archive is still there and its extract directory was made.
     */
    public boolean checkPostExtractSuccess(Bundle bundle, Context context) {
        File extractPath = bundle.getExtractPath();
        // The context is not used; a null extract path counts as failure.
        return mArchiveFile.exists() && extractPath != null && extractPath.isDirectory();
    }

    public void close() {
        // After this getRcvIntentFilters returns null, while the package info stays.
        mRcvIntentFilters = null;
    }

    private ConcurrentHashMap<String, List<IntentFilter>> parseReceiverFilters() {
        ConcurrentHashMap<String, List<IntentFilter>> filters = new ConcurrentHashMap<String, List<IntentFilter>>();
        XmlResourceParser xml = null;
        try {
            // A fresh AssetManager holds only this archive, so the manifest opened by its cookie
            // is the bundle's and not the host's.
            AssetManager assets = AssetManager.class.newInstance();
            int cookie = ReflectAccelerator.addAssetPath(assets, mArchiveFile.getPath());
            // A cookie of 0 means the path was not added, so the empty map is returned.
            if (cookie == 0) {
                return filters;
            }
            xml = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
            String receiver = null;
            IntentFilter filter = null;
            int type;
            // Works as a small state machine: receiver holds the current receiver and filter the
            // open intent-filter. Filters outside a receiver, such as an activity's, are ignored
            // because receiver is null there.
            while ((type = xml.next()) != XmlPullParser.END_DOCUMENT) {
                String tag = xml.getName();
                if (type == XmlPullParser.START_TAG) {
                    if ("receiver".equals(tag)) {
                        // A receiver without android:name leaves receiver null, so its filters are
                        // skipped.
                        receiver = className(xml.getAttributeValue(ANDROID_NS, "name"));
                    } else if ("intent-filter".equals(tag) && receiver != null) {
                        filter = new IntentFilter();
                    } else if (filter != null && "action".equals(tag)) {
                        filter.addAction(xml.getAttributeValue(ANDROID_NS, "name"));
                    } else if (filter != null && "category".equals(tag)) {
                        filter.addCategory(xml.getAttributeValue(ANDROID_NS, "name"));
                    } else if (filter != null && "data".equals(tag)) {
                        String scheme = xml.getAttributeValue(ANDROID_NS, "scheme");
                        if (scheme != null) {
                            // Only schemes are taken from data elements; host, path and type
                            // attributes are not read.
                            filter.addDataScheme(scheme);
                        }
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if ("intent-filter".equals(tag) && filter != null) {
                        // Keyed by the resolved class name; several filters of one receiver
                        // collect in one list, in manifest order.
                        List<IntentFilter> list = filters.get(receiver);
                        if (list == null) {
                            list = new ArrayList<IntentFilter>();
                            filters.put(receiver, list);
                        }
                        list.add(filter);
                        filter = null;
                    } else if ("receiver".equals(tag)) {
                        // Clearing it keeps later filters from being credited to this receiver.
                        receiver = null;
                    }
                }
            }
        } catch (Exception e) {
            // Parsing stops at the first error, and filters finished before it are still returned.
            SmallLogUtils.w(TAG, "parse receivers of " + mArchiveFile, e);
        } finally {
            if (xml != null) {
                // Closed whether parsing finished or failed.
                xml.close();
            }
        }
        return filters;
    }

    /**
     * With package "com.a.b": ".Rcv" and "Rcv" both give "com.a.b.Rcv", "x.y.Rcv" is kept as is,
     * and null or empty names are returned unchanged.
     */
    private String className(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        if (name.charAt(0) == '.') {
            return mPackageName + name;
        }
        return name.indexOf('.') < 0 ? mPackageName + "." + name : name;
    }
}
