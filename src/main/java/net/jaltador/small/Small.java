package net.jaltador.small;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Process;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.util.Map;

import net.jaltador.small.data.Bundle;
import net.jaltador.small.inner.SmallInterfaceManager;
import net.jaltador.small.launcher.ActivityLauncher;
import net.jaltador.small.launcher.ApkBundleLauncher;
import net.jaltador.small.launcher.BundleLauncher;
import net.jaltador.small.outif.ILoadOperator;
import net.jaltador.small.outif.IPreloadOperator;
import net.jaltador.small.outif.IReflectAcceleratorHelper;
import net.jaltador.small.outif.SetUpInfo;
import net.jaltador.small.util.ApplicationUtils;
import net.jaltador.small.util.BundlesInfo;
import net.jaltador.small.util.ReflectAccelerator;
import net.jaltador.small.util.ReflectAcceleratorExtend;

/**
 * Entrance of Small
 *
 */
public final class Small implements ILoadOperator, IPreloadOperator {

    private static final String TAG = "Small";
    
    /**
     * Two independent lazy singletons, one per load type; the lazy creation is not synchronized.
     */
    private static Small sPreloadInstance = null;
    private static Small sLoadInstance = null;

    private Application mContext = null;
    
    private boolean mLaunchersReady = false;
    
    private BundleLoadState mLoadState = new BundleLoadState();  // 包加载状态
    
    private BundleOperate mBundleOperate = new BundleOperate();
    
    private SetUpInfo.Callback mSetupDemandListener = null;
    private String mLoadType;
    
    /**
     * Data versions are expected to have exactly four dot-separated parts.
     */
    private final int VERSION_LENGTH = 4;
    private final String DOT = ".";
    
    /**
     * create an instance for the given load type
     * @param type load type
     */
    private Small(String type) {
    	mLoadType = type;
    }
    
    /**
     * get load instance
     * @return
     */
    public static ILoadOperator getInstance() {
    	if (sLoadInstance == null) {
    		sLoadInstance = new Small("load");
    	}
    	
    	return sLoadInstance;
    } 
    
    /**
     * get preLoad instance
     * @return
     */
    public static IPreloadOperator getPreloadInstance() {
    	if (sPreloadInstance == null) {
    		sPreloadInstance = new Small("preload");
    	}
    	
    	return sPreloadInstance;
    }
    
    @Override
    public String getLoadType() {
    	return mLoadType;
    }
    
    @Override
    public void preLoad(Application app, String urlPrefix, Object obj) {
        mContext = app;
        mLaunchersReady = true;

        registerLauncher(new ActivityLauncher());
        registerLauncher(new ApkBundleLauncher());
        mBundleOperate.init(this);
        
        mBundleOperate.preloadBundles(app, (SetUpInfo.IPreLoadCallback) obj , urlPrefix);
    }
    
    @Override
    public Application getContext() {
    	SmallLogUtils.i(TAG, "mContext = " + mContext);
    	
    	if (mContext == null) {
    		mContext = OutifManager.getStartUpInfo().getApplication();
    	}
        return mContext;
    }

    /**
     * init small launchers
     */
    @Override
    public void preSetUp(Application context)
    {
    	// Only the first call initializes; later calls return at once, and the launchers are
    	// registered just once.
    	if(mLaunchersReady){
    		return;
    	}
    	
    	mLaunchersReady = true;
    	mContext = context;
        registerLauncher(new ActivityLauncher());
        registerLauncher(new ApkBundleLauncher());
        
        mBundleOperate.init(this);
        mBundleOperate.onCreateLaunchers(context);
    }
    
	private void beforeSetup(Context context) {
		boolean isNewHost = mBundleOperate.isNewHost(context);

		// When another process exits here, the new-host flag is left for the main process to
		// record.
		if (isNewHost && !checkOtherProcessFirstSetup()) {
			if (OutifManager.getProcessHelper()
					.isMainProcess(context) == true) {  // only main process execute this
				OutifManager.getHostPref().setIsNewHost(mContext);
			}

		}
	}
    
