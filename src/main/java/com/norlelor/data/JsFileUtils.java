package com.norlelor.data;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JsFileUtils {
    private static String tag = "gala.JsFileUtils";
    /**
     * Assigned nowhere in this class, so it stays empty.
     */
    private static String lastPath = "";

    // Returns the path of the player config script, copying it from the assets first if needed;
    // empty if it could not be provided.
    public static String getPlayerConfigPath(Context context)
    {
        // The script lives in the app's private files directory under a fixed name.
        String str2 = context.getFilesDir().getAbsolutePath() + "/getPlayerConfig.js";
        String str1 = str2;
        if (!fileExists(str2))
        {
            // Its return value is ignored; success is judged by checking the file exists
            // afterwards.
            copyFileFromAssets2(context, "config/getPlayerConfig.js", str2);
            if (!fileExists(str2))
                str1 = "";
        }
        return str1;
    }

    private static boolean fileExists(String paramString)
    {
        boolean bool = false;
        if (!StringUtils.isEmpty(paramString))
            bool = new File(paramString).exists();
        return bool;
    }

    private static boolean writeBytesToFile(String paramString, byte[] paramArrayOfByte)
    {
        boolean bool1 = false;
        // An empty array is never written and yields false, so no empty file is left behind.
        if (paramArrayOfByte.length != 0)
        {
            try
            {
                File localFile = new File(paramString);
                if (!localFile.exists())
                    localFile.createNewFile();
                FileOutputStream localFileOutputStream = new FileOutputStream(paramString);
                localFileOutputStream.write(paramArrayOfByte);
                // Close is skipped if write throws, and every exception is swallowed into a false
                // result.
                localFileOutputStream.close();
                bool1 = true;
            }
            catch (Exception localException)
            {
            }
        }
        return bool1;
    }

    private static boolean copyFileFromAssets2(Context context, String fileInAssets, String targetFilePath)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("JsFileUtils", "copyFileFromAssets(" + "fileInAssets: " + fileInAssets + ", " + "targetFilePath:" + targetFilePath + ")");
        }
        boolean bool1 = true;
        try
        {
            InputStream localInputStream = context.getAssets().open(fileInAssets);
            // Sizes the buffer from available() and reads once, assuming the whole asset arrives
            // in a single read.
            byte[] arrayOfByte = new byte[localInputStream.available()];
            localInputStream.read(arrayOfByte);
            localInputStream.close();
            File localFile = new File(targetFilePath);
            if (!localFile.exists())
            {
                // This branch only runs when the path does not exist, and isDirectory() is false
                // for a missing path, so it never creates anything.
                if (localFile.isDirectory())
                    localFile.mkdirs();
                // Creates the parent directories so the target file can be created.
                File localObject = localFile.getParentFile();
                if (!localObject.exists())
                    localObject.mkdirs();
            }
            // A failed write is not reflected in the result; only IOException from the asset side
            // makes this return false.
            writeBytesToFile(targetFilePath, arrayOfByte);
        }
        catch (IOException localIOException)
        {
            if (LogUtils.mIsDebug)
                LogUtils.d("JsFileUtils", "copyFileFromAssets(" + "fileInAssets: " + fileInAssets + ", " + "targetFilePath:" + targetFilePath + ")" + ", exception occurs!", localIOException);
            bool1 = false;
        }
        return bool1;
    }
}
