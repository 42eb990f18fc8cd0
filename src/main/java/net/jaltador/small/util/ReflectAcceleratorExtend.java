/*
 * Uses reflection on Android framework internals so a plugin host can send broadcasts for receiver
 * classes it cannot load through a proxy receiver, post messages on the ActivityThread handler,
 * and reach the WebView provider apk from app resources. addWebViewAssetPath first has
 * addBrowserApk add the provider apk to ApplicationInfo.sharedLibraryFiles. It then clears the
 * LoadedApk's cached Resources, asks it for new ones, and puts them into the ContextImpl.
 * getBrowseApkPath finds the provider apk for both that path and appendBrowserApkPath. The only
 * shared state is the lazily cached ContextImpl class.
 */
package net.jaltador.small.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.jaltador.small.Small;
import net.jaltador.small.inner.SmallInterfaceManager;
import net.jaltador.small.outif.IReflectAcceleratorHelper;

public class ReflectAcceleratorExtend implements IReflectAcceleratorHelper {

  /**
   * API 24 is the exclusive upper bound in appendBrowserApkPath, and from this level
   * getBrowseApkPath reads the provider package from settings.
   */
  public static final int SDK_N = 24;

  /**
   * API 22 is the lower bound for prepending the path and for looking up the provider package at
   * all.
   */
  private static final int SDK_L = 22;

  private static final String TAG = "BussinessReflector";
  /**
   * Filled on the first setNullThemeToContextImpl call and reused afterwards.
   */
  private static Class sContextImplClass = null;

    /**
     * Expects an ActivityThread$ReceiverData; if this class's loader cannot load the target
     * receiver, the data's intent is swapped for one aimed at the proxy receiver, which carries
     * the original under the "receiver" extra.
     */
    public static void handleReceiver(Object data, Small smallObj) {
      SmallLogUtils.i(TAG, "handleReceiver in " + android.os.Process.myUid() + " process");
      if (data != null) {
        try {
          Field field = Class.forName("android.app.ActivityThread$ReceiverData").getDeclaredField("intent");
          field.setAccessible(true);

          Intent intent = (Intent) field.get(data);
          String receiverCls = intent.getComponent().getClassName();
          try {
            // Serves only as a probe: a ClassNotFoundException is what selects the proxy route.
            ReflectAcceleratorExtend.class.getClassLoader().loadClass(receiverCls);
          } catch (ClassNotFoundException e) {
            Intent proxyIntent = new Intent();
            proxyIntent.setClassName(smallObj.getContext().getPackageName(), "com.norlelor.video.proxy.ProxyReceiver");
            proxyIntent.putExtra("receiver", intent);
            // Writing into ReceiverData makes the framework deliver the proxy intent instead of
            // the original.
            field.set(data, proxyIntent);
          }
        } catch (Exception e) {
          SmallLogUtils.i(TAG, "handleReceiver", e);
          // Any reflection failure, including a null component, falls back to setting up receivers
          // on demand.
          smallObj.setUpOnDemand("receiver");
        }
      }
    }

    public static boolean checkServiceClassLoaded(String serviceCls) {
      // Returns true only when not in mixed-version mode and the loader finds the class.
      boolean bRet = false;
      // mixed versions never report the service class as loaded
      if (!SmallInterfaceManager.getFunctionCtrl().isMixVersion()) {
        try {
          ReflectAcceleratorExtend.class.getClassLoader().loadClass(serviceCls);
          bRet= true;
        } catch (ClassNotFoundException e) {
          SmallLogUtils.i(TAG, "checkServiceClassLoaded() not find service cls="+serviceCls);
        }
      }
      return bRet;
    }

