/*
 * Builds plugin file names from a package name and optional version: asset mode gives "pkg.apk" or
 * "pkg.version.apk", and otherwise a "lib" prefix, dots turned to underscores and ".so".
 */
package net.jaltador.small.util;

import net.jaltador.small.inner.SmallInterfaceManager;

public class VersionUtils {
    public static String getApkName(String pkg, String version){
        String apkName = "";
        if(SmallInterfaceManager.getFunctionCtrl().isLoadFromAssets()) {
            if(version == null || version.isEmpty()){
                apkName = pkg + ".apk";
            }else{
                apkName = pkg + "."+ version + ".apk";
            }
        }else {
            if(version == null || version.isEmpty()){
                apkName = "lib" + pkg.replaceAll("\\.","_")+ ".so";
            }else {
                // Example: "a.b" with version "2" gives "liba_b_2.so".
                apkName = "lib" + pkg.replaceAll("\\.","_") +"_"+ version + ".so";
            }
        }

        return apkName;
    }

    /**
     * Always returns the apk form, whatever the load mode.
     */
    public static String getFileNamePrefix(String pkg, String version){
        String fileName;
        if(version == null || version.isEmpty()){
            fileName=pkg +".apk";
        }else {
            fileName=pkg +"." + version + ".apk";
        }
        return fileName;
    }

}
