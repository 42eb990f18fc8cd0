/*
 * Reports a tag choice: order success, first or repeated choice, and tag name.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

/**
 * 标签选择监听器
 * 
 */
public interface ITagChooseListener {
    
    public enum TagChooseType{
        First,
        ReChoose
    }
    
    void onTagChosen(boolean isOrderSuccess, TagChooseType type, String strTagName);
}
