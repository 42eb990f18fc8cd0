package com.norlelor.video.lib.share.data;

public class Disposable {
}
