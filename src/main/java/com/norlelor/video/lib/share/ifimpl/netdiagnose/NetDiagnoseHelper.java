package com.norlelor.video.lib.share.ifimpl.netdiagnose;

public class NetDiagnoseHelper {
}
