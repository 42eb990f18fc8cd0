/*
 * Attaches one OnUserReplayListener to whatever implements this interface.
 */
package com.norlelor.video.lib.share.sdk.player.replay;

import com.norlelor.video.lib.share.sdk.player.OnUserReplayListener;

public interface UserReplayController {
    void setOnUserReplayListener(OnUserReplayListener listener);

}
