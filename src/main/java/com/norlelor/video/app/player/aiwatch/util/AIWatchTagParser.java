/*
 * Builds the AIWatchTagConfig used by the tag picker and offers helpers for a stored selection
 * string. parseTagConfig first tries the JSON held by SystemConfigPreference. If that is missing
 * or cannot be parsed, it builds a default from string resources. splitTags turns an
 * underscore-joined id string into an array, and containsTag checks an id against such an array;
 * TagDataAdapter uses containsTag to decide which rows start checked.
 */
package com.norlelor.video.app.player.aiwatch.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagConfig;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagInfo;
import com.norlelor.video.app.player.utils.PlayerPersistenceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.SystemConfigPreference;

import java.util.ArrayList;
import java.util.List;

public class AIWatchTagParser {
	private static final String TAG = "AIWatch/AIWatchTagParser";

	public String getSourceKey(Context context) {
		return PlayerPersistenceUtils.getAIWatchFavorTag(context);

	}

	/**
	 * Splits on underscores, so "3_7_12" gives {"3","7","12"}; null input gives null, which
	 * containsTag treats as no selection.
	 */
	public String[] splitTags(String tags) {
		return (tags == null) ? null : tags.split("_");
	}

	/**
	 * Linear scan calling key.equals, so key must be non-null; a null tags array returns false.
	 */
	public boolean containsTag(String key, String[] tags) {
		if (tags != null) {
			for (String tag : tags) {
				if (key.equals(tag)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Never returns null, because any failure of the dynamic source falls back to the default
	 * config.
	 */
	public AIWatchTagConfig parseTagConfig(Context context) {
		AIWatchTagConfig aiWatchTagConfig = parseFromDynamicQ(context);
		if (aiWatchTagConfig == null) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "aiWatchTagConfig is null,set default config");
			}
			aiWatchTagConfig = makeDefaultTagConfig(context);
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "aiWatchTagConfig not null");
			}
		}

