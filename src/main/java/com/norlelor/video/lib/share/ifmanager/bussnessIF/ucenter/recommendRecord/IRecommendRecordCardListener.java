package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord;

public class IRecommendRecordCardListener {
}
