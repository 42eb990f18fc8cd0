package com.norlelor.video.lib.share.ifimpl.imsg.event;

public class MessageEvent {
}
