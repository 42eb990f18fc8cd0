package com.norlelor.video.lib.share.data.callback;

public class RunUiThread {
}
