package com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode;

public class ErrorCodeModel {
}
