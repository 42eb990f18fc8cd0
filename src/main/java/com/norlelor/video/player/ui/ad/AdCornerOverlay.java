/*
 * Shows a corner ad image over a full-screen player and, when the ad carries a QR code, flips
 * between the image and a QR panel with a 3D turn before hiding itself. setAdData builds the views
 * on first use, hides any earlier ad, places both faces and starts an asynchronous image load. The
 * load result is posted to uiHandler and leads to showCornerAd, which schedules the end and a
 * per-second counter. Once both the image and the QR bitmap from setQRBitmap are present,
 * showQRContainer hands timing to flipRunnable. showMiddleAdPlaying and showMiddleAdEnd pause and
 * resume this timing. uiHandler, state and the counters are shared by all of these paths, and
 * hide() resets every one of them.
 */
package com.norlelor.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.ad.common.PanelStyle;
import com.norlelor.video.player.ui.ad.common.QRPanel;
import com.norlelor.video.player.ui.ad.hint.ResourceUtils;

/**
 * Only the four-argument constructor sets config and logTag, and adjustLayoutParams reads config
 * whenever an ad item is set, so the other constructors are not enough on their own to show an ad.
 */
public class AdCornerOverlay extends FrameLayout {
    /**
     * What codes handled by uiHandler: one hides the overlay when display time is over, the other
     * advances alreadyShowTime once a second.
     */
    private static final int MSG_PLAYING_AD_END = 6;
    private static final int MSG_UPDATE_ALREADY_SHOW_TIME = 7;
    /**
     * State moves from STATE_AD_IMG_LOAD_COMPLETE (set when a load starts) to STATE_AD_PLAYING
     * (set in showCornerAd or on middle-ad resume), with STATE_AD_PLAYING_MIDDLE while a middle ad
     * pauses it, and to STATE_AD_END on hide or load failure.
     */
    private static final int STATE_AD_END = 2;
    private static final int STATE_AD_IMG_LOAD_COMPLETE = 4;
    private static final int STATE_AD_PLAYING = 1;
    private static final int STATE_AD_PLAYING_MIDDLE = 3;

    private FrameLayout adInfoContainer;
    private AdCoreManager config;
    private Context context;
    private ImageView cornerImage;
    /**
     * Set on each flip: visibleView is the face turning away and hiddenView the face turning in.
     * hide() clears animations on both once both are set.
     */
    private View hiddenView;
    private String imageUrl;
    private Bitmap imgBitmap;
    /**
     * Guards showMiddleAdPlaying, so a repeated pause call does not recompute surplusTime after
     * the overlay has already been made invisible.
     */
    private boolean isMiddleAdPlaying;
    private String logTag;
    private Bitmap qrBitmap;
    private AdStateListener stateListener;
    int sdkVersion;
    private float screenScale;

    private boolean enableShow;

    private boolean fullScreen;

    private boolean threeDimensional;
    /**
     * Holds one of the STATE_ constants. It starts at 0, which matches none of them, until a load
     * starts or hide() runs.
     */
    private int state;
    private QRPanel qrPanel;
    private TextView tipTextView;
    private Handler uiHandler;
    private AdItem adItem;
    /**
     * Seconds since showCornerAd started the counter. It is reset by hide(), and also by a
     * middle-ad pause that arrives while the state is still STATE_AD_IMG_LOAD_COMPLETE.
     */
    private int alreadyShowTime;
    private Runnable flipRunnable;
    private View visibleView;
    /**
     * Seconds left to show when a middle ad paused the overlay. A value of -1 means nothing was
     * measured, and in that case resume hides the overlay.
     */
    private int surplusTime;
    /**
     * Records which face is on screen after the latest flip: true means the QR panel is showing
     * and the next run turns back to the image.
     */
    private boolean isQrShown;
    /**
     * Number of flips done in the current sequence. It goes back to 0 when the sequence reaches
     * flipTimes - 1 or when hide() runs.
     */
    private int flipCount;
    /**
     * Views are built lazily by the first accepted setAdData. Until then hide() does nothing,
     * because it touches qrPanel, adInfoContainer and cornerImage.
     */
    private boolean viewsInitialized;