    /**
     * set up the program.
     * 
     * @param setUpInfo the setup info, including the load callback
     * @return the result of setup
     * @see {@link SetUpInfo.Callback}
     */
    @Override
	public boolean setUp(SetUpInfo setUpInfo) {
		// Fails fast: a null setup info or a missing context throws instead of returning false.
		if (setUpInfo == null) {
			throw new UnsupportedOperationException(
					"Please set SetUpInfo first");
		}
    	SmallLogUtils.i(TAG, "set up, sync=" + setUpInfo.getLoadSync());
    	
    	if (mContext == null) { // check mContext first
    		throw new UnsupportedOperationException(
			"Please call Small.preSetUp in your application first");
    	}
    	
    	// 检测已有数据是否需要删除
    	beforeSetup(mContext);
        
    	if (setUpInfo.getLoadCallback() != null) {
    		setUpInfo.getLoadCallback().onStart();
    	}
    	
    	boolean ret = false;
    	
    	// Fast path without the lock; states are checked again inside the lock because another
    	// thread may change them between the checks.
    	if (mLoadState.hasSetup()) { // check load if setup
        	SmallLogUtils.i(TAG, "setUp()--bundle has setuped");
    		if (setUpInfo.getLoadCallback() != null) {
        		// False tells the callback that this call did no new load.
        		setUpInfo.getLoadCallback().onComplete(false);
        	}
    		ret = true;
    	
    	} else if (mLoadState.hasError()) { // check load if error
    		// the same process, when set up fail first time, will also set up fail after that.
        	SmallLogUtils.i(TAG, "setUp()--bundle loaded error");
    		if (setUpInfo.getLoadCallback() != null) {
        		setUpInfo.getLoadCallback().onError();
        	}
    		ret = false;
    	
    	} else {
    		synchronized(mLoadState) {
    			SmallLogUtils.i(TAG, "setUp()--synchronized (mLoadState), mLoadState = " + mLoadState);
    			// A loop rather than a single wait, since waitLoad also returns on interrupt and
    			// the state may still be LOADING.
    			while (mLoadState.isLoading()) { // wait for load finish
    				SmallLogUtils.i(TAG, "setUp()--bundle is loading");
    				mLoadState.waitLoad();
    			}
    			
    			if (mLoadState.hasSetup()) { // check load if setup
    	        	SmallLogUtils.i(TAG, "setUp()--bundle has setuped");
    	    		if (setUpInfo.getLoadCallback() != null) {
    	        		setUpInfo.getLoadCallback().onComplete(false);
    	        	}
    	    		ret = true;
    	    	
    	    	} else if (mLoadState.hasError()) { // check load if error
    	    		// the same process, when set up fail first time, will also set up fail after that.
    	        	SmallLogUtils.i(TAG, "setUp()--bundle loaded error");
    	    		if (setUpInfo.getLoadCallback() != null) {
    	        		setUpInfo.getLoadCallback().onError();
    	        	}
    	    		ret = false;
    	    	} else {
    	    		// Runs while holding the lock on mLoadState, so other setUp callers block here
    	    		// until the load returns.
    	    		ret = mBundleOperate.loadLaunchableBundles(setUpInfo, this);
    	    		
    	    		SmallLogUtils.i(TAG, "setUp()--synchronized (mLoadState) finish, mLoadState = " + mLoadState);
    			}
    		}
    		
    	}
    	
        return ret;
    }
    
    
    /**
     * set load state and notify
     * @param ls
     */
    void setLoadStateAndNotify(BundleLoadState.LOAD_STATE ls) {
    	SmallLogUtils.i(TAG, "setLoadStateAndNotify()");
    	// Takes the same lock as setUp so waiters blocked in waitLoad can be notified.
    	synchronized(mLoadState) {
    		SmallLogUtils.i(TAG, "setLoadStateAndNotify()--state=" + ls);
    		mLoadState.setLoadStateAndNotify(ls);
    	}
    }
    
    /**
     * Set up command.
     */
    public void setUpOnDemand(String callFrom) {
        SmallLogUtils.i(TAG, "set up on demand = " + callFrom);
        
    	// In a non-main process whose main process has not finished its first setup, the process
    	// is killed instead.
    	if (!this.checkOtherProcessFirstSetup()) {
    		SetUpInfo pSetUpInfo = new SetUpInfo();
            pSetUpInfo.setLoadCallback(mSetupDemandListener);
            if (mSetupDemandListener != null) {
            	mSetupDemandListener.setCallfromInfo(callFrom);
            }
            
    		this.setUp(pSetUpInfo);
    	}
    }
    
