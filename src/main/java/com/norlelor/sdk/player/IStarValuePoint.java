/*
 * Star data for one video: an id, the time spans in which stars appear, and the stars' details.
 */
package com.norlelor.sdk.player;

import java.util.List;

public interface IStarValuePoint {
    String getID();
    List<IStarValuePoint.SvpStarLine> getSvpStarLineList();
    List<IStarValuePoint.SvpStarInfo> getSvpStarInfoList();

    /** A star seen in the video: the star's name and picture. */
    class SvpStarInfo {
        /**
         * Public fields that can be changed, with no constructor, so both start as null.
         */
        public String mName;
        public String mImageUrl;
    }

    /** A span of the video (in ms) in which the star appears. */
    class SvpStarLine {
        public long mStartPosition;
        public long mEndPosition;
    }
}
