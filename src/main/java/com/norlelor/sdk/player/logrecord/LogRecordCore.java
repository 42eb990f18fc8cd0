/*
 * Contract for a log-recording component. It exposes its log, message-handler, multi-process and
 * upload cores, and reports an enabled flag and a start entry point. It registers callbacks and
 * converts record info and params into upload extra info and options. BaseLogRecordCore is an
 * empty abstract base implementing it.
 */
package com.norlelor.sdk.player.logrecord;

import com.norlelor.report.core.log.ILogCore;
import com.norlelor.report.core.multiprocess.IMultiProcess;
import com.norlelor.report.core.upload.IUploadCore;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.msghandler.IMsgHandlerCore;
import com.norlelor.sdk.player.logrecord.config.LogRecordInfo;
import com.norlelor.sdk.player.logrecord.config.LogRecordParams;

public abstract interface LogRecordCore
{
  public abstract void addCallback(LogRecordCallback callback);

  public abstract ILogCore getLogCore();

  public abstract IMsgHandlerCore getMsgHandlerCore();

  public abstract IMultiProcess getMultiProcess();

  public abstract IUploadCore getUploadCore();

  public abstract boolean isEnabled();

  public abstract void start();

  public abstract UploadExtraInfo toUploadExtraInfo(LogRecordInfo info);

  public abstract UploadOption toUploadOption(LogRecordParams params);

  /**
   * This base declares no members, so concrete subclasses must implement every interface method
   * themselves.
   */
  public static abstract class BaseLogRecordCore
    implements LogRecordCore
  {
  }
}
