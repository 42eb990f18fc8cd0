/*
 * Answers the gating questions for message dialogs. The capability config decides whether the
 * message centre exists, a stored user flag decides whether dialogs may pop up, and the
 * running-process list decides whether this app is in the foreground.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;

import java.util.List;

/**
 * Whether messages may be shown: the build has a message centre, the user lets them pop up, and
 * where the app is.
 */
public class IMsgUtils {
    /** Whether a message may pop up while another app is in front. */
    public static volatile boolean isDialogOutApp = true;

    public static boolean isMsgEnabled(Context context) {
        return AppCapabilityManager.getInstance().getConfig().isOpenMessageCenter();
    }

    /** Whether the user lets message dialogs pop up. */
    public static boolean isPopupShown(Context context) {
        // The stored flag is read only when the message centre is on, through short-circuit
        // evaluation.
        return isMsgEnabled(context) && MsgProcessDaoHelper.getInstance().fetchMsgDialogPopFlag(context);
    }

    public static boolean isShowDialog() {
        return AppCapabilityManager.getInstance().getConfig().isOpenMessageCenter();
    }

    /** Whether this app is the one in front of the user. */
    public static boolean isHomeVisible(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) {
            // Without a process list, the app is taken as not in the foreground.
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // Only the process whose name equals the package name, the app's default process, is
            // checked.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
