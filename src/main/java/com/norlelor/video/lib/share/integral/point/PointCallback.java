package com.norlelor.video.lib.share.integral.point;

public class PointCallback {
}
