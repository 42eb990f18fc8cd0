package com.norlelor.video.app.player.perftracker;

public abstract class FloatingWindow {
}
