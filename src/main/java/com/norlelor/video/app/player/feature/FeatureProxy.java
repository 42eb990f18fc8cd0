package com.norlelor.video.app.player.feature;

public class FeatureProxy {
}
