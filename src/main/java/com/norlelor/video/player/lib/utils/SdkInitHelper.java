package com.norlelor.video.player.lib.utils;

public class SdkInitHelper {
}