    public AdCornerOverlay(Context context) {
        super(context);
        this.context = context;
        surplusTime = -1;
        flipCount = 0;
        screenScale = 1.0f;
        enableShow = true;
        sdkVersion = Build.VERSION.SDK_INT;
        // The no-argument Handler binds to the Looper of the thread that constructs the view, so
        // every message and posted Runnable below runs on that thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PLAYING_AD_END:
                        // The end message is the single point where a timed display finishes. It
                        // goes through hide(), so the listener gets onAdClose and all pending work
                        // is dropped.
                        hide();
                        break;
                    case MSG_UPDATE_ALREADY_SHOW_TIME:
                        // Counts seconds on screen; notifyMiddleAd uses the count to work out the
                        // time left. The tick runs until hide() or a middle-ad pause removes it.
                        alreadyShowTime = alreadyShowTime + 1;
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "handleMessage mAlreadShowTime=" + alreadyShowTime);
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Performs one flip between the image container and the QR panel, then re-posts itself
        // after the duration of the face just turned in, until flipTimes flips are done. It is
        // first posted by showQRContainer after the image duration, or by notifyMiddleAd on
        // resume.
        this.flipRunnable = new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "run() mIsQrShow=" + isQrShown);
                }

                if (isQrShown) {
                    visibleView = qrPanel;
                    hiddenView = adInfoContainer;
                    // The incoming face is set GONE here so that it only appears once the outgoing
                    // face has turned edge-on in onAnimationEnd.
                    adInfoContainer.setVisibility(View.GONE);
                } else {
                    visibleView = adInfoContainer;
                    hiddenView = qrPanel;
                    qrPanel.setVisibility(View.GONE);
                }

                FlipAnimation mFlipAnimation = new FlipAnimation(true);
                mFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // With fillAfter the outgoing face would stay rotated at 90 degrees.
                        // Making it GONE and starting the reverse animation on the incoming face
                        // completes the turn.
                        visibleView.setVisibility(View.GONE);
                        hiddenView.setVisibility(View.VISIBLE);
                        hiddenView.startAnimation(new FlipAnimation(false));
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "run() mVisibleView startAnimation ");
                        }
                    }
                });
                visibleView.startAnimation(mFlipAnimation);
                // Only the first run after showCornerAd, or after a middle-ad resume, sees
                // STATE_AD_PLAYING with no end message pending. It schedules one end for the rest
                // of the flip sequence. For example, with
                // flipTimes 3, duration 5 and QR duration 10: n = 2 and total = 2*15 - 5 = 25 s.
                // With flipTimes 4: total = 2*15 = 30 s.
                if (state == STATE_AD_PLAYING && !uiHandler.hasMessages(MSG_PLAYING_AD_END)) {
                    int totaltime = 0;
                    // With no adItem, totaltime stays 0 and the end message fires at once, hiding
                    // the overlay.
                    if (adItem != null) {
                        int qrduration = 0;
                        if (adItem.getQRItem() != null) {
                            qrduration = adItem.getQRItem().getDuration();
                        }
                        int n;
                        if (adItem.getFlipTimes() % 2 == 0) {
                            n = adItem.getFlipTimes() / 2;
                            totaltime = n * (qrduration + adItem.getDuration());
                        } else {
                            n = (adItem.getFlipTimes() + 1) / 2;
                            totaltime = n * (qrduration + adItem.getDuration()) - adItem.getDuration();
                        }
                        // Phases already shown since the first flip are not counted again.
                        totaltime = totaltime - ((flipCount + 1) / 2) * qrduration - (flipCount / 2) * adItem.getDuration();
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "run() totalTime :" + totaltime);
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_PLAYING_AD_END), totaltime * 1000);
                }

                // The flip that brings flipCount to flipTimes - 1 is the last one and posts
                // nothing. The end message already queued then hides the final face. With
                // flipTimes 3, runs at counts 0 and 1 re-post, and the run at count 2 stops.
                if (adItem == null || flipCount >= adItem.getFlipTimes() - 1) {
                    flipCount = 0;
                } else {
                    flipCount = flipCount + 1;
                    if (isQrShown) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "run() postDelayed() false");
                        }
                        // The QR panel is turning away, so the image is next on screen and the
                        // following flip waits for the image duration.
                        uiHandler.postDelayed(flipRunnable, adItem.getDuration() * 1000);
                        isQrShown = false;
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "run() postDelayed() true");
                        }
                        // The image is turning away, so the QR panel stays up for the QR item's
                        // duration before the next flip.
                        uiHandler.postDelayed(flipRunnable, adItem.getQRItem().getDuration() * 1000);
                        isQrShown = true;
                    }
                }
            }
        };
    }

    /**
     * Same setup as the single-argument constructor.
     */
    public AdCornerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.surplusTime = -1;
        this.flipCount = 0;
        this.screenScale = 1.0f;
        this.enableShow = true;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PLAYING_AD_END:
                        AdCornerOverlay.this.hide();
                        break;
                    case MSG_UPDATE_ALREADY_SHOW_TIME:
                        AdCornerOverlay.this.alreadyShowTime = AdCornerOverlay.this.alreadyShowTime + 1;
                        AdCornerOverlay.this.uiHandler.sendMessageDelayed(AdCornerOverlay.this.uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "handleMessage mAlreadShowTime=" + AdCornerOverlay.this.alreadyShowTime);
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        this.flipRunnable = new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(AdCornerOverlay.this.logTag, "run() mIsQrShow=" + AdCornerOverlay.this.isQrShown);
                }

                if (AdCornerOverlay.this.isQrShown) {
                    AdCornerOverlay.this.visibleView = AdCornerOverlay.this.qrPanel;
                    AdCornerOverlay.this.hiddenView = AdCornerOverlay.this.adInfoContainer;
                    AdCornerOverlay.this.adInfoContainer.setVisibility(View.GONE);
                } else {
                    AdCornerOverlay.this.visibleView = AdCornerOverlay.this.adInfoContainer;
                    AdCornerOverlay.this.hiddenView = AdCornerOverlay.this.qrPanel;
                    AdCornerOverlay.this.qrPanel.setVisibility(View.GONE);
                }

                FlipAnimation mFlipAnimation = new FlipAnimation(true);
                mFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        visibleView.setVisibility(View.GONE);
                        AdCornerOverlay.this.hiddenView.setVisibility(View.VISIBLE);
                        AdCornerOverlay.this.hiddenView.startAnimation(new FlipAnimation(false));
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "run() mVisibleView startAnimation ");
                        }
                    }
                });
                AdCornerOverlay.this.visibleView.startAnimation(mFlipAnimation);
                // Unlike the single-argument constructor's task, this one queues an end message on
                // every run while STATE_AD_PLAYING. Each is timed for the full sequence length
                // counted from that run, and no phases already shown are subtracted.
                if (AdCornerOverlay.this.state == STATE_AD_PLAYING) {
                    int totaltime = 0;
                    if (AdCornerOverlay.this.adItem != null) {
                        int qrduration = 0;
                        if (AdCornerOverlay.this.adItem.getQRItem() != null) {
                            qrduration = AdCornerOverlay.this.adItem.getQRItem().getDuration();
                        }
                        int n;
                        if (AdCornerOverlay.this.adItem.getFlipTimes() % 2 == 0) {
                            n = AdCornerOverlay.this.adItem.getFlipTimes() / 2;
                            totaltime = n * (qrduration + AdCornerOverlay.this.adItem.getDuration());
                        } else {
                            n = (AdCornerOverlay.this.adItem.getFlipTimes() + 1) / 2;
                            totaltime = n * (qrduration + AdCornerOverlay.this.adItem.getDuration()) - AdCornerOverlay.this.adItem.getDuration();
                        }
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(AdCornerOverlay.this.logTag, "run() totalTime :" + totaltime);
                    }
                    AdCornerOverlay.this.uiHandler.sendMessageDelayed(AdCornerOverlay.this.uiHandler.obtainMessage(MSG_PLAYING_AD_END), totaltime * 1000);
                }

                if (AdCornerOverlay.this.adItem == null || AdCornerOverlay.this.flipCount >= AdCornerOverlay.this.adItem.getFlipTimes() - 1) {
                    AdCornerOverlay.this.flipCount = 0;
                } else {
                    AdCornerOverlay.this.flipCount = AdCornerOverlay.this.flipCount + 1;
                    if (AdCornerOverlay.this.isQrShown) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "run() postDelayed() false");
                        }
                        AdCornerOverlay.this.uiHandler.postDelayed(AdCornerOverlay.this.flipRunnable, AdCornerOverlay.this.adItem.getDuration() * 1000);
                        AdCornerOverlay.this.isQrShown = false;
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "run() postDelayed() true");
                        }
                        AdCornerOverlay.this.uiHandler.postDelayed(AdCornerOverlay.this.flipRunnable, AdCornerOverlay.this.adItem.getQRItem().getDuration() * 1000);
                        AdCornerOverlay.this.isQrShown = true;
                    }
                }
            }
        };
    }

    /**
     * Same setup as the two-argument constructor, with an identical flip task.
     */
    public AdCornerOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.surplusTime = -1;
        this.flipCount = 0;
        this.screenScale = 1.0f;
        this.enableShow = true;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PLAYING_AD_END:
                        AdCornerOverlay.this.hide();
                        return;
                    case MSG_UPDATE_ALREADY_SHOW_TIME:
                        AdCornerOverlay.this.alreadyShowTime = AdCornerOverlay.this.alreadyShowTime + 1;
                        AdCornerOverlay.this.uiHandler.sendMessageDelayed(AdCornerOverlay.this.uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "handleMessage mAlreadShowTime=" + AdCornerOverlay.this.alreadyShowTime);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };

        this.flipRunnable = new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(AdCornerOverlay.this.logTag, "run() mIsQrShow=" + AdCornerOverlay.this.isQrShown);
                }

                if (AdCornerOverlay.this.isQrShown) {
                    AdCornerOverlay.this.visibleView = AdCornerOverlay.this.qrPanel;
                    AdCornerOverlay.this.hiddenView = AdCornerOverlay.this.adInfoContainer;
                    AdCornerOverlay.this.adInfoContainer.setVisibility(View.GONE);
                } else {
                    AdCornerOverlay.this.visibleView = AdCornerOverlay.this.adInfoContainer;
                    AdCornerOverlay.this.hiddenView = AdCornerOverlay.this.qrPanel;
                    AdCornerOverlay.this.qrPanel.setVisibility(View.GONE);
                }

                FlipAnimation mFlipAnimation = new FlipAnimation(true);
                mFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        visibleView.setVisibility(View.GONE);
                        AdCornerOverlay.this.hiddenView.setVisibility(View.VISIBLE);
                        AdCornerOverlay.this.hiddenView.startAnimation(new FlipAnimation(false));
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "run() mVisibleView startAnimation ");
                        }
                    }
                });
                AdCornerOverlay.this.visibleView.startAnimation(mFlipAnimation);
                if (AdCornerOverlay.this.state == STATE_AD_PLAYING) {
                    int totaltime = 0;
                    if (AdCornerOverlay.this.adItem != null) {
                        int qrduration = 0;
                        if (AdCornerOverlay.this.adItem.getQRItem() != null) {
                            qrduration = AdCornerOverlay.this.adItem.getQRItem().getDuration();
                        }
                        int n;
                        if (AdCornerOverlay.this.adItem.getFlipTimes() % 2 == 0) {
                            n = AdCornerOverlay.this.adItem.getFlipTimes() / 2;
                            totaltime = n * (qrduration + AdCornerOverlay.this.adItem.getDuration());
                        } else {
                            n = (AdCornerOverlay.this.adItem.getFlipTimes() + 1) / 2;
                            totaltime = n * (qrduration + AdCornerOverlay.this.adItem.getDuration()) - AdCornerOverlay.this.adItem.getDuration();
                        }
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(AdCornerOverlay.this.logTag, "run() totalTime :" + totaltime);
                    }
                    AdCornerOverlay.this.uiHandler.sendMessageDelayed(AdCornerOverlay.this.uiHandler.obtainMessage(MSG_PLAYING_AD_END), totaltime * 1000);
                }

                if (AdCornerOverlay.this.adItem == null || AdCornerOverlay.this.flipCount >= AdCornerOverlay.this.adItem.getFlipTimes() - 1) {
                    AdCornerOverlay.this.flipCount = 0;
                } else {
                    AdCornerOverlay.this.flipCount = AdCornerOverlay.this.flipCount + 1;
                    if (AdCornerOverlay.this.isQrShown) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "run() postDelayed() false");
                        }
                        AdCornerOverlay.this.uiHandler.postDelayed(AdCornerOverlay.this.flipRunnable, AdCornerOverlay.this.adItem.getDuration() * 1000);
                        AdCornerOverlay.this.isQrShown = false;
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(AdCornerOverlay.this.logTag, "run() postDelayed() true");
                        }
                        AdCornerOverlay.this.uiHandler.postDelayed(AdCornerOverlay.this.flipRunnable, AdCornerOverlay.this.adItem.getQRItem().getDuration() * 1000);
                        AdCornerOverlay.this.isQrShown = true;
                    }
                }
            }
        };
    }

    /**
     * Delegates to the single-argument constructor for the handler and flip task, then adds the
     * per-instance log tag (from the identity hash code) and the config that supplies margins. The
     * show and displayInfo arguments are not stored.
     */
    public AdCornerOverlay(Context context, boolean show, AdCoreManager config, AdDisplayInfo displayInfo) {
        this(context);
        this.logTag = "Player/UI/AdCornerOverlay@" + Integer.toHexString(hashCode());
        this.context = context;
        this.config = config;
    }

    @SuppressLint({"NewApi"})
    private void initViews() {
        this.qrPanel = new QRPanel(this.context);
        this.qrPanel.init();
        // The QR panel gets the same fixed pixel size as the corner image, so the two faces cover
        // the same area when they swap.
        LayoutParams lp = new LayoutParams(getDimension(R.dimen.corner_ad_width), getDimension(R.dimen.corner_ad_height));
        addView(this.qrPanel, lp);
        this.qrPanel.setBackgroundColor(Color.parseColor("#CC222222"));
        this.qrPanel.setVisibility(View.GONE);
        PanelStyle panelStyle = new PanelStyle();
        panelStyle.setTextSize(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_title_text_size)).setTextColor(Color.parseColor("#f8f8f8"))
                .setTopMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_title_text_size)).setLeftMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_title_margin_left))
                .setHeight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_title_height)).setWidth(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_title_width));
        this.qrPanel.setTitleParams(panelStyle);
        PanelStyle qrParams = new PanelStyle();
        qrParams.setWidth(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_item_width)).setHeight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_image_height))
                .setLeftMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_margin)).setTopMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_margin))
                .setPaddingTop(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_image_padding)).setPaddingRight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_image_padding))
                .setPaddingBottom(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_image_padding)).setPaddingLeft(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_image_padding))
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.qrPanel.setQRParams(qrParams);
        PanelStyle descParams = new PanelStyle();
        descParams.setWidth(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_item_width)).setHeight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_desc_height))
                .setTopMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_desc_margin_top)).setLeftMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_margin))
                .setTextSize(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_desc_text_size)).setTextColor(Color.parseColor("#b2b2b2"));
        this.qrPanel.setDescriptionParams(descParams);
        PanelStyle lineParams = new PanelStyle();
        lineParams.setWidth(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_item_width)).setTopMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_line_margin_top))
                .setLeftMargin(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_margin)).setHeight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.qr_line_height));
        this.qrPanel.setLineParams(lineParams);
        this.adInfoContainer = new FrameLayout(this.context);
        // -2 is WRAP_CONTENT, so the container takes its size from the corner image it holds.
        LayoutParams rlpContainer = new LayoutParams(-2, -2);
        rlpContainer.bottomMargin = getDimension(R.dimen.corner_ad_margin_bottom);
        this.adInfoContainer.setVisibility(View.GONE);
        addView(this.adInfoContainer, rlpContainer);
        this.cornerImage = new ImageView(this.context);
        LayoutParams rlpCornerImg = new LayoutParams(
                getDimension(R.dimen.corner_ad_width), getDimension(R.dimen.corner_ad_height));
        this.cornerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.adInfoContainer.addView(this.cornerImage, rlpCornerImg);
        this.tipTextView = new TextView(this.context);
        LayoutParams rlpTip = new LayoutParams(
                getDimension(R.dimen.corner_ad_tip_width), getDimension(R.dimen.corner_ad_tip_height));
        // 51 is Gravity.TOP | Gravity.LEFT, which puts the tip label in the top-left corner over
        // the image.
        rlpTip.gravity = 51;
        this.tipTextView.setBackgroundColor(Color.parseColor("#BF000000"));
        // 17 is Gravity.CENTER, which centers the tip text inside its label.
        this.tipTextView.setGravity(17);
        this.tipTextView.setText(this.context.getResources().getString(R.string.corner_ad_tip));
        this.tipTextView.setTextColor(Color.parseColor("#F1F1F1"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimension is used as is.
        this.tipTextView.setTextSize(0, (float) getDimension(R.dimen.corner_ad_tip_text_size));
        // threeDimensional is read only here, so setThreeDimensional has effect only if it is
        // called before the first setAdData builds the views.
        if (this.threeDimensional) {
            this.tipTextView.setTextScaleX(0.5f);
        }
        this.adInfoContainer.addView(this.tipTextView, rlpTip);

    }

    public void show() {

    }

    /**
     * Starts a new ad. It is ignored when showing is disabled or the item is null. Otherwise the
     * old ad is closed and the new one positioned and loaded, and the ad becomes visible only
     * after its image arrives.
     */
    public void setAdData(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setAdData(" + adItem + ")");
        }
        if (this.enableShow && adItem != null) {
            if (this.viewsInitialized == false) {
                initViews();
                this.viewsInitialized = true;
            }
            // hide() runs before adItem is replaced, so onAdClose reports the previous item and
            // its pending timers cannot end the new ad.
            hide();
            this.adItem = adItem;
            adjustLayoutParams();
            loadCornerImage();
        }
    }

    public void setAdStateChangeListener(AdStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Pauses the corner ad while a middle ad plays. It only acts on the first call until
     * showMiddleAdEnd or hide() clears the flag.
     */
    public void showMiddleAdPlaying() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "showMiddleAdPlaying()");
        }
        if (!this.isMiddleAdPlaying) {
            this.isMiddleAdPlaying = true;
            notifyMiddleAd(true);
        }
    }

    /**
     * Not guarded. The resume path in notifyMiddleAd decides whether to hide or to reschedule.
     */
    public void showMiddleAdEnd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "showMiddleAdEnd()");
        }
        this.isMiddleAdPlaying = false;
        notifyMiddleAd(false);
    }

    /**
     * Ends the current ad and returns the overlay to its idle state. It is safe to call
     * repeatedly, and it is a no-op before the views exist.
     */
    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, ">> hideAd()");
        }
        if (this.viewsInitialized) {
            this.state = STATE_AD_END;
            if (!(this.hiddenView == null || this.visibleView == null)) {
                this.hiddenView.clearAnimation();
                this.visibleView.clearAnimation();
            }
            // The listener is told before adItem is cleared, because the callback needs the item's
            // id and image URL.
            if (!(this.stateListener == null || this.adItem == null)) {
                this.stateListener.onAdClose(3, this.adItem.getId(), this.adItem.getImageUrl());
            }
            this.adItem = null;
            this.qrBitmap = null;
            this.imgBitmap = null;
            this.isMiddleAdPlaying = false;
            this.alreadyShowTime = 0;
            this.surplusTime = -1;
            this.isQrShown = false;
            this.flipCount = 0;
            this.adInfoContainer.setVisibility(View.GONE);
            this.qrPanel.setVisibility(View.GONE);
            setVisibility(View.GONE);
            this.qrPanel.clear();
            this.cornerImage.setImageBitmap(null);
            // Removing the tick, the end message and the flip task together ensures no late
            // callback reshows or re-hides a later ad.
            this.uiHandler.removeMessages(MSG_UPDATE_ALREADY_SHOW_TIME);
            this.uiHandler.removeMessages(MSG_PLAYING_AD_END);
            this.uiHandler.removeCallbacks(this.flipRunnable);
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "<< hideAd()");
            }
        }
    }

    /**
     * Places the image container and, when QR is needed, the QR panel at the bottom of the
     * overlay. Position value 1 selects the left side and any other value the right, with margins
     * from config.
     */
    protected void adjustLayoutParams() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "adjustLayoutParams()");
        }
        if (this.adItem != null) {
            int cornerPos = this.adItem.getCornerImgPosition();
            // The cast holds because initViews added both children with FrameLayout.LayoutParams.
            // Editing and re-setting the same object updates the layout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.adInfoContainer.getLayoutParams();
            // 80 is Gravity.BOTTOM, used as the default with a left margin.
            layoutParams.gravity = 80;
            layoutParams.bottomMargin = this.config.getBottomMargin();
            if (cornerPos == 1) {
                layoutParams.leftMargin = this.config.getSideMargin();
            } else {
                // 85 is Gravity.BOTTOM | Gravity.RIGHT, so the right margin applies.
                layoutParams.gravity = 85;
                layoutParams.rightMargin = this.config.getSideMargin();
            }
            this.adInfoContainer.setLayoutParams(layoutParams);
            // When isNeedQR is true, getQRItem is dereferenced without a null check.
            if (this.adItem.isNeedQR()) {
                int qrPos = this.adItem.getQRItem().getPosition();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.qrPanel.getLayoutParams();
                lp.gravity = 80;
                lp.bottomMargin = this.config.getBottomMargin();
                if (qrPos == 1) {
                    lp.leftMargin = this.config.getSideMargin();
                } else {
                    lp.gravity = 85;
                    lp.rightMargin = this.config.getSideMargin();
                }
                this.qrPanel.setLayoutParams(lp);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "leftMargin= " + lp.leftMargin + ",rightMargin= " + lp.rightMargin);
                }
            }
        }
    }

    /**
     * Called on the handler thread after the corner image has loaded. It shows the ad only in full
     * screen, leaves it hidden during a middle ad, and hides it otherwise.
     */
    private void showCornerAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "showCornerImgView mIsFullScreen=" + this.fullScreen);
        }
        if (!this.enableShow) {
            return;
        }
        if (this.fullScreen) {
            // Any QR panel left visible is hidden so that the image face is always the first one
            // shown.
            if (this.qrPanel.isShown()) {
                this.qrPanel.setVisibility(View.GONE);
            }
            // While a middle ad is playing nothing is shown. The pause path has already set state
            // to STATE_AD_PLAYING_MIDDLE, and resume then finds alreadyShowTime 0 and hides.
            if (this.state != STATE_AD_PLAYING_MIDDLE) {
                this.state = STATE_AD_PLAYING;
                // Without a QR flip the ad ends after its own duration. showQRContainer removes
                // this message if a flip sequence takes over.
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(MSG_PLAYING_AD_END), this.adItem.getDuration() * 1000);
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                this.adInfoContainer.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                if (!(this.stateListener == null || this.adItem == null)) {
                    this.stateListener.onAdClick(3, this.adItem.getId(), this.adItem.getImageUrl());
                }
                // This is one of the two calls that can start flipping. The other comes from
                // setQRBitmap, so the sequence starts once both bitmaps exist, whichever arrives
                // last.
                showQRContainer();
                return;
            }
            return;
        }
        // Outside full screen the ad is dropped rather than deferred.
        hide();
    }

    /**
     * Records the URL that the load callback must match and starts the load. With an empty URL
     * nothing is loaded, and the state left by hide() stays STATE_AD_END.
     */
    private void loadCornerImage() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setCornerAdInfo()");
        }
        this.imageUrl = this.adItem.getImageUrl();
        if (!StringParser.allEmpty(this.imageUrl)) {
            // State is set before the load starts, so a middle-ad pause during loading resets
            // alreadyShowTime instead of trusting an old count.
            this.state = STATE_AD_IMG_LOAD_COMPLETE;
            loadImage(this.cornerImage, this.imageUrl, this.uiHandler);
        }
    }

    /**
     * With isPlaying true it measures the time left, stops all timers and makes the overlay
     * invisible. With false it either hides or restarts timing from the saved surplusTime. Nothing
     * happens without an adItem.
     */
    private void notifyMiddleAd(boolean isPlaying) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "notifyMiddleAd(" + isPlaying + ")");
        }
        if (this.adItem != null) {
            if (isPlaying) {
                if (this.state == STATE_AD_IMG_LOAD_COMPLETE) {
                    this.alreadyShowTime = 0;
                }
                this.state = STATE_AD_PLAYING_MIDDLE;
                // Remaining display time, measured within the current image/QR cycle
                if (this.adInfoContainer.isShown()) {
                    // Example with duration 5 and QR duration 10: with no QR and alreadyShowTime
                    // 3, surplus is 2. With QR and alreadyShowTime 17, 17 % 15 = 2, so surplus is
                    // 3 for the second image phase.
                    if (this.qrBitmap == null || !this.adItem.isNeedQR()) {
                        this.surplusTime = this.adItem.getDuration() - this.alreadyShowTime;
                    } else {
                        this.surplusTime = this.adItem.getDuration() - (this.alreadyShowTime % (this.adItem.getDuration() + this.adItem.getQRItem().getDuration()));
                    }
                } else if (this.qrPanel.isShown()) {
                    // Example with duration 5 and QR duration 10: alreadyShowTime 8 gives 15 - 8 %
                    // 15 = 7 seconds of the QR phase left. If neither face is shown, surplusTime
                    // keeps its earlier value.
                    this.surplusTime = (this.adItem.getDuration() + this.adItem.getQRItem().getDuration()) - (this.alreadyShowTime % (this.adItem.getDuration() + this.adItem.getQRItem().getDuration()));
                }
                this.uiHandler.removeMessages(MSG_UPDATE_ALREADY_SHOW_TIME);
                this.uiHandler.removeMessages(MSG_PLAYING_AD_END);
                this.uiHandler.removeCallbacks(this.flipRunnable);
                // The overlay is made invisible only after the isShown checks above, because
                // isShown returns false once a parent is invisible.
                setVisibility(View.INVISIBLE);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "notifyMiddleAd mSurplusTime=" + this.surplusTime + ", alreadyShowTime=" + this.alreadyShowTime);
                }
            } else if (this.surplusTime <= 0 || this.alreadyShowTime <= 0 || this.state == STATE_AD_END) {
                hide();
            } else {
                // Visibility is restored before the isShown checks below, because they need the
                // overlay itself to be visible to report either face as shown.
                setVisibility(View.VISIBLE);
                this.state = STATE_AD_PLAYING;
                if (this.adInfoContainer.isShown()) {
                    if (this.qrBitmap == null || !this.adItem.isNeedQR()) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(this.logTag, "notifyMiddleAd() postDelayed");
                        }
                        // Without QR flipping, only the remaining image time is left, so a single
                        // end message is enough.
                        this.uiHandler.sendEmptyMessageDelayed(MSG_PLAYING_AD_END, this.surplusTime * 1000);
                        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(this.logTag, "notifyMiddleAd() postDelayed QR");
                        }
                        // With flipping, the next flip runs after the time left in the current
                        // face. The flip task then schedules the end for the rest of the sequence,
                        // because state is STATE_AD_PLAYING and no end message is pending.
                        this.uiHandler.postDelayed(this.flipRunnable, this.surplusTime * 1000);
                        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                    }
                } else if (this.qrPanel.isShown()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(this.logTag, "notifyMiddleAd() postDelayed container");
                    }
                    this.uiHandler.postDelayed(this.flipRunnable, this.surplusTime * 1000);
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(MSG_UPDATE_ALREADY_SHOW_TIME), 1000);
                }
            }
        }
    }

    /**
     * Reports onAdStart and loads the image through the shared image loader. Success is applied on
     * uiHandler's thread, and failure marks the ad ended without touching the views.
     */
    private void loadImage(final ImageView imageView, final String imageUrl, final Handler uiHandler) {
        if (imageView == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(this.logTag, "updateImageView: ImageView is null");
            }
        } else if (StringParser.allEmpty(imageUrl)) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(this.logTag, "updateImageView: no new logo url, return");
            }
        } else {
            if (!(this.stateListener == null || this.adItem == null)) {
                this.stateListener.onAdStart(3, this.adItem.getId(), this.adItem.getImageUrl());
            }
            ImageRequest request = new ImageRequest(imageUrl);

            ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {

                @Override
                public void onSuccess(ImageRequest request, final Bitmap bitmap) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(AdCornerOverlay.this.logTag, "onSuccess()");
                    }
                    if (!(AdCornerOverlay.this.stateListener == null || AdCornerOverlay.this.adItem == null)) {
                        AdCornerOverlay.this.stateListener.onAdPause(3, AdCornerOverlay.this.adItem.getId(), AdCornerOverlay.this.adItem.getImageUrl());
                    }
                    // The bitmap is applied by posting to uiHandler, so without a handler the
                    // result is dropped.
                    if (uiHandler == null) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.w(AdCornerOverlay.this.logTag, "updateImageView null == uiHandler");
                        }
                        return;
                    }
                    final String reqUrl = request.getUrl();
                    // Posting moves the view update and showCornerAd onto the handler's thread,
                    // whatever thread the loader calls back on.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(AdCornerOverlay.this.logTag, "updateImageView bitmap=" + bitmap + ", mState=" + AdCornerOverlay.this.state + ", mImgurl=" + AdCornerOverlay.this.imageUrl + ", url=" + reqUrl);
                            }
                            // A result that arrives after hide() (state STATE_AD_END) or for a URL
                            // that no longer matches imageUrl is ignored, so a slow load cannot
                            // show a replaced ad.
                            if (bitmap != null && AdCornerOverlay.this.state != STATE_AD_END) {
                                if (!StringParser.allEmpty(AdCornerOverlay.this.imageUrl) && AdCornerOverlay.this.imageUrl == reqUrl) {
                                    AdCornerOverlay.this.imgBitmap = bitmap;
                                    imageView.setImageBitmap(bitmap);
                                    AdCornerOverlay.this.showCornerAd();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(AdCornerOverlay.this.logTag, "updateImageView onFailure", e);
                    }
                    // Setting STATE_AD_END makes any later success post ignore its bitmap. The
                    // views stay GONE, as setAdData left them.
                    AdCornerOverlay.this.state = STATE_AD_END;
                    if (!(AdCornerOverlay.this.stateListener == null || AdCornerOverlay.this.adItem == null)) {
                        AdCornerOverlay.this.stateListener.onAdError(3, AdCornerOverlay.this.adItem.getId(), AdCornerOverlay.this.adItem.getImageUrl());
                    }
                }
            });
        }
    }

    /**
     * Stores the QR bitmap for the current ad and tries to start flipping. While showing is
     * disabled it is dropped.
     */
    public void setQRBitmap(Bitmap qrBitmap, AdItem adItem) {
        if (this.enableShow) {
            this.qrBitmap = qrBitmap;
            showQRContainer();
        }
    }

    /**
     * Starts the flip sequence only when both bitmaps are present, the ad is playing in full
     * screen and flipTimes is positive. Otherwise it does nothing, and a later call from the other
     * path can start it.
     */
    private void showQRContainer() {
        if (this.qrBitmap != null && this.imgBitmap != null && this.state == STATE_AD_PLAYING && this.adItem != null && this.adItem.getFlipTimes() > 0) {
            this.qrPanel.setBitmap(this.qrBitmap);
            this.qrPanel.setTitle(this.adItem.getQRItem().getTitle());
            this.qrPanel.setDescription(this.adItem.getQRItem().getContent());
            // The flip task computes and schedules its own end for the whole sequence, so the
            // single-duration end from showCornerAd is removed.
            this.uiHandler.removeMessages(MSG_PLAYING_AD_END);
            // The image stays up for its duration before the first flip to the QR panel. isQrShown
            // is false from hide(), so that first run turns the image away.
            this.uiHandler.postDelayed(this.flipRunnable, this.adItem.getDuration() * 1000);
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "showCornerAdInfoContainer() postDelayed");
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "showCornerAdInfoContainer() mQRBitmap=" + this.qrBitmap + ", mImgBitmap=" + this.imgBitmap);
        }
    }

    /**
     * Converts a dimension resource to whole pixels for the current display.
     */
    private int getDimension(int resId) {
        return this.context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The flag can only be turned on; passing false leaves an earlier true in place.
     */
    public void setThreeDimensional(boolean flag) {
        if (flag) {
            this.threeDimensional = true;
        }
    }

    /**
     * Leaving full screen ends the current ad at once. Entering full screen only records the mode,
     * which showCornerAd checks when an image later loads.
     */
    public void switchScreen(boolean fullScreen, float scale) {
        Thread.currentThread();
        this.fullScreen = fullScreen;
        this.screenScale = scale;
        if (!fullScreen) {
            hide();
        }
    }

    /**
     * When disabled, setAdData and setQRBitmap ignore new data and showCornerAd shows nothing. An
     * ad already on screen is not hidden by this call.
     */
    public void setEnableShow(boolean enableShow) {
        this.enableShow = enableShow;
    }

    // Rotates a view around its vertical axis; flipOut turns it away, otherwise it turns back in
    class FlipAnimation extends Animation {
        private int centerX;
        private int centerY;
        private Camera camera = new Camera();
        private boolean flipOut;

        public FlipAnimation(boolean flipOut) {
            this.flipOut = flipOut;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2;
            centerY = height / 2;
            setDuration(300L);
            setFillAfter(true);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            int direction = 1;
            camera.save();
            // Reversing time and direction lets one formula drive both halves: at the start of a
            // flip-in the time is 1, giving the full 90-degree turn and 200 units of depth.
            if (!flipOut) {
                interpolatedTime = 1.0F - interpolatedTime;
                direction = -1;
            }
            // (t - 1) * 200 + 200 equals 200 * t, so depth grows linearly from 0 at rest to 200
            // when edge-on.
            camera.translate(0.0F, 0.0F, (interpolatedTime - 1.0F) * 200.0F + 200.0F);
            camera.rotateY(direction * (90.0F * interpolatedTime));
            camera.getMatrix(matrix);
            // Shifting to the center before the camera transform and back after it makes the view
            // rotate about its vertical center line instead of its left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
            // save and restore keep each frame's camera changes from piling up on the shared
            // Camera.
            camera.restore();
        }
    }
}
