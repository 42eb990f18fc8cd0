/*
 * setUp fills two name sets from the host's own package info, and containsActivity and
 * containsReceiver answer from them. Both return false until setUp has run, or when the host
 * package could not be read. launchBundle starts the bundle's prepared intent, or else an explicit
 * intent for its activity name.
 */
package net.jaltador.small.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.util.HashSet;
import java.util.Set;

import net.jaltador.small.data.Bundle;
import net.jaltador.small.internal.InterfaceOperate;

/**
 * Knows the activities and receivers that the host's manifest declares, and starts a bundle's
 * entrance activity.
 */
public class ActivityLauncher extends BundleLauncher implements InterfaceOperate {
    private static final String TAG = "ActivityLauncher";

    private final Set<String> mActivities = new HashSet<String>();
    private final Set<String> mReceivers = new HashSet<String>();

    @Override
    public void setUp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS);
            // ActivityInfo names are fully qualified, so lookups must pass the full class name.
            add(mActivities, info.activities);
            add(mReceivers, info.receivers);
        } catch (PackageManager.NameNotFoundException e) {
            SmallLogUtils.w(TAG, "host package not found", e);
        }
    }

    private static void add(Set<String> names, ActivityInfo[] infos) {
        // A package that declares no activities or receivers gives a null array, which is skipped.
        if (infos != null) {
            for (ActivityInfo info : infos) {
                names.add(info.name);
            }
        }
    }

    @Override
    public boolean containsActivity(String activityName) {
        return mActivities.contains(activityName);
    }

    @Override
    public boolean containsReceiver(String receiverName) {
        return mReceivers.contains(receiverName);
    }

    @Override
    public void launchBundle(Bundle bundle, boolean debugable, Context context) {
        Intent intent = bundle.getIntent();
        if (intent == null) {
            intent = new Intent();
            // setClassName(context, ...) pairs the context's package name with the bundle's
            // activity name, so the activity is resolved in the host package.
            intent.setClassName(context, bundle.getActivityName(context));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SmallLogUtils.i(TAG, "launch " + intent);
        context.startActivity(intent);
    }
}
