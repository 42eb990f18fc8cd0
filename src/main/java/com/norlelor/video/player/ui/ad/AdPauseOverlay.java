/*
 * Builds and runs a pause-time ad overlay with two layouts: a single framed image, or a QR panel
 * made of a background image beside an info panel holding a QR code, title, divider and two-line
 * text, plus a tip line placed below whichever is used. The child views are built lazily on the
 * first non-null setAdData, sized from each background drawable's padding plus the sizes the
 * AdCoreManager reports, and re-sized by updateLayout whenever the scale or the ad changes. show()
 * marks the overlay as showing, and images load asynchronously. A loaded image is applied, and the
 * overlay made visible, only if the state is still showing and imageUrl still matches the request
 * when the posted Runnable runs. hide() marks it hidden, sends a hide pingback, hides every part
 * and drops the bitmaps. Each ad event is reported to the AdStateListener and each show or hide of
 * the whole overlay to a VisibilityNotifier.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only the four-argument constructor sets context, logTag and the two providers; initView and
 * every size calculation read them, so overlays made with the other constructors cannot build
 * their views.
 */
public class AdPauseOverlay extends RelativeLayout {

    /**
     * state starts at 0, which is neither of these, so an image that finishes loading before
     * show() is called is not displayed.
     */
    private static int STATE_SHOWING = 1;
    private static int STATE_HIDDEN = 2;

    private FrameLayout adFrame;
    private TextView adFrameLabel;
    private TextView qrFrameLabel;
    private ImageView frameImageView;
    private RelativeLayout qrContainer;
    private ImageView qrBackground;
    private RelativeLayout qrInfoPanel;
    private ImageView qrCodeView;
    private TextView qrTitleView;
    private TextView qrContentView;
    private TextView tipView;

    private String logTag;
    private Context context;
    private AdDisplayInfo tipProvider;
    private AdCoreManager sizeProvider;
    private boolean mThreeDimensional;
    private boolean initialized;
    private boolean mFullScreen;
    /**
     * frameWidth, frameHeight, qrWidth, qrHeight, qrInfoWidth and qrInfoHeight hold full, unscaled
     * sizes; halving for 3D and multiplying by scale happen each time updateLayout runs, so these
     * values are never overwritten with scaled ones.
     */
    private int frameWidth;
    private int frameHeight;
    private int qrWidth;
    private int qrHeight;
    private int qrInfoWidth;
    private int qrInfoHeight;
    /**
     * Set to STATE_SHOWING by show() and to STATE_HIDDEN by hide(); the image-load callback checks
     * it before showing anything.
     */
    private int state;
    /**
     * Multiplier applied to every size, margin and text size in updateLayout and
     * adjustTipPosition; switchScreen changes it.
     */
    private float scale = 1.0f;
    /**
     * Left and top padding of the QR background drawable, kept so the QR label can be placed
     * inside that padding again when rescaling.
     */
    private int qrPaddingLeft;
    private int qrPaddingTop;
    /**
     * When false, showAdView does nothing, so loaded images stay invisible until a later load
     * after enableShow(true).
     */
    private boolean enabled = true;
    private AdItem adItem;
    private AdStateListener adStateListener;
    private String imageUrl;
    /**
     * Read once per instance; setBackground exists only from API level 16, so older levels use the
     * deprecated setBackgroundDrawable.
     */
    int sdkVersion = Build.VERSION.SDK_INT;
    private VisibilityNotifier visibilityListener = new VisibilityNotifier(null);
    /**
     * Shared across all instances and bumped with getAndIncrement for each view made, so the views
     * of one overlay have distinct ids that the RelativeLayout rules BELOW and RIGHT_OF can refer
     * to.
     */
    private static final AtomicInteger bgImageIdSource = new AtomicInteger(38043);
    private static final AtomicInteger qrImageIdSource = new AtomicInteger(38044);
    private static final AtomicInteger titleIdSource = new AtomicInteger(38045);
    private static final AtomicInteger dividerIdSource = new AtomicInteger(38046);
    private static final AtomicInteger frameIdSource = new AtomicInteger(38047);
    private static final AtomicInteger qrContainerIdSource = new AtomicInteger(38042);

    public AdPauseOverlay(Context context) {
        super(context);
    }

    public AdPauseOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdPauseOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be used before setAdData, since initView runs on the first non-null ad and dereferences
     * context, sizeProvider and tipProvider.
     */
    public AdPauseOverlay(Context context, boolean threeDimensional, AdCoreManager sizeProvider, AdDisplayInfo tipProvider) {
        this(context);
        logTag = ("Player/UI/AdPauseOverlay@" + Integer.toHexString(hashCode()));
        this.context = context;
        this.sizeProvider = sizeProvider;
        this.tipProvider = tipProvider;
    }

