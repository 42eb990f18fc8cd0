/*
 * Singleton proxy that forwards ad-cache calls to the AdCacheManager from PlayerSdkProvider, or to
 * the base class's handling of tasks and running state while that manager is unavailable.
 * Strategies are also kept in a local list, so getRootPath can answer from them and
 * refreshStrategies can send them to the manager again.
 */
package com.norlelor.video.player.lib;

import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.PlayerSdkProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.BaseAdCacheManager;

import java.util.ArrayList;
import java.util.List;

public class AdCacheManagerInnerProxy extends BaseAdCacheManager
{	
	 private static AdCacheManagerInnerProxy sInstance;
	
	/**
	 * Synchronized on the class, so concurrent first calls create a single instance.
	 */
	public static synchronized AdCacheManagerInnerProxy getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new AdCacheManagerInnerProxy();
		}
		return sInstance;
	} 

	private final Object mLock = new Object();
	private AdCacheManager mAdCacheManager;
	/**
	 * Holds each distinct strategy once, in insertion order; contains() uses equals to skip
	 * duplicates.
	 */
	private List<AdCacheManager.IAdCacheStrategy> mStrategies = new ArrayList<AdCacheManager.IAdCacheStrategy>();
	
	public final String mTag;
	
	private AdCacheManagerInnerProxy(){
		mTag = "Player/AdCacheManagerInnerProxy" + Integer.toHexString(super.hashCode());
	}
	
	@Override
	public void addAdCacheStrategy(AdCacheManager.IAdCacheStrategy caseStrategy)
	{
		synchronized(mLock){
			if(LogUtils.mIsDebug)
				LogUtils.d(mTag, "addAdCacheStrategy: strategy="+caseStrategy);
			ensureCacheManager();
			AdCacheManager manager = mAdCacheManager; 
			// A null strategy still triggers the manager lookup but is neither stored nor
			// forwarded.
			if(caseStrategy==null)return;
			if(!mStrategies.contains(caseStrategy))
				mStrategies.add(caseStrategy);
			if(manager!=null)
				manager.addAdCacheStrategy(caseStrategy);
		} 
	}
	
	@Override
	public void addTask(AdCacheManager.AdCacheItem item)
	{
		synchronized(mLock){

			if(LogUtils.mIsDebug)
				LogUtils.d(mTag, "addCacheTask: item="+item);
			ensureCacheManager();
			AdCacheManager manager = mAdCacheManager;
			// With no manager yet, the item goes to the base class implementation instead.
			if(manager==null)
				super.addTask(item);
			else
				manager.addTask(item);
		}
	}
	

	@Override
	public void setCurrentRunningState(int state)
	{
		if(LogUtils.mIsDebug)
			LogUtils.d(mTag, "setCurrentBusyLevel:"+state);
		ensureCacheManager();
		AdCacheManager manager = mAdCacheManager;
		if(manager==null)
			super.setCurrentRunningState(state);
		else
			manager.setCurrentRunningState(state);
	}
 
	@Override
	public String getRootPath(int caseType)
	{
		if(mStrategies!=null){
			for(AdCacheManager.IAdCacheStrategy strategy : mStrategies){
				// Bitwise match: a strategy with type 0x3 serves a caseType of 0x2, because 0x3 &
				// 0x2 is 0x2. The first matching strategy in the list wins, and no match returns
				// an empty string.
				if((strategy.getCacheAdType() & caseType)!=0)
					return strategy.getCachePath();
			}
		}else{
			if(LogUtils.mIsDebug)
				LogUtils.d(mTag, "none IAdCacheStrategy has set.");
		}
		return "";
	}
	
	// Re-registers every known strategy with the real cache manager.
	public void refreshStrategies()
	{
		synchronized(mLock){
			ensureCacheManager();
			if(mStrategies!=null){
				// The lock is reentrant, so this nested call is allowed. Every strategy is already
				// in the list, so the list is not changed during iteration and only the manager
				// receives it again.
				for(AdCacheManager.IAdCacheStrategy strategy : mStrategies)
					addAdCacheStrategy(strategy);
			}
		onStrategiesReloaded();
		}
	}
	
	private void onStrategiesReloaded()
	{
		if(LogUtils.mIsDebug)
			LogUtils.d(mTag, "strategies reloaded: count="+mStrategies.size()+", manager="+mAdCacheManager);
	}

	// Lazily fetches the real cache manager; it may still be unavailable.
	private void ensureCacheManager()
	{
		// The lookup is retried on every call until the provider returns a non-null manager.
		if(mAdCacheManager==null){
			mAdCacheManager = PlayerSdkProvider.getInstance().getAdCacheManager();
		}
	}
}
