package com.norlelor.video.lib.share.ifimpl.errorcode;

public class ErrorCodeProvider {
}
