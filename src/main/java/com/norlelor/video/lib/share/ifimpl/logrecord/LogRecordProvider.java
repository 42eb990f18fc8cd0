package com.norlelor.video.lib.share.ifimpl.logrecord;

public class LogRecordProvider {
}
