/*
 * Downloads and installs a marketing skin theme. invoke() passes this task as the callback to
 * TVApi.theme.callSync, and the result comes back through onSuccess or onException.
 * handleThemeResult takes the first theme whose field is "marketing_skin" and reads its source
 * URL. When an update is needed, that URL's zip is downloaded to the single fixed path
 * ThemePaths.THEME_ZIP_PATH and unpacked into a directory named by the URL's md5. The URL is saved
 * only after both steps succeed.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Theme;
import com.norlelor.tvapi.tv2.result.ApiResultTheme;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtils;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.theme.ThemePaths;
import com.norlelor.video.lib.share.uikit2.theme.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThemeRequestTask extends BaseTask implements IApiCallback
{
    @Override
    public void onSuccess(Object result)
    {
        // The result is cast to ApiResultTheme unchecked, and all handling happens in
        // handleThemeResult.
        handleThemeResult((ApiResultTheme) result);
    }

    public void onException(ApiException e)
    {
        LogUtils.e("theme/ThemeRequestTask", "onException: e -> ", e);
    }

    public void onOneTaskFinished()
    {
    }

    public void handleThemeResult(ApiResultTheme result)
    {
        LogUtils.d("theme/ThemeRequestTask", "onSuccess: success.");
        // A null result or an empty data list does nothing. Both branches of the matching case
        // return, so at most one "marketing_skin" theme is ever acted on.
        if ((result != null) && (!ListUtils.isEmpty(result.data)))
            for (Theme theme : result.data)
                if ((theme.field.equals("marketing_skin")) && (theme.kv != null))
                {
                    String url = theme.kv.theme_source;
                    if (StringUtils.isEmpty(url))
                    {
                        // An empty source URL clears the saved theme URL and stops the scan
                        // without deleting any files.
                        ThemeManager.getInstance().saveThemeUrl("");
                        return;
                    }

                    boolean needDownloadFile = ThemeManager.getInstance().needsUpdate(url);
                    LogUtils.d("theme/ThemeRequestTask", "onSuccess: needDownloadFile -> " + needDownloadFile);
                    // The && chain short-circuits, so unzipping runs only after a successful
                    // download. Each URL unpacks into its own THEME_DIR/md5(url) directory. If
                    // either step fails, the previously saved URL stays unchanged.
                    if ((needDownloadFile) && (downloadFile(url)) && (unzipTheme(ThemePaths.THEME_DIR + File.separator + StringUtils.md5(url))))
                    {
                        ThemeManager.getInstance().saveThemeUrl(url);
                    }
                    // The method returns here even when no download was needed.
                    return;
                }
                else
                {
                    LogUtils.d("theme/ThemeRequestTask", "onSuccess: theme -> " + theme);
                }
    }

    private boolean downloadFile(String url)
    {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        LogUtils.d("theme/ThemeRequestTask", "download-url-" + url);

        //delete old font.zip
        File file = new File(ThemePaths.THEME_ZIP_PATH);
        // Removing the old archive first means unzipTheme never unpacks a stale zip after a failed
        // download.
        if(file.exists()){
            boolean ret = file.delete();
            LogUtils.d("theme/ThemeRequestTask","delete old font.zip success "+ret);
        }
        try
        {
            URL apkUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)apkUrl.openConnection();
            int response = conn.getResponseCode();
            // Any status other than 200 counts as failure, including redirects.
            if (response != 200)
            {
                LogUtils.e("theme/ThemeRequestTask", "http connect error" + response);
                conn.disconnect();
                return false;
            }
            LogUtils.d("theme/ThemeRequestTask", "content length = " + conn.getContentLength());
            inputStream = conn.getInputStream();
            outputStream = new FileOutputStream(ThemePaths.THEME_ZIP_PATH);
            byte[] buf = new byte[1024];
            int hasread = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((hasread = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, hasread);
            }
            LogUtils.d("theme/ThemeRequestTask", "download finished");
            return true;
        }
        catch (Exception e)
        {
            // Any failure, such as a malformed URL or an I/O error, returns false. A partly
            // written zip may remain, but it is not unpacked.
            LogUtils.e("theme/ThemeRequestTask", "download theme exception " + e);
        }
        finally
        {
            try
            {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // This line is reached only after an exception.
        return false;
    }

	private boolean unzipTheme(String outputPath)
    {
    	boolean ret = false;
        File zipFile = new File(ThemePaths.THEME_ZIP_PATH);
        if (zipFile.exists())
        {
            // The target directory is cleared first so files from an earlier unpack do not mix in.
            // A failed unzip removes the partial output, and the zip is deleted in both cases.
            FileUtils.deleteDir(outputPath);
            ret = ZipUtils.unzip(zipFile.getAbsolutePath(), outputPath);
            if (!ret)
            {
                FileUtils.deleteDir(outputPath);
            }
            FileUtils.deleteFile(ThemePaths.THEME_ZIP_PATH);
        }
        // Returns false when no zip exists at the fixed path.
        return ret;
    }

    public void invoke()
    {
        TVApi.theme.callSync(this);
    }
}
