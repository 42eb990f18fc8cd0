package com.norlelor.video.app.epg.home.newuser.gift;

import android.graphics.Bitmap;

/**
 * GiftContract is in charge of contracting interactions and supports such as interfaces of presenter and views
 *
 */
public interface GiftContract {

    /**
     * please implemented on views
     * @param <T> the presenter's type
     */
    interface PresenterBinder<T> {
        /**
         * Bind the {@link GiftPresenter} to the views
         * @param presenter
         */
        void setPresenter(T presenter);
    }

    /**
     * Lifecycle and input callbacks that a gift view forwards to its controller.
     */
    interface GiftPresenter {
        void onStart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroy();
        void onRefresh();

        /**
         * back is clicked
         */
        void onBackPressed();

        /**
         * login button is clicked
         */
        void onLoginClick();

        /**
         * Called when views were called dismissed
         */
        void onDismissed();
        /**
         * 获取焦点列表
         */
        int[] getFocusIds();

    }

    /**
     * 多张图版本
     *
     */
    interface MultiImageView extends PresenterBinder<GiftPresenter> {
        void show();
        void setTopImage(Bitmap bitmap);

        void setBottomImage(Bitmap bitmap);

        void setLeftImage(Bitmap bitmap);

        void setRightImage(Bitmap bitmap);

        void setGiftImage(Bitmap bp);

        void setTitle(String title);

        void setSubtitle(String subtitle);
    }

    interface FullGiftView extends PresenterBinder<GiftPresenter> {

        void show();

        void setGiftType(int type);

        void setGiftImage(Bitmap bitmap);

        void setBgImage(Bitmap bgImage);

        void setSubtitle(String subtitle);

        void setGiftPrompt(String prompt);

        /**
         * The login action goes through a callback instead of the presenter's onLoginClick.
         */
        void setOnLoginListener(NewUserWelcomeDialog.ClickCallback clickCallback);
    }

    /**
     * 纯文案、无礼物图，但有背景图
     *
     */
    interface PromptOnlyView extends PresenterBinder<GiftPresenter> {
        void show();

        void setGiftPrompt(String prompt);

        void setButtonText(String text);

        void setBgImage(Bitmap bp);
    }

    /**
     * Implemented by both gift fetch prompt dialogs; one of them ignores setGiftImage.
     */
    interface TypedGiftView extends PresenterBinder<GiftPresenter> {
        /** 实际处理是调用Dialog show */
        void show2();
        /**
         * 设置礼物的类型
         * @param giftType
         */
        void setGiftType(int giftType);
        /**
         * 设置礼物
         * @param giftImage bitmap
         */
        void setGiftImage(Bitmap giftImage);

        /**
         * 设置背景
         * @param bgImage
         */
        void setBgImage(Bitmap bgImage);

        /**
         * Both implementations store the prompt and only apply it when the dialog is created.
         */
        void setGiftPrompt(String prompt);
    }

    /**
     * 纯背景图和单按钮，带有文案
     *
     */
    interface BgPromptView extends PresenterBinder<GiftPresenter> {
        void show6();
        void setBgImage(Bitmap bp);
        void setGiftPrompt(String prompt);
        void setButtonText(String buttonText);
    }

}
