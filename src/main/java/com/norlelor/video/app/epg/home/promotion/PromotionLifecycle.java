/*
 * Start hook for promotion presenters; ToolbarPresenter uses it to subscribe its listeners.
 */
package com.norlelor.video.app.epg.home.promotion;

public interface PromotionLifecycle {
    /**
     * 注册监听
     */
    void register();
}
