/*
 * Checks Android permissions for the app through a wrapper around the application context.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class PermissionChecker {
    /**
     * Wraps the application context rather than the context passed in.
     */
    private ContextWrapper contextWrapper;

    public PermissionChecker(Context context) {
        contextWrapper = new ContextWrapper(context.getApplicationContext());
    }

    /**
     *
     * @param permissions
     * @return true -- 表示没有该权限即没有开启系统权限
     *
     */
    public boolean lacksAnyPermission(String... permissions) {
        // Despite its name, this becomes true as soon as one permission is denied; with no
        // arguments, the result is false.
        boolean hasPermission = false;
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                hasPermission = true;
                break;
            }
        }
        return hasPermission;
    }

    public boolean isPermissionDenied(String permission) {
        // checkCallingOrSelfPermission reports granted if either the calling process or this app
        // holds the permission.
        boolean permissionDenied = contextWrapper.checkCallingOrSelfPermission(permission) ==
                PackageManager.PERMISSION_DENIED;
        return permissionDenied ;
    }
}
