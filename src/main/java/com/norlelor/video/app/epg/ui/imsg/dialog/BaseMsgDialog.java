/*
 * Shows a message popup in one of four layouts chosen by the message's style, and fetches the
 * message image before the dialog is shown. The caller sets the message info in the base class and
 * calls onPrepare, which requests the image into either the side image or the centred picture. A
 * loaded bitmap shows the dialog; a load failure, an empty URL or an exception while starting the
 * request falls back to the text layout and shows anyway; an error while applying the bitmap
 * cancels the dialog. Each show() first positions the views for the current style by scaling
 * 1920-wide design pixels to the screen, then fills the text and moves focus. Clicks go to the
 * confirm or cancel listener, and D-pad presses at the edges start a throttled shake.
 */
package com.norlelor.video.app.epg.ui.imsg.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.alignmentview.AlignmentTextView;

/**
 * Message dialog that lays out text, image and two buttons by style and reports button or picture
 * clicks to the confirm and cancel listeners.
 */
@RemoteViews.RemoteView
public class BaseMsgDialog extends MsgDialog {
    /**
     * Stored by setOnConfirmListener and called for clicks on the confirm button or the centred
     * picture; while it is null those clicks only log.
     */
    protected OnMsgActionListener confirmListener;
    protected OnMsgActionListener cancelListener;
    private FrameLayout panelLayout, backgroundLayout;
    private AlignmentTextView textView;
    private ImageView imageView, centerImageView;
    private View contentView;
    private Button confirmButton, cancelButton;
    /**
     * Screen width divided by 1920, set in initView before any layout method runs; it stays -1
     * only until the constructor finishes.
     */
    private float scale = -1;
    /**
     * Animation-clock times of the last horizontal and vertical shake, kept separately so that
     * each axis is throttled on its own.
     */
    private long lastShakeXTime = 0;
    private long lastShakeYTime = 0;
    /**
     * Gives the focused button the focus background at full opacity and an unfocused one the
     * normal background at 0.85 alpha.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.share_btn_corner_focus_bg);
                v.setAlpha(1);
            } else {
                v.setBackgroundResource(R.drawable.share_btn_msg_dialog_bg);
                v.setAlpha(0.85f);
            }
        }
    };
    /**
     * Shared by both buttons and the centred picture, so the handler tells them apart by comparing
     * view ids.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            LogUtils.d(TAG, "onClick: id -> " + id);
            if (id == cancelButton.getId()) {
                LogUtils.d(TAG, "onClick: buttonCancel -> " + id);
                notifyCancel();
            } else if (id == confirmButton.getId()) {
                LogUtils.d(TAG, "onClick: buttonClick -> " + id);
                notifyConfirm();
            } else if (id == centerImageView.getId()) {
                notifyConfirm();
            }
        }
    };
    private static final String TAG = "BaseMsgDialog";

    /**
     * Inflates the layout and binds the views right away, so every view field is set before
     * setMsgInfo, onPrepare or show can run.
     */
    public BaseMsgDialog(Context context, boolean fullScreen) {
        super(context, R.style.Theme_Dialog_Loading_Notitle, fullScreen);
        initView();

    }

    /**
     * Losing window focus dismisses the dialog, which also stops the pending timeout and reports
     * onDismiss through the base class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            dismiss();
        }
    }

    private void initView() {
        // Layout values are designed for a 1920px-wide screen
        scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
        contentView = View.inflate(context, R.layout.epg_msg_dialog_layout, null);
        setContentView(contentView);
        findViews();
    }

    /**
     * Caps the message text at three lines and attaches the focus and click listeners to every
     * view that can be focused or clicked.
     */
    private void findViews() {
        textView = (AlignmentTextView) findViewById(R.id.epg_msg_dialog_text);
        textView.setMaxLine(3);
        imageView = (ImageView) findViewById(R.id.epg_msg_dialog_img);
        confirmButton = (Button) findViewById(R.id.epg_msg_dialog_button_click);
        confirmButton.setOnFocusChangeListener(focusListener);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (Button) findViewById(R.id.epg_msg_dialog_button_cancel);
        cancelButton.setOnFocusChangeListener(focusListener);
        cancelButton.setOnClickListener(clickListener);
        panelLayout = (FrameLayout) findViewById(R.id.epg_msg_dialog_framelayout1);
        backgroundLayout = (FrameLayout) findViewById(R.id.epg_msg_dialog_framelayout2);
        centerImageView = (ImageView) findViewById(R.id.epg_image_msg_center_dialog_pic);
        centerImageView.setOnClickListener(clickListener);
    }

