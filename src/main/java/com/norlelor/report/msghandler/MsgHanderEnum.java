/*
 * LogRecord.sendHostStatus writes these constants by name, e.g. "PLAYER FAIL".
 */
package com.norlelor.report.msghandler;

/**
 * The modules of the host and the states they report to the log record.
 */
public class MsgHanderEnum {
    public enum HOSTMODULE {
        PLAYER
    }

    public enum HOSTSTATUS {
        START, END, FAIL
    }
}
