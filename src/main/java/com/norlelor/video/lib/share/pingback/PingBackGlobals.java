package com.norlelor.video.lib.share.pingback;

public class PingBackGlobals {
}
