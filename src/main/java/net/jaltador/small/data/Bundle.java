package net.jaltador.small.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.io.File;
import java.util.Map;

import net.jaltador.small.BundleParser;
import net.jaltador.small.launcher.BundleLauncher;

/**
 * Plain holder for one bundle entry parsed from bundle.json. Fields start non-null except the
 * builtin asset name, builtin, patch and extract files, entrance, intent, parser, launcher and
 * dependencies.
 */
public class Bundle {
    private static final String DEFAULT_ENTRANCE_PATH = "";
    private static final String TAG = "Bundle";

    private Intent mIntent;

    private String mVersion = "";
    private String mOrder = "";
    /**
     * Lower options sort first when the manifest is parsed; -1 sorts ahead of every non-negative
     * option.
     */
    private int mOption = -1; // -1 means lazy load
    private String mPackageName = "";
    private String mUriString = "";    //plugin uri
    private int mVersionCode;
    private String mVersionName = "";
    private BundleLauncher mApplicableLauncher = null;
    private BundleParser mParser;
    private String mBuiltinAssetName = null; //builtin apk name
    private File mBuiltinFile = null;
    private File mPatchFile = null;
    private File mExtractPath = null;
    private boolean mLaunchable = true;
    private boolean mEnabled = true;
    private String mEntrance = null;
    /**
     * Bundles whose action is -1 are dropped from the manifest list.
     */
    private int mAction = 0; // -1 means the bundle is skipped by the parser
    private Map<String, String> mDependenciesMap;


    /**
     * @hide
     */
    public void setVersion(String version) {
        this.mVersion = version;
    }

    /**
     * @return bundle version info
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * @hide
     */
    public void setAction(int action) {
        this.mAction = action;
    }

    /**
     * @return action info
     */
    public int getAction() {
        return mAction;
    }

    /**
     * @hide
     */
    public void setOrder(String order) {
        this.mOrder = order;
    }

    /**
     * @return order info
     */
    public String getOrder() {
        return mOrder;
    }

    /**
     * @hide
     */
    public void setOption(int option) {
        this.mOption = option;
    }

    /**
     * @return mOption
     */
    public int getOption() {
        return mOption;
    }

    /**
     * @hide
     */
    public void setDependencies(Map<String, String> pluginDependencies) {
        this.mDependenciesMap = pluginDependencies;
    }

    /**
     * @return bundle dependencies info
     */

    public Map<String, String> getDependencies() {
        return mDependenciesMap;
    }

    /**
     * @return if bundle is lazyLoad
     */
    public boolean isLazyload() {
        // Only the exact value -1 counts as lazy; any other option, including other negatives, is
        // treated as eager.
        return mOption == -1;
    }

    /**
     * @hide
     */
    public void setBuiltinFile(File file) {
        this.mBuiltinFile = file;
    }

    /**
     * @return builtin file for this bundle, may be null
     */
    public File getBuiltinFile() {
        return mBuiltinFile;
    }

    /**
     * @hide
     */
    public void setPatchFile(File file) {
        this.mPatchFile = file;
    }

    /**
     * @return patch file for self update
     */
    public File getPatchFile() {
        return mPatchFile;
    }

    /**
     * @hide
     */
    public void setExtractPath(File extractPath) {
        mExtractPath = extractPath;
    }

    /**
     * @return extract path for this bundle, may be null
     */
    public File getExtractPath() {
        return mExtractPath;
    }

    /**
     * @return filename of bundle, package name plus version if a version is set
     */
    public String getFileName() {
        // With package "a.b" and version "2", the name is "a.b.2"; with a null or empty version it
        // is just "a.b".
        if (mVersion != null && !mVersion.isEmpty()) {
            return mPackageName + "." + mVersion;
        }
        return mPackageName;
    }

    /**
     * @hide
     */
    protected void setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    /**
     * @return bundle version code
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * @hide
     */
    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    /**
     * @return bundle version name
     */
    public String getVersionName() {
        return mVersionName;
    }

    /**
     * @hide
     */
    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    /**
     * @return bundle package name
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * @return launch for this bundle
     */
    public BundleLauncher getApplicableLauncher() {
        return mApplicableLauncher;
    }

    /**
     * @hide
     */
    public void setApplicableLauncher(BundleLauncher launcher) {
        this.mApplicableLauncher = launcher;
    }

    /**
     * @hide
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * @hide
     * get mEnable, true bundle is available, false is unavailable
     */
    public boolean isEnabled() {
        return this.mEnabled;
    }

    /**
     * @hide
     */
    public void setBuiltinAssetName(String builtinAssetName) {
        this.mBuiltinAssetName = builtinAssetName;
    }

    /**
     * @hide
     * get the builtin apk name
     * @return the builtin apk name, may be null
     */
    public String getBuiltinAssetName() {
        return mBuiltinAssetName;
    }

    /**
     * @hide
     */
    public void setParser(BundleParser parser) {
        this.mParser = parser;
    }

    /**
     * @return parser for this bundle
     */
    public BundleParser getParser() {
        return mParser;
    }

    /**
     * @hide
     */
    public void setEntrance(String entrance) {
        this.mEntrance = entrance;
    }

    /**
     * @return activity entrance for this bundle
     */
    public String getEntrance() {
        return mEntrance;
    }

    /**
     * @hide
     */
    public void setLaunchable(boolean launchable) {
        this.mLaunchable = launchable;
    }

    /**
     * @hide
     * check if bundle mEnable and mLaunchable
     * @return if bundle mEnable and mLaunchable
     */
    public boolean isLaunchable() {
        // A disabled bundle is never launchable, whatever the launchable flag says.
        return mLaunchable && isEnabled();
    }

    /**
     * @hide
     */
    public void setUriString(String uri) {
        this.mUriString = uri;
    }

    /**
     * @hide
     * get plugin uri
     * @return plugin uri
     */
    public String getUriString() {
        return mUriString;
    }

    /**
     * @hide
     */
    public Intent getIntent() {
        return this.mIntent;
    }

    /**
     * @hide
     */
    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }

    /**
     * @hide
     * getActivity name
     * @return activity name
     */
    public String getActivityName(Context context) {
        // The local name starts empty, so the prefix branch is never taken and the result is the
        // entrance, or "" when the entrance is null.
        String activityName = "";
        if (activityName != null && !activityName.equals("")) {
            String pkg = mPackageName != null ? mPackageName : context.getPackageName();
            char prefix = activityName.charAt(0);
            if (prefix == '.') {
                activityName = pkg + activityName;
            } else if (prefix >= 'A' && prefix <= 'Z') {
                activityName = pkg + "." + activityName;
            }
        } else if (mEntrance != null) {
            activityName = mEntrance;
        }
        return activityName;
    }

    /**
     * @hide
     * to check if uri matching rule
     * @param uri current uri
     * @return true, when uri matching rule
     */
    public boolean matchesRule(Uri uri) {
        String uriString = uri.toString();
        SmallLogUtils.i(TAG, "uriString = " + uriString);
        // A null plugin uri matches nothing.
        if (mUriString != null) {
            if (!uriString.startsWith(mUriString)) {
                return false;
            }

            String srcPath = uriString.substring(mUriString.length());
            return srcPath.isEmpty();
        }
        return false;
    }

}
