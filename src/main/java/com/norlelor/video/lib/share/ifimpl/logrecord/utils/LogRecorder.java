package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

public class LogRecorder {
}
