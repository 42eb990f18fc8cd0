package com.norlelor.video.lib.share.ifimpl.small;

public class SmallInterfaceFactory {
}
