package com.norlelor.video.lib.share.ifimpl.web.core;

public class WebCoreManager {
}
