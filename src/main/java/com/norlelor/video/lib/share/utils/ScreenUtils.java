package com.norlelor.video.lib.share.utils;

public class ScreenUtils {
}
