package com.norlelor.video.lib.share.push;

public class PageUpdate {
}
