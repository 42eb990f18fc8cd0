/*
 * Classifies a live broadcast as BEFORE, PLAYING or END by comparing the server clock from
 * DeviceUtils with start and end times in milliseconds.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

/**
 * 直播状态辅助类：根据服务器时间判断直播状态
 *
 */
public class LivePlayingStateHelper {
    /**
     * Start is checked first, so a time before start is BEFORE even when end is earlier. Otherwise
     * [start, end) is PLAYING, and anything at or after end is END.
     */
    public static LivePlayingType getPlayingType(long start, long end) {
        long currTime = DeviceUtils.getServerTimeMillis();

        LivePlayingType state;
        if (currTime < start) {
            state = LivePlayingType.BEFORE;
        } else {
            if (currTime < end) {
                state = LivePlayingType.PLAYING;
            } else {
                state = LivePlayingType.END;
            }
        }
        return state;
    }
}