    /**
     * lazy loading remote plugin when starting plugin activity
     * @return
     */
    public boolean lazySetUp(Context context, SetUpInfo pSetUpInfo) {
    	boolean bRet = mBundleOperate.loadLazyBundles(pSetUpInfo, this);
    	
    	// After the lazy bundle loads, the activity's resources get the new asset manager and both
    	// cached themes are cleared and rebuilt so bundle resources resolve.
    	if (bRet == true) { // load lazy bundle success, then update bundle activity's resource and theme 
    		
    		if (context instanceof Activity) {
    			IReflectAcceleratorHelper pExtendDemo = new ReflectAcceleratorExtend();
    			Context pbaseContext = ((Activity)context).getBaseContext();
    			Resources presrouce = context.getResources();
    			Resources pbaseResource = pbaseContext.getResources();
    			
    			ReflectAccelerator.setNewAssetManagerToResources(null, presrouce, pbaseResource.getAssets());
    			pExtendDemo.setNullThemeToContextImpl(pbaseContext);
    			// Calling getTheme after nulling it forces a fresh theme built from the updated
    			// resources.
    			pbaseContext.getTheme();
    			pExtendDemo.setNullThemeToContextThemeWrapper(context);
    			context.getTheme();
    		}
    		
    	}
    	
    	return bRet;
    }
    
    /**
	 * Have the plugins been loaded.
	 * 
	 * @return is set up completed
	 */
    @Override
    public boolean hasSetUp() {
    	return mLoadState.hasSetup();
    }
    
	/**
	 * is load init
	 * @return
	 */
    @Override
	public boolean isInit() {
		return mLoadState.isInit();
	}


	/**
     * Has plugins been loaded error
     * 
     * @return
     */
    @Override
    public boolean hasError() {
        return mLoadState.hasError();
    }
    
    /**
     * is loading
     * @return
     */
    @Override
    public boolean isLoading() {
    	return mLoadState.isLoading();
    }
    
    /**
     * Gets the version of all the bundles.
     * <p>
     * Bundle full name as its key; version as its value.
     * 
     * @return the version of all bundles
     */
    @Override
    public Map<String, String> getBundleVersions() {
        return BundlesInfo.getBundleVersions();
    }

    /**
     * Gets the version of the bundle.
     * 
     * @param uri the uri of the bundle
     * @return the bundle's version or null
     */
    @Override
    public String getBundleVersion(String uri) {
    	String version = BundlesInfo.getBundleVersion(uri);
        return version;
    }
    
    /**
     * get Package name for uri
     * @param strUri
     * @return
     */
    public String getBundlePackageName(String strUri) {
    	return BundlesInfo.getBundlePackageName(strUri);
    }

    /**
	 * Open a bundle specified by the uri. If the uri can be opened by another
	 * application it is handed over; otherwise the matching launchable bundle
	 * is launched. Returns false if no bundle matches the uri.
	 * 
	 * Make sure you have been setup small first.
	 * 
	 * @param strUri the uri representing a component in a bundle
	 * @param debugable the flag passed to the launcher
	 * @param context the context
	 * @return is launch successfully
	 */
    @Override
    public boolean openUri(String strUri,boolean debugable, Context context) {
    	return openUri(makeUri(strUri), debugable, context);
    }
    
    private boolean openUri(Uri uri, boolean debugable, Context context) {
    	boolean ret = true;
        String scheme = uri.getScheme();
        // Web and file schemes, missing schemes, and URIs no other app can handle are resolved
        // against bundles; anything else is handed to another app.
        if (scheme == null || 
        	scheme.equals("http") ||  // reserved from web
        	scheme.equals("https") ||
        	scheme.equals("file") ||
        	!ApplicationUtils.canOpenUri(uri, context)) {
            SmallLogUtils.i(TAG, "open uri = " + uri);
            Bundle bundle = mBundleOperate.getLaunchableBundle(uri);
        	if (bundle == null) {
        		SmallLogUtils.i(TAG, "launch bundle fail, the reason is bundle not match uri");
        		// A failed match clears bundle data with no message to report.
        		reset("");
        		ret = false;
        		
        	} else {
        		mBundleOperate.launchFrom(bundle, debugable, context);
        	}
        } else {
            ApplicationUtils.openUri(uri, context);
        }
        
        return ret;
    }
    
