/*
 * Registers at runtime the broadcast receivers that loaded plugin bundles declare in their package
 * info. registerReceiver records the current process name, then hands each bundle that has a
 * parser to registerStaticReceiver. That method skips receivers the facade already contains and
 * receivers bound to another process, then registers one new instance per declared intent filter.
 */
package net.jaltador.small;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.jaltador.small.data.Bundle;
import net.jaltador.small.internal.InterfaceOperate;

class ReceiverDynamicRegister {
	private final static String TAG = "ReceiverDynamicRegister";
	/**
	 * registerReceiver sets this before any registerStaticReceiver call compares receiver process
	 * names against it.
	 */
	private String mCurrentProcessName;
	
	public void registerReceiver(Context context, List<Bundle> launchableBundles, InterfaceOperate libMFacade) {
		// 动态注册Receiver
		mCurrentProcessName = OutifManager.getProcessHelper().getCurrentProcessName();
		com.norlelor.video.app.stub.jar.util.SmallLogUtils.i(TAG, "mCurrentProcessName = " + mCurrentProcessName);
		for (Bundle bundle : launchableBundles) {
			BundleParser parser = bundle.getParser();
			if (parser != null) {
				registerStaticReceiver(context, parser, libMFacade);
			}
		}
	}
	
    private void registerStaticReceiver(Context context, BundleParser parser, InterfaceOperate libMFacade) {
		PackageInfo info = parser.getPackageInfo();
		if (info == null || info.receivers == null || (info.receivers.length <= 0)) {
			return;
		}
		ConcurrentHashMap<String, List<IntentFilter>> rcvFilters = parser.getRcvIntentFilters();
		if (rcvFilters == null) {
			com.norlelor.video.app.stub.jar.util.SmallLogUtils.e(TAG, "receiver filters is null!  packageInfo.receivers.length = " + info.receivers.length);
			return;
		}

		for (ActivityInfo receiver : info.receivers) {
			if (libMFacade.containsReceiver(receiver.name)) {
				continue;
			}
			// A null or empty process name means the receiver runs in the current process;
			// otherwise it is registered only when the name matches exactly.
			if (receiver.processName != null && !receiver.processName.isEmpty() && !mCurrentProcessName.equals(receiver.processName)) {
                continue;
            }
			try {
				com.norlelor.video.app.stub.jar.util.SmallLogUtils.i(TAG, "info.name = " + receiver.name);
				// Each filter gets its own new instance, so a receiver with two filters is
				// registered as two separate objects.
				for (IntentFilter filter : rcvFilters.get(receiver.name)) {
					Class<?> rcvClass = parser.getClass().getClassLoader().loadClass(receiver.name);
					BroadcastReceiver rcv = (BroadcastReceiver) rcvClass.newInstance();
					context.registerReceiver(rcv, filter);
				}
			} catch (Exception e) {
				// A failure on one receiver is printed, and the loop continues with the next
				// receiver.
				e.printStackTrace();
			}
		}
	}
}
