package com.norlelor.video.app.epg.web.listener;

import android.content.Intent;

/**
 * 退出事件
 */
public interface WebExitListener {

    /**
     * 退出事件
     */
    void onExit();

    /**
     * 退出事件中的Intent处理
     * @param intent
     * intent事件
     */
    void handleExitIntent(Intent intent);

    /**
     * Back action, declared separately from onExit.
     */
    void onBack();
}
