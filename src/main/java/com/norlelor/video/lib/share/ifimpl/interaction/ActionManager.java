package com.norlelor.video.lib.share.ifimpl.interaction;

public class ActionManager {
}
