package com.norlelor.video.lib.share.message.data;

public class MessageDataManager {
}
