package com.norlelor.video.lib.share.ifimpl.periodim;

public class DataRefreshPeriodism {
}
