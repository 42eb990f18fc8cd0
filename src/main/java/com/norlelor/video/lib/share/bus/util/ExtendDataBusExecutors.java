package com.norlelor.video.lib.share.bus.util;

public class ExtendDataBusExecutors {
}
