/*
 * Turns a collected log into a JSON record tagged with the device model, UUID, version and MAC
 * address, and posts it on a background thread to the tracker's collect_log endpoint. The
 * constructor gathers the device fields and builds the body for the given log type; send() only
 * posts.
 */
package com.norlelor.video.hostupgrade.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.utils.DeviceInfo;
import com.norlelor.video.utils.HttpUtils;

import net.jaltador.small.inner.SmallInterfaceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogSender
{
  /**
   * The tracker's base address comes from the setting "tracker.base_url" (this machine by
   * default).
   */
  private final String url = System.getProperty("tracker.base_url", "http://127.0.0.1:8370") + "/log/collect_log";
  private String uuid = "";
  private String versionCode = "";
  /**
   * Spaces become hyphens, e.g. a model "Box 2 Pro" is sent as "Box-2-Pro".
   */
  private String hardwareInfo = Build.MODEL.replace(" ", "-");
  private String macAddress = "";

  private final String logTag = "host/LogSender";
  private String logContent = null;

  /**
   * logType 1, 2 or 3 picks the crash, first-load or load-error builder; any other value leaves
   * logContent null, and send() then does nothing.
   */
  public CrashLogSender(Context context, String logContent, int logType)
  {
    this.uuid = OutifManager.getHostBuild().getUUID();

    // Uses the host version in one-APK mode and the loader's data version otherwise.
    if (OutifManager.getDynamicLoader().isOneApk(context)) {
      this.versionCode = OutifManager.getHostBuild().getHostVersion();
    }
    else {
      this.versionCode = SmallInterfaceManager.getLoadOperator().getDataVersion(context);
    }

    this.macAddress = DeviceInfo.getMacAddress(context);

    if (logType == 1) {
      this.logContent = buildCrashLog(logContent);
    } else if (logType == 2) {
      this.logContent = buildFirstLoadLog(logContent);
    } else if (logType == 3) {
      this.logContent = buildLoadErrorLog(logContent);
    }
  }

  /**
   * The three builders write the same fields and differ only in the log_type label. A
   * JSONException is printed, and the fields put so far are still returned.
   */
  private String buildLoadErrorLog(String logContent)
  {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("_bizType", "tv_logRecord_crash");
      jsonObject.put("log_type", "插件加载异常");
      jsonObject.put("versionCode", this.versionCode);
      jsonObject.put("hardware_info", this.hardwareInfo);
      jsonObject.put("uuid", this.uuid);
      jsonObject.put("mac_address", this.macAddress);
      jsonObject.put("log_content", logContent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  private String buildCrashLog(String logContent) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("_bizType", "tv_logRecord_crash");
      jsonObject.put("log_type", "插件崩溃异常");
      jsonObject.put("versionCode", this.versionCode);
      jsonObject.put("hardware_info", this.hardwareInfo);
      jsonObject.put("uuid", this.uuid);
      jsonObject.put("mac_address", this.macAddress);
      jsonObject.put("log_content", logContent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  private String buildFirstLoadLog(String logContent) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("_bizType", "tv_logRecord_crash");
      jsonObject.put("log_type", "插件首次加载");
      jsonObject.put("versionCode", this.versionCode);
      jsonObject.put("hardware_info", this.hardwareInfo);
      jsonObject.put("uuid", this.uuid);
      jsonObject.put("mac_address", this.macAddress);
      jsonObject.put("log_content", logContent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  /**
   * Posting on a new thread at priority 10 (Thread.MAX_PRIORITY) keeps the caller from blocking on
   * the network; the response is only logged.
   */
  public void send()
  {
    if (this.logContent != null) {
      Thread thread = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          String result = HttpUtils.post(CrashLogSender.this.url, CrashLogSender.this.logContent);
          Log.d("host/LogSender", result);
        }
      });
      thread.setPriority(10);
      thread.start();
    }
  }
}
