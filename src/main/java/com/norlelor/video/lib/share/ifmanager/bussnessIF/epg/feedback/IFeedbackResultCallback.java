package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

public class IFeedbackResultCallback {
}
