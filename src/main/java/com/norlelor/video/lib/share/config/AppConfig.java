package com.norlelor.video.lib.share.config;

public class AppConfig {
}
