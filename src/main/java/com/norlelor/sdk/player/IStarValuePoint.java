package com.norlelor.sdk.player;

import java.util.List;

public interface IStarValuePoint {
    String getID();
    List<IStarValuePoint.SvpStarLine> getSvpStarLineList();
    List<IStarValuePoint.SvpStarInfo> getSvpStarInfoList();

    interface SvpStarInfo {

    }

    interface SvpStarLine {

    }
}
