/*
 * Process-wide singleton that loads the player's native libraries and then brings up the native
 * SDK. initialize picks the library list from PlayerSwitch, loads each library by path or by name,
 * posts the native initialize call to the main thread and blocks the caller on mLock until
 * onInitialized records the result and wakes it. The static post methods are entry points for
 * native code: each gets back the instance from a WeakReference and passes the event to the plugin
 * or QoS listener. Until initialization succeeds, every accessor returns a neutral value ("", null
 * or its input) and skips native code.
 */
package com.norlelor.sdk.player;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.norlelor.sdk.env.PluginEnv;
import com.norlelor.sdk.util.Logger;
import com.getkeepsafe.relinker.ReLinker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UniPlayerSdk {

    public static final int INIT_ERR_UNKNOWN = -1;
    public static final int INIT_OK = 0;

    private static final String TAG = "UniPlayerSdk";
    
    // Native libraries loaded for the simple player
    private static final String[] SIMPLE_MODULE_LIBS = { 
        "mctocurl", 
        "cupid",
        "tvjson",
        "galauniutil",
        "galauniplayersdk",
        "galauniplayersdk_jni" 
    };
    // Native libraries loaded first for the player factory
    public static final String[] FACTORY_MODULE_LIBS = { 
        "gnustl_shared", 
        "universal_foundation", 
        "universal_api",
        "UniversalAPIJavaWrapper", 
        "universal_nd", 
        "UniversalNDJavaWrapper",
        "fingerprint", 
        "gala_gif", 
        "qidunkey" 
    };
    
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UniPlayerSdk sInstance;

    private Context mContext;

    private final Object mLock = new Object();

    /**
     * Written only by onInitialized; every accessor checks it before touching native code, and
     * initialize returns early once it is true.
     */
    private boolean mInitizlizeSuccess;

    /**
     * The error passed to onInitialized; initialize returns it when the flag is false.
     */
    private SdkError mInitialError;
    
    /**
     * Built once in the constructor as a MediaProfile; getMediaProfile returns it only after
     * successful initialization.
     */
    private ProfileSource mMediaProfile;
    
    private PluginStateListener mPluginStateChangedListener;
    private PlayerListeners.OnQosListener mOnQosListener;
    
    /**
     * Bound to the main looper, so native initialize always runs on the main thread, whichever
     * thread called initialize.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    
    private UniPlayerSdk()
    {
        mMediaProfile = new MediaProfile();

    }

    private static String[] getFactoryModuleLibs()
    {
        return FACTORY_MODULE_LIBS;
    }

    private static String[] getModuleLibs()
    {
        return SIMPLE_MODULE_LIBS;
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized UniPlayerSdk getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new UniPlayerSdk();
        }
        return sInstance;
    }

    public ISdkError initialize(Context context, Parameter param)
    {
        Logger.debug(TAG, "initialize: mLock=" + mLock + ", hashCode=" + Integer.toHexString(hashCode()));
        // The context and PlayerSwitch settings are refreshed on every call, even when the early
        // return below then skips loading.
        mContext = context;
        PlayerSwitch.init(param);
        
        // On a second call after success, null (no error) is returned and no library is loaded
        // again.
        if(mInitizlizeSuccess) return null;
        
        String[] simpleModuleLibs = getModuleLibs();
        int playerLoadType = PlayerSwitch.getPlayerLoadType();
        String[] sdkSoModuleLibs;
        // With load type 1 the factory libraries come first and the simple module libraries
        // follow, 9 + 6 = 15 names; any other type loads only the 6 simple ones.
        if (playerLoadType != 1)
        {
            sdkSoModuleLibs = simpleModuleLibs;
        }
        else
        {
            List<String> libList = new ArrayList<String>();
            List<String> simpleModulesLibList =  Arrays.asList(simpleModuleLibs);
            libList.addAll(Arrays.asList(getFactoryModuleLibs()));
            libList.addAll(simpleModulesLibList);
            sdkSoModuleLibs = new String[libList.size()];
            libList.toArray(sdkSoModuleLibs);
        }

        long startTime = SystemClock.elapsedRealtime();
        String soPath = param.getString("s_native_lib_path");
        // Loading by absolute path needs load type 1 and a non-empty s_native_lib_path; otherwise
        // every library is loaded by name in the else branch.
        if (PlayerSwitch.getPlayerLoadType() == 1 && soPath != null && !soPath.isEmpty())
        {
            String filesPath = param.getString("s_app_files_dir");
            String debugSoPath = getDebugPath();
            Logger.debug(TAG, "debugPath: "+debugSoPath);
            for (int i = 0; i < sdkSoModuleLibs.length; ++i)
            {
                // File names are built as directory + "/lib" + name + ".so", so "cupid" becomes
                // "<dir>/libcupid.so".
                String libPath = debugSoPath + "/lib" + sdkSoModuleLibs[i] + ".so";
                File debugLibFile = new File(libPath);
                boolean loadedAble = false;
                // A library in the debug directory is used only when b_is_debug is set; it is
                // copied into s_app_files_dir and loaded from the copy.
                if (param.getBoolean("b_is_debug") && debugLibFile.exists())
                {
                    try
                    {
                        Logger.debug(TAG, 
                            "System.load: debug library path: " + debugLibFile.getAbsoluteFile());
                        Toast.makeText(context, "Load so from SD Card", Toast.LENGTH_LONG).show();
                        String filesLibPath = filesPath + "/lib" + sdkSoModuleLibs[i] + ".so";
                        copyFile(libPath, filesLibPath);
                        System.load(filesLibPath);
                        loadedAble = true;
                    }
                    catch (Exception ex)
                    {
                        // An Exception from the copy or the load clears loadedAble, so that
                        // library falls back to s_native_lib_path.
                        ex.printStackTrace();
                        loadedAble = false;
                    }

                }
                // Reached for every library that was not loaded from the debug copy, keeping the
                // list order for each one.
                if (!loadedAble)
                {
                    String testLibPath = soPath + "/lib" + sdkSoModuleLibs[i] + ".so";
                    Logger.debug(TAG, "System.load: library path: "+testLibPath);
                    System.load(testLibPath);
                }
            }

        } else
        {
            for (String module : sdkSoModuleLibs)
            {
                Logger.debug(TAG, "ReLinker.loadLibrary: library name: " + module);
                // Libraries are loaded in list order, using the PluginEnv context rather than the
                // context passed in.
                UniPlayerSdkNative.loadLibrary(PluginEnv.getInstance().getContext(), module);
            }
        }
        // Taken after loading so the final log can split library load time from native init time.
        long endTime = SystemClock.elapsedRealtime();

        native_init();
        // Native initialize is posted rather than called, so it runs on the main looper; its
        // result comes back through postEventFromNative.
        mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        native_initialize(new WeakReference<UniPlayerSdk>(UniPlayerSdk.this), context, param);
                    }
                });
        synchronized (mLock)
        {
            // The check is made while holding mLock, and onInitialized must hold the same lock to
            // notify, so a result that has already arrived skips the wait and one that arrives
            // later wakes it.
            if (!mInitizlizeSuccess && mInitialError == null)
            {
                try
                {
                    mLock.wait();
                } catch (InterruptedException ex)
                {
                    // After an interrupt the method goes on and returns whatever the fields hold
                    // at that moment.
                    ex.printStackTrace();
                }
            }
        }
        Logger.debug(TAG, "initialize elapsedRealtime: load library cost " + (endTime - startTime)
                + "ms, uniplayersdk init cost " + (SystemClock.elapsedRealtime() - endTime) + "ms.");
        // null means success; otherwise the caller gets the error from onInitialized.
        return mInitizlizeSuccess ? null : mInitialError;
    }

    public Context getContext()
    {
        return mContext;
    }

    /**
     * Copies the file in 1024-byte chunks; it returns false and logs on an IOException, and its
     * result is not checked in initialize.
     */
    private static boolean copyFile(String oldPath, String newPath)
    { 
        try
        { 
            int byteread = 0; 
            FileInputStream inStream = new FileInputStream(oldPath);
            File newFile = new File(newPath);
            // An existing target file is truncated and overwritten when the FileOutputStream opens
            // it.
            newFile.createNewFile();
            FileOutputStream fs = new FileOutputStream(newFile); 
            byte[] buffer = new byte[1024]; 
            while ((byteread = inStream.read(buffer)) > 0)
            { 
                fs.write(buffer, 0, byteread); 
            } 
            fs.close(); 
            inStream.close(); 
            return true;
        } 
        catch (IOException e)
        { 
            e.printStackTrace();
            Logger.error(TAG, "[copyFile] IOException " + e.toString());
            return false;
        } 

    }

    /**
     * Tries "<external storage>/debugso" first; if that is missing, it returns the first "<mount
     * point>/debugso" that exists, or "" if none is found.
     */
    public static String getDebugPath()
    {
        String path = Environment.getExternalStorageDirectory() + File.separator + "debugso";
        if (!new File(path).exists())
        {
            path = "";
            try
            {
                // Reads the output of the mount command line by line, looking only at lines that
                // mention /storage or /mnt.
                Process process = Runtime.getRuntime().exec("mount");

                InputStream inputStream = process.getInputStream();

                InputStreamReader inR = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inR);

                String line = "";
                while ((line = bufferedReader.readLine()) != null)
                {
                    if (line.contains("/storage") || line.contains("/mnt"))
                    {
                        String[] s = line.split(" ");
                        for (int i = 0; i < s.length; ++ i)
                        {
                            if (s[i].contains("/storage") || s[i].contains("/mnt"))
                            {
                                // Each space-separated token that holds /storage or /mnt is tried
                                // with /debugso added, so a token "/mnt/usb" is checked as
                                // "/mnt/usb/debugso".
                                String tmp = s[i] + File.separator+ "debugso";
                                if (new File(tmp).exists())
                                {
                                    path = tmp;
                                    break;
                                }
                            }
                        }
                        // The inner break leaves only the token loop; this check ends the search
                        // at the first line that gave a match.
                        if (!path.isEmpty())
                        {
                            return path;
                        }
                    }

                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        
        return path;
    }
    /**
     * Native release runs only after successful initialization; the flag is not cleared here.
     */
    public void release()
    {
        if (mInitizlizeSuccess)
        {
            native_release();
        }
    }

    public String getVersion()
    {
        if (!mInitizlizeSuccess)
        {
            return "";
        }
        return native_getVersion();
    }

    /**
     * Before initialization the media comes back unchanged instead of being corrected by native
     * code.
     */
    public IMedia correctMedia(IMedia video)
    {
        if (mInitizlizeSuccess)
        {
            return native_correctMedia(video);
        }
        return video;
    }

    public ProfileSource getMediaProfile()
    {
        if (!mInitizlizeSuccess)
        {
            return null;
        }
        return mMediaProfile;
    }
    
    public void invokeParams(Parameter param)
    {
        if (mInitizlizeSuccess && param != null)
        {
            native_invokeParams(param);
        }
    }

    /**
     * This getter and the three below return null before initialization and the shared singleton
     * after it.
     */
    public AccountManagerImpl getAccountManager()
    {
        if (!mInitizlizeSuccess)
        {
            return null;
        }
        return AccountManagerImpl.getInstance();
    }

    public AdCacheManagerImpl getAdCacheManager()
    {
        if (!mInitizlizeSuccess)
        {
            return null;
        }
        return AdCacheManagerImpl.getInstance();
    }

    public VideoPreloaderImpl getVideoProloader()
    {
        if (!mInitizlizeSuccess)
        {
            return null;
        }
        return VideoPreloaderImpl.getInstance();
    }

    public WhiteList getWhiteList()
    {
        if (!mInitizlizeSuccess)
        {
            return null;
        }
        return WhiteList.getInstance();
    }

    public String getCurrentEventId()
    {
        if (!mInitizlizeSuccess)
        {
            return "";
        }
        return native_getCurrentEventId();
    }

    public String getLog(int type)
    {
        if (!mInitizlizeSuccess)
        {
            return "";
        }
        return native_getLog(type);
    }
    public String getBuildJsParams()
    {
        if (!mInitizlizeSuccess)
        {
            return "";
        }
        return native_getBuildJsParams();
    }
    
    /**
     * Run through postEventFromNative with the native result; it wakes the thread waiting in
     * initialize.
     */
    private void onInitialized(int result,  SdkError error)
    {
        String msg = "onInitialized(result=" + result + ", error=" + error + 
                "), mLock=" + mLock + ", hashCode=" + Integer.toHexString(hashCode());
        Logger.debug(TAG, msg);
        // A nonzero result is recorded as success, and the error is kept either way.
        mInitizlizeSuccess = (result != 0);
        mInitialError = error;
        // The fields are written before the lock is taken, so the woken thread reads them as soon
        // as it holds the lock.
        synchronized (mLock)
        {
            mLock.notifyAll();
        }
    }

    /**
     * Entry point for native code; ref is the WeakReference passed to native_initialize, and
     * nothing is delivered once the instance has been collected.
     */
    private static void postEventFromNative(Object ref, int result, SdkError error)
    {
        Logger.debug(TAG, "postEventFromNative(result=" + result + ", error=" + error + ")");
        UniPlayerSdk sdk = (UniPlayerSdk) ((WeakReference)ref).get();
        if (sdk != null)
        {
            sdk.onInitialized(result, error);
        }
    }

    /**
     * Log-upload and ND results go to the QoS listener through the same WeakReference lookup.
     */
    private static void postLogUpload(Object ref, SdkError error)
    {
        Logger.debug(TAG, "postLogUpload( error=" + error + ")");
        UniPlayerSdk sdk = (UniPlayerSdk) ((WeakReference)ref).get();
        if (sdk != null)
        {
            sdk.notifyLogUpload(error);
        }
    }

    private static void postNdResultFinished(Object ref, int code, String tips)
    {
        UniPlayerSdk sdk = (UniPlayerSdk) ((WeakReference)ref).get();
        if (sdk != null)
        {
            sdk.notifyNdResultFinished(code, tips);
        }
    }

    /**
     * Plugin updated and loaded events take the same route to the PluginStateListener.
     */
    private static void postPluginOnUpdateEventFromNative(Object ref, Map<String, String> data)
    {
        Logger.debug(TAG, "postPluginOnUpdateEventFromNative()");
        UniPlayerSdk sdk = (UniPlayerSdk) ((WeakReference)ref).get();
        if (sdk != null)
        {
            sdk.notifyPluginOnUpdate(data);
        }
    }

    private static void postPluginOnLoadedEventFromNative(Object ref, Map<String, String> data)
    {
        Logger.debug(TAG, "postPluginOnLoadedEventFromNative()");
        UniPlayerSdk sdk = (UniPlayerSdk) ((WeakReference)ref).get();
        if (sdk != null)
        {
            sdk.notifyPluginOnLoaded(data);
        }
    }

    /**
     * With no listener set, the plugin event is dropped.
     */
    private void notifyPluginOnUpdate(Map<String, String> data)
    {
        if (mPluginStateChangedListener != null)
        {
            mPluginStateChangedListener.onPluginUpdated(data);
        }
    }

    private void notifyPluginOnLoaded(Map<String, String> data)
    {
        if (mPluginStateChangedListener != null)
        {
            mPluginStateChangedListener.onPluginLoaded(data);
        }
    }

    public void setOnNativePluginStateChangedListener(PluginStateListener listener)
    {
        mPluginStateChangedListener = listener;
    }

    /**
     * A new listener replaces the previous one; passing null stops QoS callbacks.
     */
    public void setOnQosListener(PlayerListeners.OnQosListener listener) {
        mOnQosListener = listener;
    }

    public void notifyLogUpload(ISdkError error) {
        if (mOnQosListener != null) {
            mOnQosListener.onLogUpload(error);
        }
    }

    public void notifyNdResultFinished(int code, String tips) {
        if (mOnQosListener != null) {
            mOnQosListener.onNdResultFinished(code, tips);
        }
    }



    // Context
    private static final void native_init() {
        // These private wrappers forward to UniPlayerSdkNative's static methods without checking
        // anything themselves; the gating happens in the public methods above.
        UniPlayerSdkNative.init();
    }

    private void native_setup(Object uniplayersdk_this) {
        UniPlayerSdkNative.setup(uniplayersdk_this);
    }

    private void native_initialize(Object uniplayersdk_this, Context context, Parameter param) {
        UniPlayerSdkNative.initialize(uniplayersdk_this, context, param);
    }

    private void native_release() {
        UniPlayerSdkNative.release();
    }

    // Helper method
    private String native_getVersion() {
        return UniPlayerSdkNative.getVersion();
    }

    private IMedia native_correctMedia(IMedia video) {
        return UniPlayerSdkNative.correctMedia(video);
    }

    private MediaProfile native_getMediaProfile() {
        return UniPlayerSdkNative.getMediaProfile();
    }
    private void native_invokeParams(Parameter param) {
        UniPlayerSdkNative.invokeParams(param);
    }
    
    private String native_getBuildJsParams() {
        return UniPlayerSdkNative.getBuildJsParams();
    }
    private String native_getCurrentEventId() {
        return UniPlayerSdkNative.getCurrentEventId();
    }
    private String native_getLog(int type) {
        return UniPlayerSdkNative.getLog(type);
    }
    
    /**
     * Gets the string map that native code sends when a plugin is updated or loaded.
     */
    public interface PluginStateListener {
        void onPluginUpdated(Map<String, String> data);
        void onPluginLoaded(Map<String, String> data);
    }
}
