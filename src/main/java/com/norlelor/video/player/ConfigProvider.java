/*
 * Singleton that answers the player SDK's configuration queries by key. getBoolean first asks the
 * SDK's MediaProfile for device capability keys, then a forced override map, then the SDK
 * whitelist, and then values cached locally through PlayerConfigCache. getInt follows the same
 * path without the profile step and reads only "surfaceFormat" from the cache. getString checks
 * just the override map and the whitelist. setContext and setForceMap supply the cache and
 * override sources; until they are called, those tiers are skipped.
 */
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.MediaProfile;
import com.norlelor.sdk.player.ProfileSource;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.utils.PlayerConfigCache;

import java.util.Map;

public class ConfigProvider implements com.norlelor.sdk.player.ConfigProvider {
	private Map<String, String> forceMap;
	private Context context;

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static ConfigProvider instance;
	public static ConfigProvider getInstance() {
		if(instance == null) {
			synchronized (ConfigProvider.class) {
				if(instance == null) {
					instance = new ConfigProvider();
				}
			}
		}
		return instance;
	}

	private ConfigProvider() {}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean getBoolean(final String key) {
		// Result for any key or source that yields nothing.
		boolean defaultValue = false;
		// The SDK hands out its profile as a ProfileSource; the full capability set is on MediaProfile.
		ProfileSource profileSource = UniPlayerSdk.getInstance().getMediaProfile();
		// null when the SDK returns no profile or one that is not a MediaProfile, which skips the
		// capability step.
		MediaProfile uniPlayerMediaProfile = profileSource instanceof MediaProfile ? (MediaProfile) profileSource : null;
		if(uniPlayerMediaProfile != null) {
			boolean isFind = false;
			// Independent equals checks; key must be non-null here, or equals throws.
			if(key.equals("support_4k")) {
				defaultValue = uniPlayerMediaProfile.isSupport4K();
				isFind = true;
			}
			if(key.equals("support_4k_h264")) {
				defaultValue = uniPlayerMediaProfile.isSupport4KH264();
				isFind = true;
			}
			if(key.equals("support_4k_h211")) {
				defaultValue = uniPlayerMediaProfile.isSupport4KH211();
				isFind = true;
			}
			if(key.equals("support_dolbyvision")) {
				defaultValue = uniPlayerMediaProfile.isSupportDolbyVision();
				isFind = true;
			}
			if(key.equals("support_hdr10")) {
				defaultValue = uniPlayerMediaProfile.isSupportHDR10();
				isFind = true;
			}
			if(key.equals("support_h265")) {
				defaultValue = uniPlayerMediaProfile.isSupportH211();
				isFind = true;
			}
			if(key.equals("support_dolby")) {
				defaultValue = uniPlayerMediaProfile.isSupportDolby();
				isFind = true;
			}
			// Keys the profile does not cover fall through to the lower tiers, even when a profile
			// exists.
			if(isFind) {
				if(LogUtils.mIsDebug) {
					LogUtils.d("player/ConfigProvider", "getBoolean from MediaProfile. key:" + key + ", value : " + defaultValue);
				}
				return defaultValue;
			}
		}

		if(forceMap != null && forceMap.containsKey(key)) {
			// Boolean.valueOf is true only for "true" ignoring case: "TRUE" gives true, while "1"
			// or a null value give false.
			defaultValue = Boolean.valueOf(forceMap.get(key));
			if(LogUtils.mIsDebug) {
				LogUtils.d("player/ConfigProvider", "getBoolean from forceMap. key:" + key + ", value : " + defaultValue);
			}
		} else {
			WhiteList whiteList =  UniPlayerSdk.getInstance().getWhiteList();
			if(whiteList != null) {
				// A present whitelist decides every remaining key, and the local cache is then
				// never consulted.
				defaultValue = whiteList.getBoolean(key, defaultValue);
				if(LogUtils.mIsDebug) {
					LogUtils.d("player/ConfigProvider", "getBoolean from whiteList. key:" + key + ", value : " + defaultValue);
				}
			} else {
				boolean isCached = false;
				// Without a context, every cache key yields false.
				if(context == null) {
					if(LogUtils.mIsDebug) {
						LogUtils.d("player/ConfigProvider", "getBoolean from default, Context is null. key:" + key + ", value : " + defaultValue);
					}
					return defaultValue;
				}
				if(key.equals("pause_before_seek")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "pause_before_seek", false);
					isCached = true;
				}
				if(key.equals("use_fd_local_playback")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "use_fd_local_playback", false);
					isCached = true;
				}
				if(key.equals("hcdn_clean_enabled")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "hcdn_clean_enabled", false);
					isCached = true;
				}
				if(key.equals("support_4k_h264")) {
					// Only this cached key defaults to true; the others default to false.
					defaultValue = PlayerConfigCache.getBoolean(context, "support_4k_h264", true);
					isCached = true;
				}
				if(key.equals("support_h265")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "support_h265", false);
					isCached = true;
				}
				if(key.equals("support_4k_h211")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "support_4k_h211", false);
					isCached = true;
				}
				if(key.equals("support_hdr10")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "support_hdr10", false);
					isCached = true;
				}
				if(key.equals("support_dolbyvision")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "support_dolbyvision", false);
					isCached = true;
				}
				if(key.equals("support_4k")) {
					defaultValue = PlayerConfigCache.getBoolean(context, "support_4k", false);
					isCached = true;
				}
				// Keys outside the list above keep false, logged with isCached false.
				if(LogUtils.mIsDebug) {
					LogUtils.d("player/ConfigProvider", "getBoolean from cache. key:" + key + ", value : " + defaultValue + ", isCached : " + isCached);
				}
			}
		}

		return defaultValue;
	}

	@Override
	public int getInt(String key) {
		int value = 0;
		if(forceMap != null && forceMap.containsKey(key)) {
			// A non-numeric override value makes Integer.valueOf throw NumberFormatException.
			value = Integer.valueOf(forceMap.get(key));
			if(LogUtils.mIsDebug) {
				LogUtils.d("player/ConfigProvider", "getInt from forceMap. key:" + key + ", value : " + value);
			}
		} else {
			WhiteList whiteList =  UniPlayerSdk.getInstance().getWhiteList();
			if(whiteList != null) {
				value = whiteList.getInt32(key, 0);
				if(LogUtils.mIsDebug) {
					LogUtils.d("player/ConfigProvider", "getInt from WhiteList, key:" + key + ", value : " + value);
				}
			} else {
				if(context == null) {
					if(LogUtils.mIsDebug) {
						LogUtils.d("player/ConfigProvider", "getInt from default, Context is null. key:" + key + ", value : " + 0);
					}
					return value;
				}
				if(key.equals("surfaceFormat")) {
					// Only this key is cached; other keys give 0.
					value = PlayerConfigCache.getInt(context, "surfaceFormat", 0);
				}
				if(LogUtils.mIsDebug) {
					LogUtils.d("player/ConfigProvider", "getInt from cache, key:" + key + ", value : " + value);
				}
			}
		}

		return value;
	}

	@Override
	public String getString(String key) {
		String value = "";

		// A key mapped to null makes this return null rather than "".
		if(forceMap != null && forceMap.containsKey(key)) {
			value = forceMap.get(key);
			if(LogUtils.mIsDebug) {
				LogUtils.d("player/ConfigProvider", "getInt from forceMap. key:" + key + ", value : " + value);
			}
		} else {
			WhiteList whiteList =  UniPlayerSdk.getInstance().getWhiteList();

			if(whiteList != null) {
				value = whiteList.getString(key, "");
			}
			if(LogUtils.mIsDebug) {
				LogUtils.d("player/ConfigProvider", "getString from WhiteList, key:" + key + ", value : " + value);
			}
		}

		return value;
	}

	public void setForceMap(Map<String, String> forceMap) {
		// Stores the caller's map itself, so later changes to it are seen by every lookup.
		this.forceMap = forceMap;
	}
}
