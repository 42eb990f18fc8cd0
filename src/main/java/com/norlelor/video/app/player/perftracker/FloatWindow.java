package com.norlelor.video.app.player.perftracker;

public class FloatWindow {
}
