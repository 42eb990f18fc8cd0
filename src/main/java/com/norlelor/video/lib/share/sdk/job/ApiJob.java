package com.norlelor.video.lib.share.sdk.job;

public class ApiJob {

}