    /**
     * Builds the frame, then the QR panel, then the tip; the tip comes last because
     * adjustTipPosition later places it below the ids the first two assign. The whole overlay
     * starts GONE.
     */
    private void initView() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initView()");
        }
        initAdFrame();
        initQrPanel();
        initTip();
        setVisibility(GONE);
    }

    private void initAdFrame() {
        adFrame = new FrameLayout(context);
        // Picks the background setter by API level; the same choice is repeated for every view
        // given a drawable background.
        if (sdkVersion < 16) {
            adFrame.setBackgroundDrawable(loadDrawable(R.drawable.player_ad_pause_tip_bg));
        } else {
            adFrame.setBackground(loadDrawable(R.drawable.player_ad_pause_tip_bg));
        }
        // Drawable.getPadding fills the Rect with the drawable's content insets, and the frame
        // grows by them so the image area keeps the size the provider reports. Example: a 400x225
        // image with 10 px padding on every side gives a 420x245 frame.
        Rect bgDrawablePaddings = getBgDrawablePaddings(loadDrawable(R.drawable.player_ad_pause_tip_bg));
        int frameBottomPadding = bgDrawablePaddings.bottom;
        int frameTopPadding = bgDrawablePaddings.top;
        int frameLeftPadding = bgDrawablePaddings.left;
        int frameRightPadding = bgDrawablePaddings.right;
        frameHeight = (sizeProvider.getImageHeight() + (frameBottomPadding + frameTopPadding));
        frameWidth = (sizeProvider.getImageWidth() + (frameLeftPadding + frameRightPadding));
        int frameMarginTop = sizeProvider.getTopMargin();
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        // in 3D (side-by-side) mode each eye only gets half of the width
        if (mThreeDimensional) {
            // With 3D on, the 420 px example frame is laid out 210 px wide while its height stays
            // 245.
            frameLayoutParams.width = (frameWidth / 2);
        } else {
            frameLayoutParams.width = frameWidth;
        }
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, centring the frame across the overlay.
        frameLayoutParams.addRule(14);
        frameLayoutParams.topMargin = frameMarginTop;
        adFrame.setId(frameIdSource.getAndIncrement());
        adFrame.setLayoutParams(frameLayoutParams);
        adFrame.setVisibility(GONE);

        frameImageView = new ImageView(context);
        // -1 is MATCH_PARENT, so the image fills the frame including its padding area, and FIT_XY
        // stretches the bitmap to that size.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adFrame.addView(frameImageView, imageLayoutParams);

        adFrameLabel = new TextView(context);
        FrameLayout.LayoutParams adFrameLabelLayoutParams = new FrameLayout.LayoutParams(getDimensionSize(R.dimen.player_ad_pause_label_width), getDimensionSize(R.dimen.player_ad_pause_label_height));
        // Gravity 51 is TOP|LEFT, pinning the label to the frame's top-left corner; setGravity(17)
        // below centres its text.
        adFrameLabelLayoutParams.gravity = 51;
        adFrameLabel.setBackgroundColor(Color.parseColor("#cc000000"));
        adFrameLabel.setText(context.getResources().getString(R.string.player_ad_pause_label));
        adFrameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionSize(R.dimen.player_ad_pause_label_text_size));
        adFrameLabel.setGravity(17);
        adFrameLabel.setTextColor(Color.parseColor("#F1F1F1"));
        adFrame.addView(adFrameLabel, adFrameLabelLayoutParams);

        if (mThreeDimensional) {
            adFrameLabel.setTextScaleX(0.5f);
        }

        addView(adFrame);
    }

    private void initQrPanel() {
        qrContainer = new RelativeLayout(context);
        qrContainer.setVisibility(GONE);

        qrBackground = new ImageView(context);
        if (sdkVersion < 16) {
            qrBackground.setBackgroundDrawable(loadDrawable(R.drawable.player_ad_pause_qr_pannel_bg));
        } else {
            qrBackground.setBackground(loadDrawable(R.drawable.player_ad_pause_qr_pannel_bg));
        }
        // Same sizing as the frame: the QR background is the image size plus this drawable's
        // padding, and its left and top padding are kept in fields for rescaling.
        Rect bgDrawablePaddings = getBgDrawablePaddings(loadDrawable(R.drawable.player_ad_pause_qr_pannel_bg));
        int bgBottomPadding = bgDrawablePaddings.bottom;
        qrPaddingTop = bgDrawablePaddings.top;
        qrPaddingLeft = bgDrawablePaddings.left;
        int bgRightPadding = bgDrawablePaddings.right;
        qrWidth = (sizeProvider.getImageWidth() + (qrPaddingLeft + bgRightPadding));
        qrHeight = (sizeProvider.getImageHeight() + (bgBottomPadding + qrPaddingTop));

        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(qrWidth, qrHeight);
        if (mThreeDimensional) {
            bgLayoutParams.width = (qrWidth / 2);
        } else {
            bgLayoutParams.width = qrWidth;
        }
        qrBackground.setLayoutParams(bgLayoutParams);
        qrBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        qrBackground.setId(bgImageIdSource.getAndIncrement());
        qrContainer.addView(qrBackground);

        qrFrameLabel = new TextView(context);
        RelativeLayout.LayoutParams qrFrameLabelLayoutParams = new RelativeLayout.LayoutParams(getDimensionSize(R.dimen.player_ad_pause_label_width), getDimensionSize(R.dimen.player_ad_pause_label_height));
        // The label has no position rule, so these margins equal to the background's padding put
        // it at the top-left of the background's content area.
        qrFrameLabelLayoutParams.leftMargin = qrPaddingLeft;
        qrFrameLabelLayoutParams.topMargin = qrPaddingTop;
        qrFrameLabel.setBackgroundColor(Color.parseColor("#CC000000"));
        qrFrameLabel.setText(context.getResources().getString(R.string.player_ad_pause_label));
        qrFrameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionSize(R.dimen.player_ad_pause_label_text_size));
        qrFrameLabel.setGravity(17);
        qrFrameLabel.setTextColor(Color.parseColor("#F1F1F1"));
        qrContainer.addView(qrFrameLabel, qrFrameLabelLayoutParams);

        qrInfoPanel = new RelativeLayout(context);
        if (sdkVersion < 16) {
            qrInfoPanel.setBackgroundDrawable(loadDrawable(R.drawable.player_ad_pause_qr_info_panel));
        } else {
            qrInfoPanel.setBackground(loadDrawable(R.drawable.player_ad_pause_qr_info_panel));
        }
        Rect infoPadding = getBgDrawablePaddings(loadDrawable(R.drawable.player_ad_pause_qr_info_panel));
        int infoPadding_bottom = infoPadding.bottom;
        int infoPadding_top = infoPadding.top;
        int infoPadding_left = infoPadding.left;
        int infoPadding_right = infoPadding.right;
        // The info panel width comes from the provider's info-panel width while its height follows
        // the image height, each plus this drawable's own padding.
        qrInfoWidth = (infoPadding_left + infoPadding_right + sizeProvider.getInfoPanelWidth());
        qrInfoHeight = (infoPadding_bottom + infoPadding_top + sizeProvider.getImageHeight());
        RelativeLayout.LayoutParams infoPanelParams = new RelativeLayout.LayoutParams(qrInfoWidth, qrInfoHeight);
        if (mThreeDimensional) {
            infoPanelParams.width = (qrInfoWidth / 2);
        } else {
            infoPanelParams.width = qrInfoWidth;
        }
        infoPanelParams.topMargin = getDimensionSize(R.dimen.player_ad_pause_qr_info_margin_top);
        // Rule 1 is RIGHT_OF, so the info panel sits to the right of the QR background, which must
        // already have its id.
        infoPanelParams.addRule(1, qrBackground.getId());
        qrInfoPanel.setLayoutParams(infoPanelParams);
        qrContainer.addView(qrInfoPanel);

        qrCodeView = new ImageView(context);
        RelativeLayout.LayoutParams codeparams = new RelativeLayout.LayoutParams(getDimensionSize(R.dimen.player_ad_pause_qr_code_width), getDimensionSize(R.dimen.player_ad_pause_qr_code_height));
        codeparams.leftMargin = getDimensionSize(R.dimen.player_ad_pause_qr_code_margin_left);
        codeparams.rightMargin = getDimensionSize(R.dimen.player_ad_pause_qr_code_margin_right);
        codeparams.topMargin = getDimensionSize(R.dimen.player_ad_pause_qr_code_margin_top);
        qrCodeView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        qrCodeView.setScaleType(ImageView.ScaleType.FIT_XY);
        qrCodeView.setId(qrImageIdSource.getAndIncrement());
        qrInfoPanel.addView(qrCodeView, codeparams);

        qrTitleView = new TextView(context);
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is BELOW; title, divider and content are chained top to bottom under the QR code
        // by id, so each id must be set before the next view's rule refers to it.
        titleparams.addRule(3, qrCodeView.getId());
        titleparams.leftMargin = getDimensionSize(R.dimen.player_ad_pause_qr_title_margin_left);
        titleparams.rightMargin = getDimensionSize(R.dimen.player_ad_pause_qr_title_margin_right);
        titleparams.topMargin = getDimensionSize(R.dimen.player_ad_pause_qr_title_margin_top);
        qrTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Gravity 1 centres the single title line horizontally; longer titles end in an ellipsis.
        qrTitleView.setGravity(1);
        qrTitleView.setSingleLine(true);
        qrTitleView.setTextColor(Color.parseColor("#F1F1F1"));
        qrTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionSize(R.dimen.player_ad_pause_qr_title_text_size));
        qrTitleView.setId(titleIdSource.getAndIncrement());
        qrInfoPanel.addView(qrTitleView, titleparams);

        View dividerView = new View(context);
        RelativeLayout.LayoutParams dividerlayoutParams = new RelativeLayout.LayoutParams(getDimensionSize(R.dimen.player_ad_pause_qr_divider_width), getDimensionSize(R.dimen.player_ad_pause_qr_divider_height));
        dividerlayoutParams.leftMargin = getDimensionSize(R.dimen.player_ad_pause_qr_divider_margin_left);
        dividerlayoutParams.rightMargin = getDimensionSize(R.dimen.player_ad_pause_qr_divider_margin_right);
        dividerlayoutParams.topMargin = getDimensionSize(R.dimen.player_ad_pause_qr_divider_margin_top);
        dividerlayoutParams.addRule(3, qrTitleView.getId());
        if (sdkVersion < 16) {
            dividerView.setBackgroundDrawable(loadDrawable(R.drawable.player_ad_pause_qr_info_divider));
        } else {
            dividerView.setBackground(loadDrawable(R.drawable.player_ad_pause_qr_info_divider));
        }
        dividerView.setId(dividerIdSource.getAndIncrement());
        qrInfoPanel.addView(dividerView, dividerlayoutParams);

        qrContentView = new TextView(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        contentParams.addRule(3, dividerView.getId());
        contentParams.leftMargin = getDimensionSize(R.dimen.player_ad_pause_qr_content_margin_left);
        contentParams.rightMargin = getDimensionSize(R.dimen.player_ad_pause_qr_content_margin_right);
        contentParams.topMargin = getDimensionSize(R.dimen.player_ad_pause_qr_content_margin_top);
        qrContentView.setEllipsize(TextUtils.TruncateAt.END);
        // Gravity 7 is FILL_HORIZONTAL; the content text is capped at two lines and ends in an
        // ellipsis.
        qrContentView.setGravity(7);
        qrContentView.setIncludeFontPadding(false);
        qrContentView.setMaxLines(2);
        qrContentView.setTextColor(Color.parseColor("#A5A5A5"));
        qrContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionSize(R.dimen.player_ad_pause_qr_content_text_size));
        qrInfoPanel.addView(qrContentView, contentParams);
        // -2 is WRAP_CONTENT, so the container takes its size from the background and info panel,
        // and it is centred with the same top margin as the plain frame.
        RelativeLayout.LayoutParams qrContainerParams = new RelativeLayout.LayoutParams(-2, -2);
        qrContainerParams.topMargin = sizeProvider.getTopMargin();
        qrContainerParams.addRule(14);
        qrContainer.setId(qrContainerIdSource.getAndIncrement());
        qrContainer.setLayoutParams(qrContainerParams);
        addView(qrContainer);
        // Text squeezed to half width matches the halved view widths of 3D mode; this is only set
        // at build time.
        if (mThreeDimensional) {
            qrTitleView.setTextScaleX(0.5f);
            qrContentView.setTextScaleX(0.5f);
            qrFrameLabel.setTextScaleX(0.5f);
        }
    }

    /**
     * Only changes state; visibility changes later in showAdView when an image load succeeds.
     */
    public void show() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showPause()");
        }
        state = STATE_SHOWING;
    }

    /**
     * A null ad is ignored completely, leaving the previous ad, views and image untouched.
     */
    public void setAdData(AdItem model) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setAdData() adItem=" + model);
        }
        if (model != null) {
            // Views are created once per instance; later ads reuse them and only relayout and
            // reload.
            if (!initialized) {
                initView();
                initialized = true;
            }
            adItem = model;
            // adItem is stored before updateLayout because adjustTipPosition reads it to decide
            // whether the tip goes below the QR container or the frame.
            updateLayout();
            setPauseAdInfo(model);
        }
    }

    /**
     * Does nothing until initView has run, so switchScreen before the first ad only stores the
     * scale, which is applied once the first ad arrives.
     */
    private void updateLayout() {
        if (initialized) {
            int frameWidth_TD = mThreeDimensional ? (frameWidth / 2) : frameWidth;
            // Example: frameWidth 420 at scale 1.5 gives 630 px, or 315 px in 3D (420 / 2 * 1.5);
            // -1 arguments leave that size or margin unchanged.
            updateRelativeViewSize(adFrame, (int) (frameWidth_TD * scale), (int) (frameHeight * scale), -1, (int) (sizeProvider.getTopMargin() * scale), -1, -1, -1);
            // adFrameLabel sits in a FrameLayout, so it goes through updateFrameViewSize; casting
            // its params to RelativeLayout.LayoutParams would fail.
            updateFrameViewSize(adFrameLabel, (int) (getDimensionSize(R.dimen.player_ad_pause_label_width) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_label_height) * scale), -1, -1, -1, -1, (int) (getDimensionSize(R.dimen.player_ad_pause_label_text_size) * scale));
            int qrBack_TD = mThreeDimensional ? (qrWidth / 2) : qrWidth;
            updateRelativeViewSize(qrBackground, (int) (qrBack_TD * scale), (int) (qrHeight * scale), -1, -1, -1, -1, -1);
            int qrCodeW_TD = mThreeDimensional ? (getDimensionSize(R.dimen.player_ad_pause_qr_code_width) / 2) : getDimensionSize(R.dimen.player_ad_pause_qr_code_width);
            updateRelativeViewSize(qrCodeView, (int) (qrCodeW_TD * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_code_height) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_code_margin_left) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_code_margin_top) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_code_margin_right) * scale), -1, -1);
            updateRelativeViewSize(qrFrameLabel, (int) (getDimensionSize(R.dimen.player_ad_pause_label_width) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_label_height) * scale), (int) (qrPaddingLeft * scale), (int) (qrPaddingTop * scale), -1, -1, (int) (getDimensionSize(R.dimen.player_ad_pause_label_text_size) * scale));
            int qrInfoW_TD = mThreeDimensional ? (qrInfoWidth / 2) : qrInfoWidth;
            // The info panel height is taken from qrHeight, not qrInfoHeight, and its top margin
            // is rescaled from the dimension resource.
            updateRelativeViewSize(qrInfoPanel, (int) (qrInfoW_TD * scale), (int) (qrHeight * scale), -1, (int) (getDimensionSize(R.dimen.player_ad_pause_qr_info_margin_top) * scale), -1, -1, -1);
            updateRelativeViewSize(qrTitleView, -1, -1, (int) (getDimensionSize(R.dimen.player_ad_pause_qr_title_margin_left) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_title_margin_top) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_title_margin_right) * scale), -1, (int) (getDimensionSize(R.dimen.player_ad_pause_qr_title_text_size) * scale));
            updateRelativeViewSize(qrContentView, -1, -1, (int) (getDimensionSize(R.dimen.player_ad_pause_qr_content_margin_left) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_content_margin_top) * scale), (int) (getDimensionSize(R.dimen.player_ad_pause_qr_content_margin_right) * scale), -1, (int) (getDimensionSize(R.dimen.player_ad_pause_qr_content_text_size) * scale));
            // Runs last so the tip is re-anchored for the current ad type and scale.
            adjustTipPosition();
        }
    }

    /**
     * Plain ads load their image into the frame right away; QR ads load nothing here and wait for
     * setQRBitmap, which loads the QR background.
     */
    private void setPauseAdInfo(AdItem adInfo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setPauseAdInfo(" + adInfo + ")");
        }
        imageUrl = adItem.getImageUrl();
        if ((!StringParser.allEmpty(imageUrl)) && (!adItem.isNeedQR())) {
            loadImage(frameImageView, imageUrl, adFrame.getHandler());
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "setPauseAdInfo() pasueAd without QR");
            }
        }
    }

    /**
     * Reports the ad start, then loads asynchronously through the shared image loader. On success
     * the bitmap is applied through the given handler; on failure only onAdError is reported.
     */
    private void loadImage(final ImageView view, String imageUrl, final Handler handler) {
        if (view == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(this.logTag, "updateImageView: ImageView is null");
            }
        } else if (TextUtils.isEmpty(imageUrl)) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(this.logTag, "updateImageView: no new logo url, return");
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.w(this.logTag, "updateImageView: view=" + view);
            }

            // The first argument 4 is passed unchanged by every listener call in this class.
            if (this.adStateListener != null && this.adItem != null) {
                this.adStateListener.onAdStart(4, this.adItem.getId(), this.adItem.getImageUrl());
            }

            final ImageRequest request = new ImageRequest(imageUrl);
            ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
                @Override
                public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(AdPauseOverlay.this.logTag, "updateImageView onSuccess");
                    }

                    // The handler comes from the view's getHandler() at call time; when it is
                    // null, success only logs, with no onAdPause and no display.
                    if (handler != null) {
                        if (AdPauseOverlay.this.adStateListener != null && AdPauseOverlay.this.adItem != null) {
                            AdPauseOverlay.this.adStateListener.onAdPause(4, AdPauseOverlay.this.adItem.getId(), AdPauseOverlay.this.adItem.getImageUrl());
                        }

                        final String url = request.getUrl();
                        // Posting moves the view update onto the handler's thread; the checks
                        // inside run at that later moment, not when the load finished.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LogUtils.mIsDebug) {
                                    LogUtils.d(AdPauseOverlay.this.logTag, "updateImageView mState=" + AdPauseOverlay.this.state + ", mUrl=" + AdPauseOverlay.this.imageUrl + ", url=" + url + ", bitmap=" + bitmap);
                                }

                                // The result is dropped unless the overlay is still showing and
                                // imageUrl is the very same String object as the request's URL,
                                // compared with == rather than equals. A hide() or a newer ad in
                                // between therefore discards a late bitmap.
                                if ((bitmap != null) && (AdPauseOverlay.this.state == AdPauseOverlay.STATE_SHOWING) && (!StringParser.allEmpty(AdPauseOverlay.this.imageUrl)) && (AdPauseOverlay.this.imageUrl == url)) {
                                    view.setImageBitmap(bitmap);
                                    AdPauseOverlay.this.showAdView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception error) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(AdPauseOverlay.this.logTag, "updateImageView onFailure", error);
                    }

                    if (AdPauseOverlay.this.adStateListener != null && AdPauseOverlay.this.adItem != null) {
                        AdPauseOverlay.this.adStateListener.onAdError(4, AdPauseOverlay.this.adItem.getId(), AdPauseOverlay.this.adItem.getImageUrl());
                    }
                }
            });
        }
    }

    /**
     * state is set even before initialization, so a load already in flight is dropped; the rest
     * runs only when the overlay is initialized and actually on screen.
     */
    public void hide() {
        state = STATE_HIDDEN;
        // isShown() also needs every ancestor to be visible, so an overlay inside a hidden parent
        // skips the pingback, the close event and the bitmap clearing.
        if ((initialized) && (isShown())) {
            if ((this.adStateListener != null) && (this.adItem != null) && (isOverlayShown())) {
                this.adStateListener.onAdClose(4, this.adItem.getId(), this.adItem.getImageUrl());
            }
            // Visibility is read before anything is hidden; the pingback reports the QR variant if
            // the QR container was showing, the plain one if only the frame was, and nothing if
            // neither.
            boolean qrcodeVisible = qrContainer.isShown();
            boolean noQRcodeVisible = adFrame.isShown();
            if (qrcodeVisible) {
                sendHidePingback(true);
            } else if (noQRcodeVisible) {
                sendHidePingback(false);
            }
            qrContainer.setVisibility(GONE);
            adFrame.setVisibility(GONE);
            tipView.setVisibility(GONE);
            setOverlayVisibility(GONE);
            // Clearing all three bitmaps drops references to the loaded images, so showing again
            // needs a new load.
            qrBackground.setImageBitmap(null);
            frameImageView.setImageBitmap(null);
            qrCodeView.setImageBitmap(null);
        }
    }

    /**
     * Called only from a successful image load; shows exactly one of the QR container and frame
     * based on adItem.isNeedQR(), then the tip and the overlay itself.
     */
    private void showAdView() {
        if (LogUtils.mIsDebug) {
            LogUtils.e(logTag, ">> showAdView() mEnable=" + enabled);
        }
        // When disabled, nothing is changed or reported, although the bitmap was already set on
        // the image view.
        if (enabled) {
            if (adItem.isNeedQR()) {
                qrContainer.setVisibility(VISIBLE);
                adFrame.setVisibility(GONE);
                sendShowPingback(true);
            } else {
                adFrame.setVisibility(VISIBLE);
                qrContainer.setVisibility(GONE);
                sendShowPingback(false);
            }

            // The tip is shown unless its text is null or equals the empty String, so a tip
            // initTip left without text stays hidden.
            if ((tipView.getText() != null) && (!tipView.getText().equals(""))) {
                tipView.setVisibility(VISIBLE);
            } else {
                tipView.setVisibility(GONE);
            }
            setOverlayVisibility(VISIBLE);
            if (LogUtils.mIsDebug) {
                LogUtils.e(this.logTag, "<< showAdView()");
            }
            // Reported after the overlay is made visible and the visibility listener notified.
            if ((this.adStateListener != null) && (this.adItem != null)) {
                this.adStateListener.onAdClick(4, this.adItem.getId(), this.adItem.getImageUrl());
            }
        }
    }

    /**
     * Builds a show event with t=21 for the current SDK event id; the block value tells QR ads
     * from plain ones and matches sendHidePingback's.
     */
    private void sendShowPingback(boolean isQr) {
        if (LogUtils.mIsDebug) {
            LogUtils.e(this.logTag, "sendPauseShowPingback()");
        }
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String block = isQr ? "ad_pause_static_QR" : "ad_pause_static";
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", "pause_ad");
        params.add("e", eventId);
        params.add("block", block);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Same block naming as the show event, but t=20 with rseat=hide marks it as a hide.
     */
    private void sendHidePingback(boolean isQr) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String block = isQr ? "ad_pause_static_QR" : "ad_pause_static";
        PingBackParams params = new PingBackParams();
        params.add("t", "20");
        params.add("block", block);
        params.add("rt", "i");
        params.add("rseat", "hide");
        params.add("rpage", "pause_ad");
        params.add("e", eventId);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Returns an all-zero Rect when the drawable is null, so sizes then fall back to the
     * provider's raw image size.
     */
    public Rect getBgDrawablePaddings(Drawable drawable) {
        Rect rect = new Rect();
        if (drawable != null) {
            drawable.getPadding(rect);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.e(logTag, "getBgDrawablePaddings(" + rect + ")");
        }
        return rect;
    }

    /**
     * Only turns 3D on; false leaves the flag unchanged. Call it before the first setAdData, since
     * text scaling is only applied while building views.
     */
    public void setThreeDimensional(boolean threeDimensional) {
        if (threeDimensional) {
            mThreeDimensional = true;
        }
    }

    public void setAdStateChangeListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    /**
     * The QR code bitmap is set right away, while the background image goes through loadImage,
     * whose success is what shows the overlay.
     */
    public void setQRBitmap(AdItem adItem, final Bitmap bitmap) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + this.adItem + ", item=" + adItem);
        }
        // this.adItem must be the same object passed to the last setAdData; a stale ad is ignored.
        // A non-null adItem also means initView has already run, so the QR views exist.
        if ((bitmap != null) && (this.adItem != null) && (this.adItem == adItem) && (adItem.isNeedQR())) {
            qrCodeView.setImageBitmap(bitmap);
            // Replacing imageUrl makes any earlier load for a different URL fail the match in the
            // posted Runnable.
            imageUrl = adItem.getImageUrl();
            loadImage(qrBackground, imageUrl, qrBackground.getHandler());
            qrTitleView.setText(adItem.getQRItem().getTitle());
            qrContentView.setText(adItem.getQRItem().getContent());
        }
    }

    private void initTip() {
        tipView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getDimensionSize(R.dimen.player_ad_pause_tip_width), getDimensionSize(R.dimen.player_ad_pause_tip_height));
        if (sdkVersion < 16) {
            tipView.setBackgroundDrawable(loadDrawable(R.drawable.player_ad_pause_tip_backgroud));
        } else {
            tipView.setBackground(loadDrawable(R.drawable.player_ad_pause_tip_backgroud));
        }
        tipView.setGravity(17);
        tipView.setTextColor(Color.parseColor("#ffffff"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionSize(R.dimen.player_ad_pause_tip_text_size));

        SpannableStringBuilder log = new SpannableStringBuilder();
        String tvName = tipProvider.getName();
        if (!StringParser.allEmpty(tvName)) {
            tvName = tvName.trim();
            // Names of three or more characters are cut to their first two and trimmed again: "
            // ABCD " trims to "ABCD", then becomes "AB"; a two-character name stays whole.
            if (tvName.length() >= 3) {
                tvName = tvName.substring(0, 2).trim();
            }
            String name = tvName + context.getResources().getString(R.string.player_ad_pause_tip_name_suffix);
            SpannableString highlight = new SpannableString(name);
            // The name and suffix get a fixed ARGB text colour; flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on that colour.
            highlight.setSpan(new ForegroundColorSpan(-19200), 0, name.length(), 33);
            log.append(context.getResources().getString(R.string.player_ad_pause_tip_prefix)).append(highlight).append(context.getResources().getString(R.string.player_ad_pause_tip_suffix));

            tipView.setText(log);
        }
        // Hidden here; showAdView decides later whether it appears, based on whether text was set.
        tipView.setVisibility(GONE);
        if (mThreeDimensional) {
            tipView.setTextScaleX(0.5f);
        }
        addView(tipView, lp);
    }

    /**
     * addRule with the same verb replaces the earlier anchor, so switching between QR and plain
     * ads moves the tip rather than stacking rules.
     */
    private void adjustTipPosition() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "adjustTipPosition()");
        }
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        if ((this.adItem != null) && (this.adItem.isNeedQR())) {
            tipParams.addRule(3, qrContainer.getId());
        } else {
            tipParams.addRule(3, adFrame.getId());
        }
        // Every tip size is recomputed from the resource times scale, so repeated calls do not
        // compound the scaling.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getDimensionSize(R.dimen.player_ad_pause_tip_text_size) * scale));
        tipParams.width = ((int) (getDimensionSize(R.dimen.player_ad_pause_tip_width) * scale));
        tipParams.height = ((int) (getDimensionSize(R.dimen.player_ad_pause_tip_height) * scale));
        tipParams.topMargin = ((int) (getDimensionSize(R.dimen.player_ad_pause_tip_margin_top) * scale));
        tipParams.addRule(14);
        tipView.setLayoutParams(tipParams);
    }

    private int getDimensionSize(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    private Drawable loadDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * Checks only this view's own visibility, unlike isShown(), so it can report true while a
     * parent is hidden.
     */
    public boolean isOverlayShown() {
        boolean show = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isOverlayShown()=" + getVisibility() + ", mInitized=" + initialized);
        }
        if ((initialized) && (getVisibility() == VISIBLE)) {
            show = true;
        }
        return show;
    }

    /**
     * Leaving full screen always hides the overlay, with its pingback and close event; entering
     * full screen only rescales and does not reshow it.
     */
    public void switchScreen(boolean fullScreen, float scale) {
        mFullScreen = fullScreen;
        this.scale = scale;
        if (!mFullScreen) {
            hide();
        }
        // Runs even after hide(), so the views already have the new scale when the next ad image
        // loads.
        updateLayout();
    }

    /**
     * Negative arguments mean keep the current value, while 0 is applied. The view's params must
     * be FrameLayout.LayoutParams, so use this only for children of adFrame.
     */
    private void updateFrameViewSize(View view, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int textSize) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateViewSize:" + view);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if ((view instanceof TextView)) {
            TextView textView = (TextView) view;
            // textSize is already multiplied by scale at every call site, and here it is
            // applied as is. With scale 1.5 and a 20 px dimension the view gets 30 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (width >= 0) {
            layoutParams.width = width;
        }
        if (height >= 0) {
            layoutParams.height = height;
        }
        if (leftMargin >= 0) {
            layoutParams.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            layoutParams.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            layoutParams.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            layoutParams.bottomMargin = bottomMargin;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same contract as updateFrameViewSize, but for direct children of RelativeLayouts; applying
     * it to a view inside adFrame would fail the cast.
     */
    private void updateRelativeViewSize(View view, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int textSize) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateViewSize:" + view);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if ((view instanceof TextView)) {
            TextView textView = (TextView) view;
            // textSize is already multiplied by scale at every call site, and here it is
            // applied as is. A -1 argument, as for views that are not TextView, is never used
            // because the instanceof check skips them.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (width >= 0) {
            layoutParams.width = width;
        }
        if (height >= 0) {
            layoutParams.height = height;
        }
        if (leftMargin >= 0) {
            layoutParams.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            layoutParams.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            layoutParams.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            layoutParams.bottomMargin = bottomMargin;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Affects only later calls of showAdView; an overlay that is already visible stays visible.
     */
    public void enableShow(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Hides only the QR container, without hide()'s pingback, close event, bitmap clearing or
     * overlay visibility change.
     */
    public View.OnClickListener mOnAdHideListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            qrContainer.setVisibility(GONE);
        }
    };

    public View.OnClickListener mOnWithoutQRListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            adFrame.setVisibility(GONE);
        }
    };

    /**
     * Replaces the notifier each time, so only the most recent listener is told about shows and
     * hides.
     */
    public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener) {
        visibilityListener = new VisibilityNotifier(listener);
    }

    /**
     * Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, changes nothing and
     * notifies no one.
     */
    private void setOverlayVisibility(int visibility) {
        if (visibility == VISIBLE) {
            setVisibility(VISIBLE);
            visibilityListener.notifyShown();
        } else if (visibility == GONE) {
            setVisibility(GONE);
            visibilityListener.notifyHidden();
        }
    }
}
