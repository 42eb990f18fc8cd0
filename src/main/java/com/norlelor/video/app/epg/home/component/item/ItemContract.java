package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Item 的契约接口 - 定义 View、Presenter 的行为
 */
public interface ItemContract {

    /**
     * View 接口 - 定义 Item 视图的所有行为
     */
    interface ItemView {

        // ==================== 基础信息 ====================

        /**
         * 获取上下文
         */
        Context getViewContext();

        /**
         * 获取播放窗口所在的放View
         */
        FrameLayout getVideoShowInView();

        // ==================== 封面相关 ====================

        /**
         * 显示封面
         */
        void showCover();

        /**
         * 隐藏封面
         */
        void hideCover(boolean isScale);

        /**
         * 设置封面Bitmap
         */
        void setCoverBitmap(Bitmap bitmap);

        // ==================== 视频相关 ====================

        /**
         * 显示视频画面
         */
        void showVideo();

        /**
         * 隐藏并移除视频画面
         */
        void hideAndRemoveVideo();

        // ==================== 文字标题相关 ====================

        /**
         * 设置标题文字
         */
        void setTitle(CharSequence title);

        /**
         * 设置标题颜色
         */
        void setTitleColor(int color);

        /**
         * 设置标题背景
         */
        void setTitleBackground(Drawable backgroundDrawable);

        // ==================== 播放图标相关 ====================

        /**
         * 设置播放图标
         */
        void setPlayIcon(Drawable playIconDrawable);

        // ==================== 整体状态相关 ====================

        /**
         * 是否处于焦点中
         */
        boolean isInFocused();

        /**
         * 显示标题和播放图标
         */
        void showTitleAndPlayIcon();

        /**
         * 隐藏标题和播放图标
         */
        void hideTitleAndPlayIcon();

        /**
         * 设置单图默认封面
         */
        void setSingleDefaultCover();

        /**
         * 设置文字链默认封面
         */
        void setTextChainDefaultCover();
        
        /**
         * 当前是否展示的是默认封面或者none封面
         */
        boolean isDefaultOrNoneShowing();
    }

    /**
     * Presenter 接口 - 定义业务逻辑
     */
    interface ItemPresenter {

        /**
         * 绑定 View
         */
        void attachView(ItemView view);

        /**
         * 设置焦点状态
         *
         * @param hasFocus 是否获取焦点
         */
        void setFocusState(boolean hasFocus);

        /**
         * 更新焦点状态
         *
         * @param hasFocus 是否获取焦点
         * @param isHover  是否是悬浮状态
         */
        void updateFocusState(boolean hasFocus, boolean isHover);

        /**
         * 更新Item的显示效果
         *
         * @param hasFocus         是否获取焦点
         * @param isHover          是否是悬浮状态
         */
        void updateDisplay(boolean isPlayEventVideo, boolean hasFocus, boolean isHover);

        /**
         * 设置播放图标是否可见
         */
        void setPlayVisible(boolean isPlayEventVideo);

        /**
         * 设置封面是否可见
         */
        void setCoverVisible(boolean infoProviderCenter);

        /**
         * 释放View
         */
        void release();

        /**
         * Takes no arguments and returns nothing, so an implementation can only act on state it
         * already holds, such as the view passed to attachView.
         */
        void onAttach();

        /**
         * 获取标题文字
         */
        String getTitleText();

        /**
         * 获取副标题文字
         */
        String getSubtitleText();

        /**
         * Declared apart from release(); callers that need both must call each, since this
         * contract links neither to the other.
         */
        void onDestroy();

        /**
         * 当前是否正在播放视频
         */
        boolean isVideoPlaying();

        /**
         * 点击事件
         */
        void onClick();

        /**
         * 焦点变化通知
         */
        void onFocusChanged();

        /**
         * onShow and onHide carry no argument, so an implementation must keep any visibility it
         * needs to remember in its own state.
         */
        void onShow();

        void onHide();

        /**
         * onPlay, onPause and onStop report no position or reason; isVideoPlaying is the only
         * query here that exposes playback state back to callers.
         */
        void onPlay();

        void onPause();

        /**
         * Declared separately from onPause, so the contract lets callers tell a stop apart from a
         * pause.
         */
        void onStop();

        /**
         * 是否是全屏
         */
        boolean isFullScreen();
        
        /**
         * 获取当前的位置
         */
        int getPosition();

    }
}