    /**
     * Maps the style to a layout: 1 is horizontal, 2 is vertical, 3 is picture-only, and any other
     * value, including 0, which every fallback sets, is text-only.
     */
    private void applyStyleLayout() {
        switch (style) {
            case 1:
                applyHorizontalLayout();
                break;
            case 2:
                applyVerticalLayout();
                break;
            case 3:
                applyPicOnlyLayout();
                break;
            default:
                applyTextLayout();
                break;
        }
    }

    /**
     * Portrait layout with the image above the text. All numbers are design pixels converted by
     * toPx; on a 1280-wide screen the 820-wide panel becomes round(546.67) = 547 px.
     */
    private void applyVerticalLayout() {
        panelLayout.setVisibility(View.VISIBLE);
        centerImageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
        params.setMargins(toPx(1230), toPx(-96), 0, 0);
        params.width = toPx(820);
        params.height = toPx(956);
        panelLayout.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
        params.setMargins(toPx(112), toPx(156), 0, 0);
        params.width = toPx(578);
        params.height = toPx(565);
        backgroundLayout.setLayoutParams(params);
        backgroundLayout.setBackgroundResource(R.drawable.epg_msg_dialog_vertical);

        params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.setMargins(toPx(185), toPx(48), 0, 0);
        params.width = toPx(252);
        params.height = toPx(348);
        imageView.setLayoutParams(params);
        imageView.setVisibility(View.VISIBLE);
        params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(toPx(147), toPx(408), 0, 0);
        params.width = toPx(330);
        params.height = toPx(146);
        textView.setLayoutParams(params);
        textView.setVisibility(View.VISIBLE);

        params = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        params.setMargins(toPx(250), toPx(723), 0, 0);
        params.width = toPx(160);
        params.height = toPx(60);
        confirmButton.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        params.setMargins(toPx(434), toPx(723), 0, 0);
        params.width = toPx(160);
        params.height = toPx(60);
        cancelButton.setLayoutParams(params);
    }

    /**
     * Landscape image layout: the image is wide (402 x 262 design px) and the text is hidden, so
     * only the picture and the buttons show.
     */
    private void applyHorizontalLayout() {
        panelLayout.setVisibility(View.VISIBLE);
        centerImageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
        params.setMargins(toPx(1174), toPx(-97), 0, 0);
        params.width = toPx(875);
        params.height = toPx(745);
        panelLayout.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
        params.setMargins(toPx(154), toPx(156), 0, 0);
        params.width = toPx(568);
        params.height = toPx(357);
        backgroundLayout.setLayoutParams(params);
        backgroundLayout.setBackgroundResource(R.drawable.epg_msg_dialog_horizontal);

        params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.setMargins(toPx(88), toPx(48), 0, 0);
        params.width = toPx(402);
        params.height = toPx(262);
        imageView.setLayoutParams(params);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.INVISIBLE);