  /**
   * 反射queueOrSendMessage方法处理
   * @param activityThread
   * @param msg
   * @param delayMillis
   * @return boolean
   */
  public static boolean queueOrSendMessage(Object activityThread, Message msg, long delayMillis) {
    boolean bRet = false;
    try {
      // Posts through ActivityThread's private handler mH; a missing field or access failure
      // returns false, while other exceptions propagate.
      Field f = activityThread.getClass().getDeclaredField("mH");
      f.setAccessible(true);
      Handler ah = (Handler) f.get(activityThread);
      synchronized (activityThread) {
        // Message.obtain(msg) posts a copy, so the caller keeps sole use of msg.
        ah.sendMessageDelayed(Message.obtain(msg), delayMillis);
        bRet = true;
      }
  } catch (NoSuchFieldException e) {
    e.printStackTrace();
  } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return bRet;
  }

    //add webview path to the app's shared library files on Android 7.0 and above
    private static void addBrowserApk(Context appBase) {
      // Below API 24 the method does nothing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          try {
              String broswerApkPath = getBrowseApkPath(appBase);
              ApplicationInfo info = appBase.getApplicationInfo();
              if (broswerApkPath != null && !"".equals(broswerApkPath)) {
                  String[] libraries = info.sharedLibraryFiles;
                  // Example: two existing entries give a new array of three with the browser path
                  // at index 2; null libraries give an array of one.
                  int pathLength = libraries == null ? 0 : libraries.length;
                  String[] paths = new String[pathLength + 1];
                  if (libraries != null) {
                      System.arraycopy(libraries, 0, paths, 0, pathLength);
                  }
                  paths[pathLength] = broswerApkPath;
                  info.sharedLibraryFiles = paths;
                  //print the resulting info.sharedLibraryFiles
                  for (int i = 0; i < info.sharedLibraryFiles.length; i++) {
                      SmallLogUtils.i(TAG, "sharedLibraryFile=" + info.sharedLibraryFiles[i]);
                  }
              }
          } catch (Exception e) {
              SmallLogUtils.i(TAG, "addBrowserApk", e);
          }
      }

    }

    @Override
    public void addWebViewAssetPath(Context base) {

      // addBrowserApk must run first so the extra shared library is already in ApplicationInfo
      // when Resources are requested again.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          try {
              addBrowserApk(base);
              Class contextImpl = base.getClass();
              Field resources = contextImpl.getDeclaredField("mResources");
              Field packageInfo = contextImpl.getDeclaredField("mPackageInfo");
              resources.setAccessible(true);
              packageInfo.setAccessible(true);
              Object loadedApk = packageInfo.get(base);
              Class loadedApkCls = loadedApk.getClass();
              Class activityThread = Class.forName("android.app.ActivityThread");
              Method getResources = loadedApkCls.getDeclaredMethod("getResources", activityThread);
              Field  loadedApkRes = loadedApkCls.getDeclaredField("mResources");
              getResources.setAccessible(true);
              loadedApkRes.setAccessible(true);
              // Clearing LoadedApk.mResources keeps the following getResources call from handing
              // back the previously cached object.
              loadedApkRes.set(loadedApk, null);
              Object newResources =  getResources.invoke(loadedApk, ReflectAccelerator.getActivityThread(base));
              // On failure the new Resources are not installed, though a sharedLibraryFiles change
              // already made by addBrowserApk remains.
              resources.set(base, newResources);
          } catch (Exception e) {
              SmallLogUtils.i(TAG, "addWebViewAssetPath", e);
          }
      }
    }

    @Override
    public void updateResources(Activity context) {
      // Copies the Application's Resources into the base ContextImpl and into mResources two
      // superclasses above the activity's class.
      Resources resources = context.getApplication().getResources();
      Log.d(TAG, "resources = " + resources);

      Class contextImpl = context.getBaseContext().getClass();
      Log.d(TAG, "contextImpl = " + contextImpl);
      // Example: for a class extending Activity directly, superclass of superclass is
      // ContextThemeWrapper; a deeper hierarchy lands elsewhere, throws NoSuchFieldException, is
      // logged, and leaves only the first assignment done.
      Class contextThemeWrapper = context.getClass().getSuperclass().getSuperclass();
      Log.d(TAG, "contextThemeWrapper  = " + contextThemeWrapper);
      Field mResources = null;
      try {
        mResources = contextImpl.getDeclaredField("mResources");
        mResources.setAccessible(true);
        mResources.set(context.getBaseContext(), resources);

        Field mResource1 = contextThemeWrapper.getDeclaredField("mResources");
        mResource1.setAccessible(true);
        mResource1.set(context, resources);
      } catch (Exception e) {
        SmallLogUtils.w(TAG, "attachBaseContext", e);
      }
    }

    @Override
    public void setNullThemeToContextImpl(Context context) {
      try {
        if (sContextImplClass == null) {
          sContextImplClass = Class.forName("android.app.ContextImpl");
        }
        Field mTheme = sContextImplClass.getDeclaredField("mTheme");
        mTheme.setAccessible(true);
        // context must be a ContextImpl; otherwise set throws, and every failure here is rethrown
        // as IllegalStateException rather than logged.
        mTheme.set(context, null);
      } catch (Throwable e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    public void setNullThemeToContextThemeWrapper(Context context) {
      try {
        Field mTheme = ContextThemeWrapper.class.getDeclaredField("mTheme");
        mTheme.setAccessible(true);
        // Like the ContextImpl variant, failures are rethrown, not swallowed.
        mTheme.set(context, null);
      } catch (Throwable e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * On MiBOX / MiTV devices with SDK 22 or 23, puts the browser apk path in front of the
     * given asset paths.
     *
     * @param assertPathList
     * @return String[] The new String[] with the browser apk path.
     */
    public static String[] appendBrowserApkPath(Context context, String[] assertPathList) {
      String[] result = null;
      String modle = Build.MODEL != null ? Build.MODEL : "";
      int sdk_int = Build.VERSION.SDK_INT;
      SmallLogUtils.i(TAG, "modle=" + modle + ",sdk_int=" + sdk_int);
      // Example: SDK 23 with a matching model and three paths gives four entries, the browser path
      // at index 0 and the originals at 1 to 3; in all other cases the input array, even null, is
      // returned unchanged.
      if (sdk_int >= SDK_L && sdk_int < SDK_N && (modle.contains("MiBOX") || modle.contains("MiTV"))) {
        int len = assertPathList != null ? assertPathList.length : 0;
        String path = getBrowseApkPath(context);
        result = new String[len + 1];
        if (assertPathList != null) {
          System.arraycopy(assertPathList, 0, result, 1, len);
        }
        result[0] = path;
      } else {
        result = assertPathList;
      }
      return result;
    }

    private static String getBrowseApkPath(Context context) {
      // Stays the result below API 22 or whenever the lookup below throws.
      String broswerApkPath = "/system/app/WebViewGoogle/WebViewGoogle.apk";
      if (Build.VERSION.SDK_INT >= SDK_L) {
        try {
          String webviewImplPackageName ;
          if (Build.VERSION.SDK_INT >= SDK_N) {
            // From API 24 the provider package name comes from the global "webview_provider"
            // setting; earlier levels call WebViewFactory's hidden getWebViewPackageName.
            webviewImplPackageName = Settings.Global.getString(context.getContentResolver(),
                "webview_provider");
          }else{
            Class<?> webviewFacory = Class.forName("android.webkit.WebViewFactory");
            Method getWebViewPackage = webviewFacory.getDeclaredMethod("getWebViewPackageName");
            getWebViewPackage.setAccessible(true);
            webviewImplPackageName = (String)getWebViewPackage.invoke(null);
          }

          SmallLogUtils.i(TAG, "webviewImplPackageName="+webviewImplPackageName);

          PackageInfo packageInfo = context.getPackageManager().
              getPackageInfo(webviewImplPackageName, PackageManager.GET_META_DATA);

          // Uses the installed provider package's sourceDir as the apk path.
          broswerApkPath = packageInfo.applicationInfo.sourceDir;
        } catch (Exception e) {
          SmallLogUtils.i(TAG, "getBrowseApkPath", e);
        }
      }
      SmallLogUtils.i(TAG, "broswerApkPath="+broswerApkPath);
      return broswerApkPath;
    }
}
