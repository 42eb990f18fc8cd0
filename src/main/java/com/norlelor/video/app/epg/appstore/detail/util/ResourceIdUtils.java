/*
 * Looks up Android resource identifiers by type and name within one package name held in a static
 * field; setResourcePkgName replaces that name for all later lookups.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

import android.content.Context;
import android.util.Log;

public class ResourceIdUtils
{

    private static String resourcePkgName = "com.norlelor.video";

    public ResourceIdUtils()
    {
    }

    public static int getResourceId( Context context,  String s,  String s1)
    {
        Log.d("ResourcesUtils 1.4.5", (new StringBuilder("getResourceId, type = ")).append(s).append(" , name = ").append(s1).toString());
        // getIdentifier returns 0 when no such resource exists in that package.
        return context.getResources().getIdentifier(s1, s, resourcePkgName);
    }

    public static void setResourcePkgName( String s)
    {
        Log.d("ResourcesUtils 1.4.5", (new StringBuilder("setResourcePkgName ")).append(s).toString());
        resourcePkgName = s;
    }
}
