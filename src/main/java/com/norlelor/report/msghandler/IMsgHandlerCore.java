package com.norlelor.report.msghandler;

/**
 * The part of the log record module that is told of the host's modules starting and ending.
 */
public interface IMsgHandlerCore {
}