		return aiWatchTagConfig;
	}

	/**
	 * Returns null only when the stored JSON string is null or fails to parse to an object. Once
	 * an object parses, it returns a config marked DynamicQ even when keys are missing, leaving
	 * the tips, SkipTimes or the tag list null.
	 */
	private AIWatchTagConfig parseFromDynamicQ(Context context) {
		AIWatchTagConfig aiWatchTagConfig = null;
		String aiWatchTag = SystemConfigPreference.getAIWatchTagJson(context);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "parserFromDynamicQ: tag json=" + aiWatchTag);
		}
		if (aiWatchTag != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSON.parseObject(aiWatchTag);
			} catch (Exception e) {
				if (LogUtils.mIsDebug) {
					LogUtils.e(TAG,
							"parserFromDynamicQ: exception happend when parsing tag json",
							e);
				}
			}

			if (jsonObject != null) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "aiWatchTag not null");
				}
				aiWatchTagConfig = new AIWatchTagConfig();
				String tips1_1 = jsonObject.getString("Tips1_1");
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "tips1_1=" + tips1_1);
				}
				aiWatchTagConfig.setTips11(tips1_1);
				String tips1_2 = jsonObject.getString("Tips1_2");
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "tips1_2=" + tips1_2);
				}
				aiWatchTagConfig.setTips12(tips1_2);
				String tips2_1 = jsonObject.getString("Tips2_1");
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "tips2_1=" + tips2_1);
				}
				aiWatchTagConfig.setTips21(tips2_1);

				Integer skipTimes = jsonObject.getInteger("SkipTimes");
				aiWatchTagConfig.setSkipTimes(skipTimes);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "skipTimes=" + skipTimes);
				}
				// Starts at 0, so a value fastjson cannot convert, which throws inside the try,
				// still leaves 0 to be stored.
				Integer jumpPercent = 0;
				try {
					jumpPercent = jsonObject.getInteger("JumpFeaturePercent");
					if (jumpPercent != null) {
						// Values outside 0 to 100 and a missing key both become 0: 150 becomes 0,
						// -5 becomes 0, and 30 stays 30.
						boolean tmp = jumpPercent >= 0 && jumpPercent <= 100;
						if (!tmp) {
							jumpPercent = 0;
						}
					} else {
						jumpPercent = 0;
					}
				} catch (Exception e) {
					if (LogUtils.mIsDebug) {
						LogUtils.e(TAG,
								"parserFromDynamicQ: exception happend when jump_feature_percent",
								e);
					}
				}
				aiWatchTagConfig.setJumpFeaturePercent(jumpPercent);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "jumpPercent=" + jumpPercent);
				}
				JSONArray jsonArray = jsonObject.getJSONArray("Tags");
				if (jsonArray != null) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "Tags not null");
					}
					List<AIWatchTagInfo> aiWatchTagInfos = new ArrayList<>();
					AIWatchTagInfo aiWatchTagInfo = null;
					int size = jsonArray.size();
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "jsonArray.size()=" + size);
					}
					for (int i = 0; i < size; i++) {
						// Reuses jsonObject for each array element; the outer object is not read
						// after this point.
						jsonObject = jsonArray.getJSONObject(i);
						aiWatchTagInfo = new AIWatchTagInfo();
						aiWatchTagInfo.setId(jsonObject.getString("id"));
						if (LogUtils.mIsDebug) {
							LogUtils.d(TAG, "aiWatchTagInfo.id="
									+ aiWatchTagInfo.getId());
						}
						aiWatchTagInfo.setTitle(jsonObject.getString("name"));
						if (LogUtils.mIsDebug) {
							LogUtils.d(TAG, "aiWatchTagInfo.name="
									+ aiWatchTagInfo.getTitle());
						}
						// getBoolean yields null when "selected" is absent, and that null is
						// stored as is.
						aiWatchTagInfo.setIsDefaultSelected(jsonObject
								.getBoolean("selected"));
						if (LogUtils.mIsDebug) {
							LogUtils.d(TAG, "aiWatchTagInfo.selected="
									+ aiWatchTagInfo.getIsDefaultSelected());
						}
						aiWatchTagInfos.add(aiWatchTagInfo);
					}
					aiWatchTagConfig.setTags(aiWatchTagInfos);
				}
				aiWatchTagConfig.setConfigFrom(AIWatchTagConfig.ConfigFrom.DynamicQ);
			}
		}

		return aiWatchTagConfig;
	}

	/**
	 * Fixed fallback: tips from string resources, SkipTimes 10, jump percent 0, and 15 tags with
	 * none preselected.
	 */
	private AIWatchTagConfig makeDefaultTagConfig(Context context) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "makeDefaultTagConfig");
		}
		AIWatchTagConfig aiWatchTagConfig = new AIWatchTagConfig();
		aiWatchTagConfig.setTips11(context.getResources().getString(
				R.string.aiwatch_tag_tips_1_1));
		aiWatchTagConfig.setTips12(context.getResources().getString(
				R.string.aiwatch_tag_tips_1_2));
		aiWatchTagConfig.setTips21(context.getResources().getString(
				R.string.aiwatch_tag_tips_2_1));
		aiWatchTagConfig.setSkipTimes(10);
		aiWatchTagConfig.setJumpFeaturePercent(0);
		List<AIWatchTagInfo> aiWatchTagInfos = new ArrayList<>();
		AIWatchTagInfo aiWatchTagInfo = null;
		// Ids run from "1" to "15", and each title is looked up by resource name, so i = 3 reads
		// the string aiwatch_tag_default_3 from the app package.
		for (int i = 1; i <= 15; i++) {
			aiWatchTagInfo = new AIWatchTagInfo();
			String id_str = Integer.toString(i);
			String tag_id_str = "aiwatch_tag_default_" + id_str;
			aiWatchTagInfo.setId(id_str);
			aiWatchTagInfo.setTitle(context.getString(context.getResources()
					.getIdentifier(
							tag_id_str,
							"string",
							context.getApplicationContext().getPackageName())));
			aiWatchTagInfo.setIsDefaultSelected(false);
			aiWatchTagInfos.add(aiWatchTagInfo);
		}
		aiWatchTagConfig.setTags(aiWatchTagInfos);
		aiWatchTagConfig.setConfigFrom(AIWatchTagConfig.ConfigFrom.Default);

		return aiWatchTagConfig;
	}
}
