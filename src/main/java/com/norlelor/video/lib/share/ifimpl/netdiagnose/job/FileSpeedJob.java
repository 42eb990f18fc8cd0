package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

public class FileSpeedJob {
}
