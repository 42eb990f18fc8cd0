package com.norlelor.video.lib.share.ifmanager;

public class ErrorManager {
}
