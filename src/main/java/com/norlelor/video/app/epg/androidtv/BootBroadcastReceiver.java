/*
 * Starts the repository service in response to one of three broadcasts: boot completed, this app's
 * own start action, or the TV system's request to initialize programs. The hasStartedAndroidTv
 * flag makes a receiver instance start the service at most once, and other actions are logged and
 * ignored.
 */
package com.norlelor.video.app.epg.androidtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	public static String startAndroidTvAction = "com.norlelor.video.app.epg.androidtv.start_androidtv_service";

	private boolean hasStartedAndroidTv = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The default action prefix is swapped for the running package name so the custom action
		// matches the build variant that receives it. The field is static, so the rewritten value
		// is shared by everything that reads it.
		startAndroidTvAction = startAndroidTvAction.replace("com.norlelor.video", AppCapabilityManager.getInstance().getContext().getPackageName());
		String action = intent.getAction();
		if (LogUtils.mIsDebug) {
		    LogUtils.d("AndroidTVBootReceiver", "hasStartAndroidTV=" + hasStartedAndroidTv + ",action="+action);
		}
		if (!hasStartedAndroidTv && (action.equals("android.intent.action.BOOT_COMPLETED") || action.equals(startAndroidTvAction) || action.equals("android.media.tv.action.INITIALIZE_PROGRAMS"))) {
		    if (LogUtils.mIsDebug) {
		        LogUtils.d("AndroidTVBootReceiver", "receive boot broadcast"); 
		    }
			// if fire boot broadcast , start service here directly.
			hasStartedAndroidTv = true;
			AlbumTextFormatter.startRepoService(context);	
		} 		
	}
}
