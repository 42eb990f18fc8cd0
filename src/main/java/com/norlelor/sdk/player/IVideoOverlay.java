package com.norlelor.sdk.player;

import android.view.SurfaceHolder;

public interface IVideoOverlay {
    SurfaceHolder getVideoSurfaceView();

}
