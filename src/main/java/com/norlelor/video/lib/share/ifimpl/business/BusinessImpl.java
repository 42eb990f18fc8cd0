package com.norlelor.video.lib.share.ifimpl.business;

public class BusinessImpl {
}
