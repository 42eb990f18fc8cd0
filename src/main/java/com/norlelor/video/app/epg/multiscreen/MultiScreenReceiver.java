/*
 * Registers the multi-screen service whenever any broadcast arrives, using the application context
 * instead of the receiver's short-lived context.
 */
package com.norlelor.video.app.epg.multiscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class MultiScreenReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		MultiScreenRegistrar.register(AppRuntimeEnv.get().getApplicationContext());
		LogUtils.d("MultiScreenReceiver", "MultiScreenReceiver");
	}
		
}
