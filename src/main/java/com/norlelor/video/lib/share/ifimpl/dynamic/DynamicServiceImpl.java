package com.norlelor.video.lib.share.ifimpl.dynamic;

public class DynamicServiceImpl {
}
