package com.norlelor.video.lib.share.bus.event;

public interface IEventListener {
}
