package com.norlelor.video.app.player.controller;

public class AlbumEventDispatcher {
}
