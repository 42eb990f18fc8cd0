package com.norlelor.video.lib.share.sdk.util;

public class PlayerLog {

}
