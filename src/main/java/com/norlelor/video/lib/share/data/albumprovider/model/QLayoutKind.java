package com.norlelor.video.lib.share.data.albumprovider.model;

public class QLayoutKind {
}
