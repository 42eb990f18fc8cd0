package com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg;

public class MsgDialogParams {
}
