/*
 * Pairs an ImageView with the preview index it should show; both fields are public and mutable.
 */
package com.norlelor.video.app.player.ui.seekimage;

import android.widget.ImageView;

public class SeekViewRequestModel {
    public ImageView imageView = null;
    public int position = 0;

    public SeekViewRequestModel(ImageView imageView, int position) {
        this.imageView = imageView;
        this.position = position;
    }
}
