package com.norlelor.video.lib.share.integral;

public class PointToast {
}
