/*
 * Downloads a gift resource archive whose URL comes from the dynamic result, saves it as
 * resource.zip and passes the path to ResourceHelper.unZipFile. The file goes to the external
 * storage root when that is mounted, writable and has room, and to the app's private files
 * directory otherwise. downloadResource reports failure by returning an empty string instead of
 * throwing on I/O errors, and unZipFile receives that empty path too. isDownloading is raised at
 * the start of invoke and lowered only in onOneTaskFinished.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.os.Environment;

import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.StorageUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceRequestTask extends BaseTask {
    /**
     * True from the start of invoke until onOneTaskFinished, including when invoke returns early
     * for a missing dynamic result.
     */
    private boolean isDownloading = false;

    @Override
    public void invoke() {
        this.isDownloading = true;
        if (ServiceManager.getInstance().getDynamicResult() == null) {
            LogUtils.d("ResourceRequestTask", "invoke: dynamic result is null");
            return;
        }
        String giftDownloadUrl = ServiceManager.getInstance().getDynamicResult().getGiftDownloadUrl();
        LogUtils.d("ResourceRequestTask", "invoke: giftDownloadUrl -> " + giftDownloadUrl);
        if (!StringUtils.isEmpty(giftDownloadUrl)) {
            // The download finishes on this thread before unzipping starts; an empty path means it
            // failed.
            ResourceHelper.getInstance().unZipFile(downloadResource(giftDownloadUrl));
        }
    }

    @Override
    public void onOneTaskFinished() {
        this.isDownloading = false;
    }

    public boolean isDownloading() {
        return this.isDownloading;
    }

    /**
     * Returns the written file's path, or an empty string on a non-200 response, an IOException,
     * an Error, or a failure closing either stream.
     */
    private String downloadResource(String uri) {
        LogUtils.d("ResourceRequestTask", "download-url-" + uri);
        InputStream is = null;
        FileOutputStream fos = null;
        String strFilePath = getResourcePath();
        File tempFile = new File(strFilePath);
        // Any earlier archive at the same path is removed before the request, whatever the
        // request's outcome.
        if (tempFile.exists()) {
            LogUtils.d("ResourceRequestTask", "delete old theme.zip success " + tempFile.delete());
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                LogUtils.d("ResourceRequestTask", "content length = " + conn.getContentLength());
                is = conn.getInputStream();
                fos = new FileOutputStream(strFilePath);
                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                while (true) {
                    int len = is.read(buf);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buf, 0, len);
                }
                LogUtils.d("ResourceRequestTask", "download finished, filePath - > " + tempFile.getAbsolutePath());
            } else {
                LogUtils.e("ResourceRequestTask", "http connect error" + responseCode);
                // A non-200 code writes no file and reports failure with an empty path.
                strFilePath = "";
            }
            conn.disconnect();
        } catch (IOException e) {
            LogUtils.e("ResourceRequestTask", "download theme exception " + e);
            strFilePath = "";
        } catch (Error ee) {
            LogUtils.e("ResourceRequestTask", "download theme error " + ee);
            strFilePath = "";
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    throw th;
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        // a stream that fails to close invalidates the downloaded file path
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                strFilePath = "";
                e.printStackTrace();
                return strFilePath;
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                strFilePath = "";
                e.printStackTrace();
                return strFilePath;
            }
        }
        return strFilePath;
    }

    /**
     * Uses the private files directory by default and switches to the external storage root when
     * the check below passes; the file name is resource.zip either way.
     */
    private String getResourcePath() {
        String strCachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        LogUtils.d("ResourceRequestTask", "filePath: sd dir=" + strCachePath);
        String strPrivatePath = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath();
        LogUtils.d("ResourceRequestTask", "filePath, memory dir=" + strPrivatePath);
        String strFilePath = String.valueOf(strPrivatePath) + File.separator + "resource" + ".zip";
        File fCachePath = new File(strCachePath);
        // prefer the SD card when it is available, writable and has enough spare space
        if (StorageUtils.isSdCardMounted() && (DeviceUtils.getSDCardSpareQuantity() - 10485760L) - 0 > 5242880L && fCachePath.isDirectory() && fCachePath.canWrite()) {
            LogUtils.d("ResourceRequestTask", "filePath, sd card can write");
            return String.valueOf(strCachePath) + File.separator + "resource" + ".zip";
        }
        return strFilePath;
    }
}
