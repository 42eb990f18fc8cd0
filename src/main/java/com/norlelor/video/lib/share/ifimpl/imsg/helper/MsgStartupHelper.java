package com.norlelor.video.lib.share.ifimpl.imsg.helper;

public class MsgStartupHelper {
}
