package com.norlelor.video.lib.share.ifimpl.startup;

public class StartupInterfaceFactory {
}
