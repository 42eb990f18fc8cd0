package com.norlelor.video.lib.share.uikit2.item;

/**
 * The message-centre entry of the settings card, shown like the other settings.
 */
public class MessageUnreadItem extends SettingItem {
}
