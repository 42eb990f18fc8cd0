package com.norlelor.video.lib.share.ifimpl.imsg;

public class ImsgProvider {
}
