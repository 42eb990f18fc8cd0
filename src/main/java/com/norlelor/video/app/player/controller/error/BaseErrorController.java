package com.norlelor.video.app.player.controller.error;

public abstract class BaseErrorController {
}
