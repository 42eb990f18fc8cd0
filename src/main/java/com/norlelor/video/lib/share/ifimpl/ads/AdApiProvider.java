package com.norlelor.video.lib.share.ifimpl.ads;

public class AdApiProvider {
}
