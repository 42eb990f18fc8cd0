/*
 * Decides whether this app is in the background by combining two ActivityManager checks. One looks
 * at the package of the top activity in the most recent task. The other looks at the importance of
 * the process named after this package. isAppBackground reports background when either check says
 * so.
 */
package com.norlelor.video.lib.share.tobcustom;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**ToB定制需要用到的工具类
  */
public class ToBCustomUtils {

	private final static String TAG = "ToBCustomUtils";

	/**
	 * 该app是不是在后台
	 * @param context 上下文
	 */
	public static boolean isAppBackground(Context context) {
		if (!ToBCustomUtils.isTopActivity(context)
				|| ToBCustomUtils.isProcessInBackground(context)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested. An empty list leaves isTop false, which
		// isAppBackground reports as background.
		List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
		boolean isTop = false;
		if (task.size() > 0) {
			ComponentName cn = task.get(0).topActivity;
			Log.d(TAG, "isTopActivity = " + cn.getClassName());
			// The check uses contains, so a top package whose name merely includes this package
			// name also counts as this app.
			if (cn.getPackageName().contains(context.getPackageName())) {
				isTop = true;
			}
		}
		Log.d(TAG, "isTop = " + isTop);
		return isTop;
	}

	private static boolean isProcessInBackground(Context context) {
		ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				Log.i(TAG,"此appimportace ="+appProcess.importance+",context.getClass().getName()="+context.getClass().getName());
				// 100 is the foreground importance. Any other value, such as visible or service,
				// counts as background.
				if (appProcess.importance != 100) {
					Log.i(TAG, "处于后台" + appProcess.processName);
					return true;
				} else {
					Log.i(TAG, "处于前台"+appProcess.processName);
					return false;
				}
			}
		}
		// If no process matches the package name, this check does not report background.
		return false;
	}
}
