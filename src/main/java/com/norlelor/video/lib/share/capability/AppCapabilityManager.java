package com.norlelor.video.lib.share.capability;

public class AppCapabilityManager {
}