    private void registerLauncher(BundleLauncher launcher) {
    	mBundleOperate.registerLauncher(launcher);
    }
    
    /**
     * report the message if any, and clear bundle data in the main process
     */
    @Override
	public void reset(String strMsg) {
		SmallLogUtils.i(TAG, "msg = " + strMsg);

		// An empty or null message is not sent; data is cleared either way.
		if (strMsg != null && !strMsg.isEmpty()) {
			sendExceptionMsg(strMsg);
		}

		if (OutifManager.getProcessHelper()
				.isMainProcess(getContext()) == true) { // only main process execute this
			// The load type fixed at construction picks which data is cleared.
			if (mLoadType.equals("preload")) {
				mBundleOperate.clearForPreLoad(getContext());

			} else {
				mBundleOperate.clearForLoad(getContext());
			}
		}
	}
    
    @Override
    public void sendExceptionMsg(String msg) {
    	mBundleOperate.sendExceptionMessage(msg);
    }

	public void sendProgressMsg(String msg) {
		mBundleOperate.sendProgressMessage(msg);
	}
    
    /**
     * use to start bundle service in background
     * @param runnable
     */
    @Override
    public void postIO(Runnable runnable) {
    	// Runnables posted from other processes are dropped silently.
    	if (OutifManager.getProcessHelper()
				.isMainProcess(getContext()) == true) {
    		mBundleOperate.postIO(runnable);
    	}
    }
    
    /**
     * use to start bundle activity in ui
     * @param runnable
     */
    @Override
    public void postUI(Runnable runnable) {
    	mBundleOperate.postUI(runnable);
    }
    
    private Uri makeUri(String uriString) {
        return Uri.parse(uriString);
    }
    
    /**
     * set setup demand lisenter
     * @param callback
     */
    @Override
    public void setSetupDemandListener(SetUpInfo.Callback callback) {
    	mSetupDemandListener = callback;
    }
    
    /**
     * get bundle so library path
     * @return
     */
    @Override
    public String getNativeLibraryDirectories() {
        return mBundleOperate.getNativeLibraryDirectories();
    }
    
    /**
     * 获取数据版本号
     * @param context
     * @return
     */
    @Override
    public String getDataVersion(Context context) {
    	SmallLogUtils.i(TAG, "context = " + context);
    	
    	String sVersion = "";
    	
    	if (context == null) {
    		sVersion = "";
    	} else {
			String dtVersion = SmallInterfaceManager.getSmallPref()
					.getDataVersion(context);
    		
    		// An empty stored data version falls back to the host version.
    		if ("".equals(dtVersion)) {
    			sVersion = OutifManager.getHostBuild().getHostVersion();
    		} else {
    			sVersion = replaceThirdVersion(dtVersion);
    		}
    		
    		SmallLogUtils.i(TAG, "data version = " + sVersion);
    	}
    	
    	return sVersion;
    }
    
    /**
     * 替换第三版本
     * @param dataVersion
     * @return
     */
    private String replaceThirdVersion(String dataVersion) {
    	StringBuilder stringBuilder = new StringBuilder();
    	
    	if (dataVersion != null) {
    		String[] dvArray = dataVersion.split("\\" + DOT);
    		if (dvArray.length == VERSION_LENGTH) {
    			stringBuilder.append(dvArray[0])
    			.append(DOT)
    			.append(dvArray[1])
    			.append(DOT)
    			.append(OutifManager.getHostBuild().getApkVersion())
    			.append(DOT)
    			.append(dvArray[3]);
    		}
    	}
    	
    	return stringBuilder.toString();
	}
    
    public boolean checkOtherProcessFirstSetup() {
    	boolean bRet = false;
    	// True only outside the main process (process name differs from package name) before the
    	// main process's first setup; then this process is killed and the caller is told to stop.
    	if (!OutifManager.getProcessHelper()
				.getCurrentProcessName()
    			.equals(getContext().getPackageName())
    			&& !OutifManager.getCommonFiles()
    					.getMainProcessFirstSetuped(getContext())) {

    		SmallLogUtils.i(TAG, "main process not setup completed");
    		SmallLogUtils.i(TAG, "!!kill current process!!");
    		
    		Process.killProcess(Process.myPid());
    		
    		bRet = true;
    	}
    	
    	return bRet;
    }
}
