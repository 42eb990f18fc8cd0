package com.norlelor.video.lib.share.ifimpl.web.config;

public class ExceptionReporter {
}
