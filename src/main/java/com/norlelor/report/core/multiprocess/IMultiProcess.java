package com.norlelor.report.core.multiprocess;

/**
 * The part of the log record module that joins the logs of the app's processes.
 */
public interface IMultiProcess {
}
