/*
 * Singleton that keeps a local list of ad cache strategies for path lookups. It also passes
 * strategy registration, cache checks, cache tasks and the current running state on to
 * SdkServicesNative. A strategy is picked by checking whether its cache ad-type bitmask shares any
 * bit with the requested type.
 */
package com.norlelor.sdk.player;

import java.util.ArrayList;
import java.util.List;

public class AdCacheManagerImpl implements AdCacheManager {

	private List<IAdCacheStrategy> strategies;

	private AdCacheManagerImpl() {
		strategies = new ArrayList<IAdCacheStrategy>();
	}

	private static AdCacheManagerImpl sInstance;

	public synchronized static AdCacheManagerImpl getInstance() {
		if (sInstance == null) {
			sInstance = new AdCacheManagerImpl();
		}
		return sInstance;
	}

	/**
	 * The first strategy in the order they were added whose mask shares a bit with adType wins.
	 * For example, a mask of 6 (binary 110) with adType 2 (010) gives 2, which is non-zero, so
	 * that strategy's path is returned.
	 */
	@Override
	public String getRootPath(int adType) {
		if (strategies != null) {
			for (IAdCacheStrategy strategy : strategies) {
				if ((strategy.getCacheAdType() & adType) != 0) {
					return strategy.getCachePath();
				}
			}
		}
		// Returns an empty string when no strategy matches, including when none has been added
		// yet.
		return "";
	}

	@Override
	public void addAdCacheStrategy(IAdCacheStrategy strategy) {
		// Duplicates are dropped from the local list by equals, but the native call below still
		// runs on every call, repeats included.
		if (!strategies.contains(strategy)) {
			strategies.add(strategy);
		}
		native_addAdCacheStrategy(strategy);
	}

	@Override
	public String getCacheFilePath(AdCacheItem aci) {
		return null;
	}

	@Override
	public boolean isCached(AdCacheItem aci) {
		// A null item gives false without any native call.
		if (aci != null) {
			return native_hasCached(aci.getUrl(), aci.getAdCacheType());
		}
		return false;
	}

	@Override
	public void addTask(AdCacheItem aci) {
		// A null item is ignored and nothing is queued.
		if (aci != null) {
			native_addCacheTask(aci.getUrl(), aci.getAdCacheType());
		}
	}

	@Override
	public void setCurrentRunningState(int state) {
		native_setCurrentRunningState(state);
	}

	private void native_addAdCacheStrategy(IAdCacheStrategy strategy) {
    SdkServicesNative.adCache_addAdCacheStrategy(strategy);
  }
	private boolean native_hasCached(String url, int adType) {
    return SdkServicesNative.adCache_hasCached(url, adType);
  }
	private void native_addCacheTask(String url, int adType) {
    SdkServicesNative.adCache_addCacheTask(url, adType);
  }
	private void native_setCurrentRunningState(int state) {
    SdkServicesNative.adCache_setCurrentRunningState(state);
  }
}
