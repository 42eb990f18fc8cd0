package com.norlelor.report.core.log;

/**
 * The log store of the log record module: the lines that feedback uploads carry.
 */
public interface ILogCore {
}
