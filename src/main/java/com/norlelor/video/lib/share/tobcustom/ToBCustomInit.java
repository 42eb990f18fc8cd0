/*
 * Fills the shared ToBConfigStore with defaults, then overrides them from a JSON asset, all during
 * construction. parseConfig only walks keys already in the store, so the five default keys also
 * decide which JSON keys are read. Any other key in the file is ignored. If the asset is missing
 * or unreadable, or its JSON is bad, the error is printed or logged and the defaults stay.
 */
package com.norlelor.video.lib.share.tobcustom;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**ToB定制初始化
  */
public class ToBCustomInit {

	public ToBCustomInit() {
		this.init();
	}

	private void init() {

		// This must run before loadConfigFile, because an empty store would give parseConfig no
		// keys to copy.
		applyDefaultSettings();

		loadConfigFile();

	}

	// 走默认配置
	private void applyDefaultSettings() {
		ToBConfigStore.getInstance().setValue("TOB_IS_HIDE_APP_CARD", "false");
		ToBConfigStore.getInstance().setValue("TOB_HIDE_MENU_SETTING_ITEMS","");
		ToBConfigStore.getInstance().setValue("TOB_HIDE_LOCAL_APP_ITEMS","");
		ToBConfigStore.getInstance().setValue("TOB_PROCESS_SUICIDE_INTO_BACKGROUND", "false");
		ToBConfigStore.getInstance().setValue("TOB_EXIT_APK_BY_BACKKEY_AFTER_OPENAPI_LOGIN", "false");
	}

	// 加载配置文件 tob_custom.cfg
	private void loadConfigFile() {
		Context context = AppRuntimeEnv.get().getApplicationContext();
		try {
			String tobConfig = StreamUtils.readString(context.getAssets().open("tob_custom.cfg"));
			LogUtils.d("ToBCustomInit", "tobConfig=" + tobConfig);
			parseConfig(tobConfig);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 解析配置文件 tob_custom.cfg
	private void parseConfig(String configStr) {
		try {
			JSONObject json = new JSONObject(configStr);
			// Calling setValue inside this loop does not break the iteration. Putting a value for
			// an existing key is not a structural change to a HashMap.
			Set<String> keySet = ToBConfigStore.getInstance().getConfigMap().keySet();
			for (String key : keySet) {
				// Empty values are skipped. For example, {"TOB_IS_HIDE_APP_CARD":""} keeps the
				// default "false".
				if (json.has(key) && !StringUtils.isEmpty(json.getString(key))) {
					ToBConfigStore.getInstance().setValue(key, json.getString(key));
				}
			}
		} catch (JSONException e) {
			Log.d("ToBCustomInit", "parse tob_custom cfg exception = ", e);
		}

	}

}
