/*
 * Transparent, screen-on activity that, each time it resumes, reads a restart mark from the
 * "plugin_auto_restart_markable" preference store. PluginUpgradeManager.killProcess sets that same
 * key to 1. When the mark is 1 and 2 is committed in its place, a kill of this process is posted
 * 1.5 s later, preceded by a reboot pingback. In every other case the activity only finishes
 * itself.
 */
package com.norlelor.video.app.player.feature;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class KillSystemActivity extends QMultiScreenActivity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSPARENT);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The theme is chosen before super.onCreate and setContentView so the layout is inflated
		// with it; only home-version builds get AppTheme.
		if (AppCapabilityManager.getInstance().getVersionInfo().isHomeVersion()) {
			setTheme(R.style.AppTheme);
			if (LogUtils.mIsDebug) {
				LogUtils.d("KillSystemActivity", "onCreate: setTheme for home version");
			}
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_kill_system);
		// Kept so exitApp can cast it back to Activity for finish().
		context =this;
	}

	@Override
	protected void onResume()
	{
		LogRecorder.record("KillSystemActivity",">> onResume");
		super.onResume();

		LogRecorder.record("KillSystemActivity","<< onResume end");
		// Runs on every resume, not only the first, so each return to this activity checks the
		// mark again.
		exitApp(context);
	}

	private void exitApp(Context context){
		LogUtils.d("KillSystemActivity", "onExitApp()");
		PreferenceHelper pref = PreferenceHelper.getInstance(this,
			"plugin_auto_restart_markable");

		// An absent key reads as 0, which leads to finish().
		int state = pref.getInt("plugin_auto_restart_state", 0);

		LogUtils.d("KillSystemActivity", "onExitApp(), state = " + state);

		// a pending restart mark (1) is switched to 2 before the process is killed
		if (state == 1) {
			// The commit result decides the outcome: if the write of 2 is not confirmed, the
			// activity only finishes and the process is left running.
			boolean res = pref.commitInt("plugin_auto_restart_state", 2);

			if (res) {
				scheduleKill();
			} else {
				((Activity)context).finish();
			}
		} else {
			((Activity)context).finish();
		}
	}

	private void scheduleKill() {
		Runnable killRunnable = new Runnable() {
			@Override
			public void run() {
				LogUtils.d("KillSystemActivity", "postKill(), kill start....");
				sendRebootPingback();

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		// The Handler is local and is not kept, so nothing here can cancel the posted kill once it
		// is scheduled.
		new Handler(getMainLooper()).postDelayed(killRunnable, 1500L);
	}

	private void sendRebootPingback() {
		if(LogUtils.mIsDebug){
			LogUtils.d("KillSystemActivity", ">> sendRebootPingback");
		}
		// These fields are merged over the common PingBackParams map, so they replace any common
		// entries with the same names.
		Map params = new HashMap();

		params.put("t", "11");
		params.put("ct", "180420_autokill");

		Map<String, String> pingbackParams = new PingBackParams().build();

		pingbackParams.putAll(params);

		PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
	}
}
