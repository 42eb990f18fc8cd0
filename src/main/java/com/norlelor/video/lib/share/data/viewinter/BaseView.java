package com.norlelor.video.lib.share.data.viewinter;

public interface BaseView {
}
