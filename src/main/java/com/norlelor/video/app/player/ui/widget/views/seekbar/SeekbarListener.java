/*
 * Four callbacks for a seek gesture on a bar view; each passes the view and the target position.
 */
package com.norlelor.video.app.player.ui.widget.views.seekbar;

import android.view.View;

/**
 * Told of the user's seeking on a seek bar; positions are in ms.
 */
public interface SeekbarListener {
    void onSeekBegin(View seekBar, int seekToMs);

    void onProgressChanged(View seekBar, int seekToMs);

    void onSeekEnd(View seekBar, int seekToMs);

    void onSeekCancel(View seekBar, int seekToMs);
}
