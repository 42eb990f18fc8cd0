package com.norlelor.video.app.player.ui.widget.views.seekbar;

public interface SeekbarListener {
}
