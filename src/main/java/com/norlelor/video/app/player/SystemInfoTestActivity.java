package com.norlelor.video.app.player;

public class SystemInfoTestActivity {
}
