/*
 * Hands a loaded drawable, its target view and a fallback drawable back for one preview position.
 */
package com.norlelor.video.app.player.ui.seekimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageCallback {
    void callBack(int position, Drawable drawable, ImageView imageView, int loadStatus, long time, Drawable defalutDrawable);
}
