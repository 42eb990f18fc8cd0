package com.norlelor.video.lib.share.ifimpl.data;

public class DataInterfaceFactory {
}
