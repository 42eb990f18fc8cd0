/*
 * Handles uncaught exceptions for the whole process. The constructor saves the existing default
 * handler and installs itself; on a crash it counts main-process crashes, logs the plugin files,
 * mount details and free memory, sends a crash log and a ping-back, and then passes the crash on
 * to the saved handler. onDestroy puts the saved handler back and clears the context, after which
 * crashes go straight to that handler.
 */
package com.norlelor.video.hostupgrade.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;
import com.norlelor.video.pingback.HostPingBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private CrashCounter crashCounter;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private Context context;
  /**
   * Starts at -1, which matches no real pid, so the first main-process crash is always counted.
   */
  private int lastPid = -1;

  public CrashHandler(CrashCounter crashCounter, Context context) {
    this.crashCounter = crashCounter;
    // The previous handler is read before this one is installed, so it can still be chained to in
    // uncaughtException.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
    this.context = context;
  }

  public void onDestroy()
  {
    Log.d("host/crashHandler", "onDestroy");
    // Restores only if this is still the default; a handler installed later on top of this one is
    // left in place.
    if (this == Thread.getDefaultUncaughtExceptionHandler()) {
      Log.d("host/crashHandler", "set default exception handler");
      Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
    }

    this.crashCounter = null;
    this.context = null;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    String packageName;
   if (this.context != null) {
		try {
			packageName = this.context.getPackageName();
			
			String currentProcName = OutifManager.getProcessHelper()
					.getCurrentProcessName("");
			// True only in the main process, whose name equals the package name.
			boolean bol = packageName.equals(currentProcName);

			// Count each main-process crash only once per process id.
			if ((bol) && (this.lastPid != android.os.Process.myPid())) {
				this.crashCounter.increaseCrashTimes();
				this.lastPid = android.os.Process.myPid();
			}

			Log.d("host/crashHandler", "onCrash");
			Log.e("host/crashHandler", "throwable = ", throwable);
			printPluginFiles();

			logReadOnlyMountInfo(throwable);

			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info, true);
			throwable.printStackTrace(printWriter);
			// Stack text is flattened to one line: newlines and carriage returns are removed and
			// tabs become "+". For example, "x\n\tat a.b" becomes "x+at a.b".
			String errorMsg = info.toString().replaceAll("\r", "")
					.replaceAll("\n", "").replaceAll("\t", "+");
			ActivityManager am = (ActivityManager) this.context
					.getSystemService("activity");

			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			long avaliMem = memoryInfo.availMem;
			String availMemStr = Formatter.formatFileSize(this.context,
					avaliMem);
			SmallLogUtils.e("host/crashHandler", "availMemStr = "
					+ availMemStr);
			 int logType = 1;
			 String log;
			// logType 1 makes CrashLogSender build a crash log. Other processes send only while
			// allowCrashLog grants quota (five a day); the main process always sends.
			if (!bol) {
				if (this.crashCounter.allowCrashLog()){
					log = new CrashLogCollector().collect();
		              new CrashLogSender(context, log, logType).send();
				}
			} else {
				log = new CrashLogCollector().collect();
			    new CrashLogSender(context, log, logType).send();
			}

			HostPingBack.getInstance().sendSmallCrash(errorMsg, availMemStr);
			// The pause gives the background sender thread and the ping-back time to run before
			// the crash reaches the saved handler.
			Thread.sleep(3000L);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
    // This runs even when context is null after onDestroy, so crashes are still passed on.
    if (this.defaultHandler != null)
      this.defaultHandler.uncaughtException(thread, throwable);
	
  }

  private void printPluginFiles() {
    try {
      File root = this.context.getFileStreamPath("storage");
      if ((root != null) && (root.exists()))
        logPluginFiles(root.listFiles());
    }
    catch (Exception e)
    {
      Log.i("host/crashHandler", "printPluginFiles", e);
    }
  }

  /**
   * Recurses into directories and logs each file's path and size; a null listing, such as one from
   * an unreadable directory, is skipped.
   */
  private void logPluginFiles(File[] files) {
    if (files != null) {
      for (File file : files)
        if (file.isDirectory()) {
          logPluginFiles(file.listFiles());
        }
        else
          Log.i("host/crashHandler", file.getAbsolutePath() + ":" + file.length());
    }
  }

  /**
   * Only for read-only file-system errors: it logs whether the files dir is writable and the
   * output of the mount command. A null message is treated as "", so the contains checks cannot
   * throw.
   */
  private void logReadOnlyMountInfo(Throwable throwable)
  {
    if (throwable == null) {
      return;
    }

    String msg = throwable.getMessage() == null ? "" : throwable.getMessage();
    // && binds tighter than ||, so the null check on toString() guards only the last test.
    if ((msg.contains("Read-only file system")) || (msg.contains("EROFS")) || (throwable.toString() != null) && (throwable.toString().contains("Read-only file system")))
    {
      SmallLogUtils.i("host/crashHandler", "log mount info");
      File file = this.context.getFilesDir();
      if (file != null) {
        SmallLogUtils.i("host/crashHandler", file.getAbsolutePath() + " can be written?" + file.canWrite());

      }

      try
      {
        Process proc = Runtime.getRuntime().exec("mount");
        InputStream is = proc.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null)
        {
          sb.append(line).append("\n");
        }
        SmallLogUtils.i("host/crashHandler", "mount info=" + sb);
      } catch (Exception e) {
        Log.d("host/crashHandler", "mount", e);
      }
    }
  }
}
