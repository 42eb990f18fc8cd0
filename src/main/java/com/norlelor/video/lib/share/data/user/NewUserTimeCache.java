package com.norlelor.video.lib.share.data.user;

public class NewUserTimeCache {
}
