/*
 * Supplies the player config script at a fixed path in the app's internal files directory, copying
 * it from the bundled assets when it is missing. getPlayerConfigPath checks for the file and calls
 * copyFileFromAssets if it is absent. It then checks again, so any failed copy yields an empty
 * string. copyFileFromAssets reads the whole asset into memory, creates the parent directory and
 * passes the bytes to writeBytesToFile.
 */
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
    private static String lastPath = "";

    // Returns the path of the player config script, copying it from the assets first if needed;
    // empty if it could not be provided.
    public static String getPlayerConfigPath(Context context)
    {
        // A file already at this path is returned as is and is not compared against the asset.
        String filePath = context.getFilesDir().getAbsolutePath() + "/getPlayerConfig.js";
        String configPath = filePath;
        if (!fileExists(filePath))
        {
            copyFileFromAssets(context, "config/getPlayerConfig.js", filePath);
            // This second check of the file itself decides the result, rather than the copy's
            // return value, so a copy whose write failed also gives an empty path.
            if (!fileExists(filePath))
                configPath = "";
        }
        return configPath;
    }

    private static boolean fileExists(String path)
    {
        boolean exists = false;
        // An empty path counts as missing instead of being passed to File.
        if (!StringUtils.isEmpty(path))
            exists = new File(path).exists();
        return exists;
    }

    private static boolean writeBytesToFile(String filePath, byte[] bytes)
    {
        boolean isWritten = false;
        // An empty array writes nothing and returns false, leaving any existing file untouched.
        if (bytes.length != 0)
        {
            try
            {
                File file = new File(filePath);
                if (!file.exists())
                    file.createNewFile();
                // FileOutputStream truncates the file, so old content is replaced, and any
                // exception here is swallowed and reported only as false.
                FileOutputStream outputStream = new FileOutputStream(filePath);
                outputStream.write(bytes);
                outputStream.close();
                isWritten = true;
            }
            catch (Exception e)
            {
            }
        }
        return isWritten;
    }

    private static boolean copyFileFromAssets(Context context, String fileInAssets, String targetFilePath)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("JsFileUtils", "copyFileFromAssets(" + "fileInAssets: " + fileInAssets + ", " + "targetFilePath:" + targetFilePath + ")");
        }
        boolean isCopied = true;
        try
        {
            InputStream inputStream = context.getAssets().open(fileInAssets);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            File targetFile = new File(targetFilePath);
            if (!targetFile.exists())
            {
                if (targetFile.isDirectory())
                    targetFile.mkdirs();
                // The parent directory is created first so that the write can create the file
                // itself.
                File parentDir = targetFile.getParentFile();
                if (!parentDir.exists())
                    parentDir.mkdirs();
            }
            // The caller learns whether this write succeeded by checking the file again.
            writeBytesToFile(targetFilePath, bytes);
        }
        catch (IOException e)
        {
            if (LogUtils.mIsDebug)
                LogUtils.d("JsFileUtils", "copyFileFromAssets(" + "fileInAssets: " + fileInAssets + ", " + "targetFilePath:" + targetFilePath + ")" + ", exception occurs!", e);
            // Only an IOException from opening or reading the asset reaches here and makes the
            // result false.
            isCopied = false;
        }
        return isCopied;
    }
}
