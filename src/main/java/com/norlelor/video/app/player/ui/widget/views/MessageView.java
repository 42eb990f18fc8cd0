package com.norlelor.video.app.player.ui.widget.views;

public class MessageView {
}