        params = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        params.setMargins(toPx(274), toPx(509), 0, 0);
        params.width = toPx(160);
        params.height = toPx(60);
        confirmButton.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        params.setMargins(toPx(458), toPx(509), 0, 0);
        params.width = toPx(160);
        params.height = toPx(60);
        cancelButton.setLayoutParams(params);
    }

    /**
     * Hides the whole panel and shows only the centred picture stretched with FIT_XY; it changes
     * no layout params.
     */
    private void applyPicOnlyLayout() {
        panelLayout.setVisibility(View.GONE);
        centerImageView.setVisibility(View.VISIBLE);
        centerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Text-only layout: the image is hidden and the text area gets the space.
     */
    private void applyTextLayout() {
        panelLayout.setVisibility(View.VISIBLE);
        centerImageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
        params.setMargins(toPx(1170), toPx(-130), 0, 0);
        params.width = toPx(880);
        params.height = toPx(670);
        panelLayout.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
        params.setMargins(toPx(152), toPx(178), 0, 0);
        params.width = toPx(573);
        params.height = toPx(257);
        backgroundLayout.setLayoutParams(params);
        backgroundLayout.setBackgroundResource(R.drawable.epg_msg_dialog_text);

        imageView.setVisibility(View.INVISIBLE);
        params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(toPx(95), toPx(50), 0, 0);
        params.width = toPx(400);
        params.height = toPx(190);
        textView.setLayoutParams(params);
        textView.setVisibility(View.VISIBLE);

        params = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        params.setMargins(toPx(278), toPx(432), 0, 0);
        params.width = toPx(160);
        params.height = toPx(60);
        confirmButton.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        params.setMargins(toPx(462), toPx(432), 0, 0);
        params.width = toPx(160);
        params.height = toPx(60);
        cancelButton.setLayoutParams(params);

    }

    /**
     * Needs setMsgInfo first, because it reads both the style and the image URL; the dialog is not
     * shown until the image request finishes.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        // The picture-only style loads into the centred view; every other style loads into the
        // side image.
        ImageView imageView = style == 3 ? centerImageView : this.imageView;
        loadImage(msgInfo.imageUrl, imageView);
    }

    /**
     * Every outcome here leads to show() or cancel(), so onPrepare alone is enough to put the
     * dialog on screen.
     */
    private void loadImage(String url, ImageView imageView) {
        try {
            if (!TextUtils.isEmpty(url)) {
                ImageRequest imageRequest = new ImageRequest(url, imageView);
                imageRequest.setCacheable(true);
                ImageProviderFacade.getImageLoader().loadImage(imageRequest,
                        new ImageLoadCallback() {
                            @Override
                            public void onSuccess(ImageRequest request, Bitmap response) {
                                try {
                                    ImageView img = (ImageView) request.getTarget();
                                    // View.setBackground only exists from API 16, so older devices
                                    // set the bitmap as the image and newer ones as a background
                                    // drawable.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        img.setImageBitmap(response);
                                    } else {
                                        img.setBackground(new BitmapDrawable(BaseMsgDialog.this.context.getResources(), response));
                                    }
                                    // Shown only after the bitmap is applied, so the picture is in
                                    // place when the window first appears.
                                    BaseMsgDialog.this.show();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    // An error while applying the bitmap cancels the dialog rather
                                    // than showing it half built.
                                    BaseMsgDialog.this.cancel();
                                }
                            }

                            @Override
                            public void onFailure(ImageRequest request, Exception exception) {
                                Log.e(TAG, "imageRequest = " + request, exception);
                                // On a failed load the style is reset to 0, so show() uses the
                                // text layout and the message still appears without its picture.
                                style = 0;
                                BaseMsgDialog.this.show();
                            }
                        });
            } else {
                // A null or empty URL skips loading and shows the text layout at once.
                style = 0;
                show();
            }
        } catch (Exception e) {
            // An exception thrown while building or starting the request gets the same text-layout
            // fallback.
            style = 0;
            e.printStackTrace();
            show();
        }
    }

    /**
     * Every path ends in the base dispatch, which also reports key-down events to the key
     * listener.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The picture-only style has no buttons to move between, so keys pass through without
            // shaking.
            if (style == 3) {
                return super.dispatchKeyEvent(event);
            }
            // Cancel sits to the right of confirm (for example margins 434 and 250 in the vertical
            // layout), so right on cancel or left on confirm presses past the edge of the button
            // row.
            if ((keycode == KeyEvent.KEYCODE_DPAD_RIGHT && getCurrentFocus() == cancelButton)
                    || (keycode == KeyEvent.KEYCODE_DPAD_LEFT && getCurrentFocus() == confirmButton)) {
                shakeHorizontally();
            } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN || keycode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up or down shakes vertically whatever has focus; the event is still dispatched
                // afterwards.
                shakeVertically();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void notifyConfirm() {
        if (confirmListener != null) {
            confirmListener.onAction(BaseMsgDialog.this, msgInfo);
        }
    }

    private void notifyCancel() {
        if (cancelListener != null) {
            cancelListener.onAction(BaseMsgDialog.this, msgInfo);
        }
    }

    /**
     * The layout is applied before the window appears so the first frame has final positions, and
     * focus is requested only after super.show() has attached the window.
     */
    @Override
    public void show() {
        applyStyleLayout();
        updateMessageText();
        super.show();
        requestDefaultFocus();
    }

    private void requestDefaultFocus() {
        if (style == 3) {
            centerImageView.requestFocus();
        } else {
            confirmButton.requestFocus();
        }
    }

    /**
     * Shakes only if more than 500 ms have passed since the last horizontal shake: with a shake at
     * 1000, a press at 1300 is ignored and a press at 1600 shakes again, because 600 > 500.
     */
    private void shakeHorizontally() {
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeXTime > 500) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.share_shake);
            contentView.startAnimation(animation);
            lastShakeXTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeVertically() {
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeYTime > 500) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.share_shake_y);
            contentView.startAnimation(animation);
            lastShakeYTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }


    /**
     * Scales a design-pixel value to the screen and rounds it: at 1280 px wide the scale is
     * 0.6667, so toPx(160) = round(106.67) = 107 and toPx(-96) = -64.
     */
    private int toPx(float dp) {
        return Math.round(scale * dp);
    }

    @Override
    public void setOnConfirmListener(OnMsgActionListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void setOnCancelListener(OnMsgActionListener listener) {
        this.cancelListener = listener;
    }

    /**
     * A null or empty message text leaves whatever text the view already holds.
     */
    private void updateMessageText() {
        if (!TextUtils.isEmpty(msgInfo.text)) {
            textView.setText(msgInfo.text);
        }
    }
}
