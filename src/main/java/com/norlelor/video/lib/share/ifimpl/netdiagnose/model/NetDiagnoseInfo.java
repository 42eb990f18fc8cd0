package com.norlelor.video.lib.share.ifimpl.netdiagnose.model;

public interface NetDiagnoseInfo {
}
