/*
 * Builds one settings tab that can host up to four optional rows: a switch row, a "just look" row,
 * a speed row and a single-loop row, each supplied through a ContentHolder. The layout is inflated
 * lazily by the first getView or refresh call. Each row's content then binds its views into that
 * tree, and updateFocusLinks pins D-pad focus inside the set of rows. Holders must be set before
 * that first inflation, because refresh only rebinds contents that initContentView cached. The
 * just-look row is driven by the video's star list and starValuePoint: it loads avatar images into
 * JustLookView and reports clicks to the ContentListener. A guide popup can be anchored to the
 * JustLookView.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norlelor.cache.CacheStore;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.albumdetail.ui.overlay.AnchoredPopupHelper;
import com.norlelor.video.app.player.config.PlayerSettings;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.widget.JustLookView;
import com.norlelor.video.widget.MyImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CommonSettingContent extends AbsTabContent implements Refreshable {
    private static final List<Pair<Integer, Integer>> hdrOptions;

    private DolbySwitchContent dolbyContent;
    private ContentHolder dolbyHolder;

    private ContentBinder justLookContent;
    private ContentHolder justLookHolder;

    private SpeedSettingContent rateContent;
    private ContentHolder rateHolder;

    private SingleMovieLoopContent singleMovieLoopContent;
    private ContentHolder singleMovieLoopHolder;

    private JustLookView justLookView;
    private View justLookIcon;
    /**
     * If nothing is injected through setStarValuePoint, initContentView fills this from
     * video.getCurrentStar().
     */
    private IStarValuePoint starValuePoint;
    /**
     * True only when the star value point had a non-empty star info list when JustLookView was
     * first configured; updateJustLookIcon uses it to choose between the check and uncheck icons.
     */
    private boolean hasStarData;
    private View guidePopView;
    /**
     * Receives onContentClick(20) when the just-look row is clicked; a null listener makes clicks
     * do nothing.
     */
    ContentListener listener;

    static {
        hdrOptions = new ArrayList();
        // Each pair maps an option value to the string resource that labels it: 1 to the open
        // label and 4 to the close label.
        hdrOptions.add(new Pair(Integer.valueOf(1), Integer.valueOf(R.string.hdr_open)));
        hdrOptions.add(new Pair(Integer.valueOf(4), Integer.valueOf(R.string.hdr_close)));
    }

    private RelativeLayout rootLayout = null;

    private AnchoredPopupHelper popupManager = AnchoredPopupHelper.create();
    /**
     * Filled by initJustLookGuidePop from the created popup and used in the vertical offset in
     * showJustLookGuidePop.
     */
    private int guidePopHeight = 0;
    /**
     * The identity hash in the tag lets log lines from different instances be told apart.
     */
    private final String logTag = ("Player/Ui/CommonSettingContent@" + Integer.toHexString(hashCode()));
    private String title;

    public void setDisplayEnabled(boolean enabled) {
    }

    /**
     * Each getter returns the holder's content cast to the row type, or null when no holder is
     * set; a holder wrapping a different content type makes the cast throw ClassCastException.
     */
    public DolbySwitchContent getDolbyContent() {
        if (dolbyHolder != null) {
            return (DolbySwitchContent) dolbyHolder.getContent();
        }
        return null;
    }

    public SpeedSettingContent getRateContent() {
        if (rateHolder != null) {
            return (SpeedSettingContent) rateHolder.getContent();
        }
        return null;
    }

    public SingleMovieLoopContent getSingleMovieLoopContent() {
        if (singleMovieLoopHolder != null) {
            return (SingleMovieLoopContent) singleMovieLoopHolder.getContent();
        }
        return null;
    }

    /**
     * Setters only take effect if called before the view is first built; refresh never picks up a
     * holder set later, because the cached content fields stay null.
     */
    public void setDolbyHolder(ContentHolder holder) {
        this.dolbyHolder = holder;
    }

    public void setJustLookHolder(ContentHolder holder) {
        this.justLookHolder = holder;
    }

    public void setRateHolder(ContentHolder holder) {
        this.rateHolder = holder;
    }

    public void setSingleMovieLoopHolder(ContentHolder holder) {
        this.singleMovieLoopHolder = holder;
    }

    public boolean hasDolbyContent() {
        return this.dolbyHolder != null;
    }

    /**
     * Reflects whether the just-look content's bindView has already run and returned a view, not
     * merely whether a holder was set.
     */
    public boolean hasJustLookContentView() {
        return this.justLookContentView != null;
    }

    public View dolbyView;
    public View justLookContentView;
    public View rateView;
    public View singleMovieLoopView;
    public View justLookLayout;
    protected IVideo video;
    /**
     * tab 绘制的view信息
     */
    private int layoutRes;
    private CacheStore activity;
    private Context context;


    /**
     * The context must also implement CacheStore, or the cast throws. A layout id of 0 or less
     * makes initContentView inflate nothing, so the view is never assigned.
     */
    public CommonSettingContent(Context context, ViewLayoutConfig layoutConfig, String title, IVideo video, int layout, ContentListener listener) {
        super(context, layoutConfig);
        this.title = title;
        this.context = context;
        this.activity = (CacheStore) this.context;
        this.video = video;
        this.layoutRes = layout;
        this.listener = listener;
    }

    @Override
    public Object getContentData() {
        // Delegates to getBitStreamList, which returns null in this class.
        return getBitStreamList();
    }

    @Override
    public void setSelection(Object selection) {
        // The selection must be a BitStream (or null), otherwise the cast throws
        // ClassCastException.
        setBitStream((BitStream) selection);
    }

    // inflate the layout and bind the dolby, just look, rate and single loop views
    private void initContentView() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initContentView => inflate");
        }
        if (this.layoutRes > 0) {
            // An injected star value point wins; the video is only asked when none was supplied.
            if (starValuePoint == null && video != null) {
                starValuePoint = video.getCurrentStar();
            }
            // Inflated without a parent, so layout params from an outer container are not applied
            // here.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "initContentView <= inflate: result=" + view);
            }

            // dolby
            if (dolbyHolder != null) {
                this.dolbyContent = (DolbySwitchContent) dolbyHolder
                        .getContent();
                dolbyView = dolbyContent.initDolbyView(view);
            }
            // just look
            if (this.justLookHolder != null) {
                this.justLookContent = (ContentBinder) this.justLookHolder
                        .getContent();
                justLookContentView = justLookContent.bindView(view, this);
            }
            justLookLayout = view.findViewById(R.id.rl_lookat);
            justLookIcon = view.findViewById(R.id.iv_lookat);
            justLookView = (JustLookView) view
                    .findViewById(R.id.justlookview);
            // initJustLook dereferences the passed view in both of its branches, so the layout
            // must contain rl_lookat, and iv_lookat and justlookview as well once the video has
            // stars.
            initJustLook(this.justLookLayout);
            // rate
            if (this.rateHolder != null) {
                this.rateContent = (SpeedSettingContent) this.rateHolder
                        .getContent();
                rateView = rateContent.bindView(view);
            }
            // single loop
            if (this.singleMovieLoopHolder != null) {
                this.singleMovieLoopContent = (SingleMovieLoopContent) this.singleMovieLoopHolder
                        .getContent();
                singleMovieLoopView = this.singleMovieLoopContent
                        .bindView(view);
            }
            // Runs after every row view has been assigned, because the focus links are computed
            // only from those fields and from justLookLayout's current visibility.
            updateFocusLinks();
            view.requestLayout();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    private int contentType;

    @Override
    public View getView() {
        // Built on the first call only; later calls return the same inflated tree.
        if (view == null) {
            initContentView();
        }
        return view;
    }

    @Override
    public View getFocusableView() {
        LogUtils.d(logTag, "getFocusableView:" + contentType);
        // Content type 13 puts focus on the speed row first. Otherwise the first available row
        // wins, in this order: switch row, the just-look content's focus view, a visible just-look
        // layout, single loop, speed, and finally the whole view.
        if (contentType == 13 && this.rateContent != null) {
            return rateContent.getFocusableView();
        }
        View focusable = null;
        if (dolbyContent != null) {
            focusable = dolbyContent.getFocusableView();
        } else if (justLookContent != null && justLookContent.getFocusView() != null) {
            focusable = this.justLookContent.getFocusView();
        } else if (justLookLayout != null
                && justLookLayout.getVisibility() == View.VISIBLE) {
            focusable = justLookLayout;
        } else if (singleMovieLoopHolder != null) {
            Log.e(logTag, "singleMovieLoopHolder getFocusableView != null");
            focusable = singleMovieLoopHolder.getContent().getFocusableView();
        } else if (rateHolder != null) {
            Log.e(logTag, "getFocusableView != null");
            focusable = rateHolder.getContent().getFocusableView();
        } else {
            focusable = this.view;
            Log.e(logTag, "getFocusableView == null");
        }
        return focusable;
    }

    @Override
    public int getHeight() {
        // A fixed dimen resource, independent of how many rows are present.
        return ResourceUtils.getDimen(R.dimen.dimen_54dp);
    }

    public List<BitStream> getBitStreamList() {
        return null;
    }

    public void setBitStreamList(List<BitStream> bitStreams) {
    }

    public void setBitStream(BitStream selection) {
    }

    /**
     * Read only by getFocusableView.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public void show() {
        Log.d(logTag, "show()");
        // Showing refreshes, so showing before getView also inflates the layout.
        refresh();
    }

    @Override
    public void hide(boolean animate) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hide()");
        }
    }

    private OverlayContent.ItemListener<BitStream> itemListener;

    @Override
    public void setItemListener(OverlayContent.ItemListener listener2) {
        this.itemListener = listener2;
    }

    @Override
    public void refresh() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "commonSettingRefresh()");
        }
        // The first refresh inflates the layout. Later calls rebind the existing rows in place
        // instead of inflating again.
        if (view == null) {
            initContentView();
        } else {
            // just look
            if (justLookHolder != null && justLookContent != null) {
                // Rebinding uses the content fields cached during inflation. The speed row is not
                // rebound here; refreshRate updates it instead.
                justLookContent.bindView(view, this);
            }
            // dolby
            if (dolbyHolder != null && dolbyContent != null) {
                dolbyContent.initDolbyView(view);
            }
            // special just look
            if (justLookLayout != null) {
                initJustLook(this.justLookLayout);
            }

            // single loop
            if (this.singleMovieLoopHolder != null && singleMovieLoopContent != null) {
                singleMovieLoopContent.bindView(view);
            }
        }
    }

    /**
     * This does nothing until the layout is inflated, because rateContent is only assigned in
     * initContentView.
     */
    public void refreshRate(boolean onOff, int position) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "refreshRate()");
        }
        if (rateContent != null) {
            rateContent.refreshRate(onOff, position);
        }
    }

    public void hideRate() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hideRate()");
        }
        if (rateContent != null) {
            rateContent.hide(true);
        }
    }

    /**
     * Collects the present rows in left-to-right order: switch, just-look content, just-look
     * layout (unless GONE, so INVISIBLE still counts), single loop, speed. Each row's up and down
     * point at itself, the first row's left and the last row's right point at itself, and rows in
     * between keep the default focus search. Example: with only the switch and speed rows, the
     * switch row gets left=self and the speed row gets right=self; with a single row, that row
     * gets both.
     */
    private void updateFocusLinks() {
        Vector<View> justLookList = new Vector();
        if (dolbyView != null) {
            justLookList.add(dolbyView);
        }
        if (justLookContentView != null) {
            justLookList.add(justLookContentView);
        }
        if (justLookLayout != null && justLookLayout.getVisibility() != View.GONE) {
            justLookList.add(justLookLayout);
        }
        if (singleMovieLoopView != null) {
            justLookList.add(singleMovieLoopView);
        }
        if (rateView != null) {
            justLookList.add(rateView);
        }
        int i = 0;
        while (i < justLookList.size()) {
            View next = justLookList.elementAt(i);
            next.setNextFocusDownId(next.getId());
            next.setNextFocusUpId(next.getId());
            // Equivalent to i == 0, since i starts at 0.
            if (i <= 0) {
                next.setNextFocusLeftId(next.getId());
            }
            if (i == justLookList.size() - 1) {
                next.setNextFocusRightId(next.getId());
            }
            i++;
        }
    }

    /**
     * Scales every avatar image in JustLookView from startScale to endScale over 200 ms. When that
     * ends, endJustLookImageAnim always runs from 1.1 back to 1.0, whatever endScale was. It does
     * nothing when there is no JustLookView or no images.
     */
    public void startJustLookImageAnim(float startScale, final float endScale) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startJustLookImageAnim()");
        }
        if (justLookView != null) {
            final ArrayList<MyImageView> imageViews = justLookView.getImageViews();
            if (!ListUtils.isEmpty(imageViews)) {
                AnimatorSet set = new AnimatorSet();
                Iterator it = imageViews.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    ObjectAnimator objectanimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{startScale, endScale});
                    ObjectAnimator objectanimatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{startScale, endScale});
                    set.playTogether(new Animator[]{objectanimatorX});
                    set.playTogether(new Animator[]{objectanimatorY});
                }
                // An AnimatorSet duration overrides the durations of all its child animators.
                set.setDuration(200);
                set.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        CommonSettingContent.this.endJustLookImageAnim(1.1f, 1.0f);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set.start();
            }
        }
    }

    /**
     * Scales every avatar image from oldScale to newScale over 100 ms, with no end callback.
     */
    public void endJustLookImageAnim(float oldScale, float newScale) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "endJustLookImageAnim()");
        }
        if (this.justLookView != null) {
            ArrayList<MyImageView> imageViews = justLookView.getImageViews();
            if (!ListUtils.isEmpty(imageViews)) {
                AnimatorSet set = new AnimatorSet();
                Iterator it = imageViews.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    ObjectAnimator objectanimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{oldScale, newScale});
                    ObjectAnimator objectanimatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{oldScale, newScale});
                    set.playTogether(new Animator[]{objectanimatorX});
                    set.playTogether(new Animator[]{objectanimatorY});
                }
                set.setDuration(100);
                set.start();
            }
        }
    }

    /**
     * Shows the row only when the video has a non-empty star list; otherwise the row is set to
     * GONE. The icon is hidden when PlayerSettings says so.
     */
    public void initJustLook(View justlook) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initJustLook()");
        }
        if (video != null && !ListUtils.isEmpty(video.getStarList())) {
            if (PlayerSettings.shouldHideJustLookIcon()) {
                justLookIcon.setVisibility(View.GONE);
            } else {
                justLookIcon.setVisibility(View.VISIBLE);
            }
            justlook.setVisibility(View.VISIBLE);
            // Sizes, drawables, label and image count are applied only while isInitial() reports
            // false. Later refreshes therefore keep the label and hasStarData from that first
            // pass, but still reload the images below.
            if (!justLookView.isInitial()) {
                justLookView.setVisibility(View.VISIBLE);
                justLookView.setImageWidth((int) context.getResources().getDimension(R.dimen.dimen_39dp));
                justLookView.setImageHeight((int) context.getResources().getDimension(R.dimen.dimen_39dp));
                justLookView.setImageDivide((int) context.getResources().getDimension(R.dimen.dimen_29dp));
                justLookView.setBgDrawableId(R.drawable.player_justlook_defalut);
                justLookView.setCircleDrawableId(R.drawable.player_justlook_circleselected);
                justLookView.setTextSize((int) context.getResources().getDimension(R.dimen.dimen_20dp));
                justLookView.setTextImageDivider((int) context.getResources().getDimension(R.dimen.dimen_8dp));
                // With star infos, the shorter label is used, in the selected color, and one image
                // slot per star: three star infos give setImagesCount(3). Without them, the longer
                // label is used, in the unselected color, with zero slots.
                if (starValuePoint != null && !ListUtils.isEmpty(starValuePoint.getSvpStarInfoList())) {
                    hasStarData = true;
                    LogUtils.d(logTag, "initJustLook mStarValuePoint=" + starValuePoint.toString());
                    justLookView.setTextString("只看");
                    justLookView.setTextColor(selectedTextColor);
                    justLookView.setImagesCount(starValuePoint.getSvpStarInfoList().size());
                } else {
                    hasStarData = false;
                    LogUtils.d(logTag, "initJustLook mCurrentValuePoint=" + starValuePoint);
                    justLookView.setTextString("只看TA");
                    justLookView.setTextColor(unselectedTextColor);
                    justLookView.setImagesCount(0);
                }
                justLookView.setImagePadding((int) context.getResources().getDimension(R.dimen.dimen_2dp));
                justLookView.setPopBgId(R.drawable.player_justlook_guide);
                justLookView.setPopWindowTxSize((int) context.getResources().getDimension(R.dimen.dimen_25dp));
                int itemSize = (int) context.getResources().getDimension(R.dimen.dimen_24dp);
                int itemPadding = (int) context.getResources().getDimension(R.dimen.dimen_8dp);
                justLookView.setSelectIconSize(itemSize, itemPadding);
                justLookView.initView();
            }
            // Sends one 40dp round, center-cropped request per star info. The final index copy
            // makes each callback fill its own slot, even when loads finish out of order. A failed
            // load is only logged, and that slot keeps whatever it showed before.
            int i = 0;
            if (starValuePoint != null && starValuePoint.getSvpStarInfoList() != null) {
                while (i < starValuePoint.getSvpStarInfoList().size()) {
                    final int index = i;
                    ImageRequest request = new ImageRequest(starValuePoint.getSvpStarInfoList().get(i).mImageUrl);
                    request.setScaleType(ImageRequest.ScaleType.CENTER_CROP);
                    request.setTargetWidth((int) context.getResources().getDimension(R.dimen.dimen_40dp));
                    request.setTargetHeight((int) context.getResources().getDimension(R.dimen.dimen_40dp));
                    request.setImageType(ImageRequest.ImageType.ROUND);
                    request.setRadius(200.0f);
                    request.setDecodeConfig(Bitmap.Config.ARGB_8888);
                    ImageProviderFacade.getImageLoader()
                            .loadImage(request, new ImageLoadCallback() {
                                @Override
                                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                                    if (LogUtils.mIsDebug) {
                                        LogUtils.d(logTag, "updateImageView onSuccess url =" + imageRequest.getUrl());
                                    }
                                    justLookView.updateImage(bitmap, index);
                                }

                                @Override
                                public void onFailure(ImageRequest imageRequest, Exception ex) {
                                    if (LogUtils.mIsDebug) {
                                        LogUtils.d(logTag, "updateImageView onFailure", ex);
                                    }
                                }
                            });
                    // Same as i + 1, since index holds i.
                    i = index + 1;
                }
            }
            updateJustLookIcon();

            // setOnClickListener and setOnFocusChangeListener replace any earlier listener, so
            // repeated refreshes do not stack handlers.
            justlook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonSettingContent.this.listener != null)
                        CommonSettingContent.this.listener.onContentClick(20);
                }
            });
            justlook.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focus leaves, the selected color and selected circle are used only if
                    // JustLookView has images; otherwise the default circle and the unselected
                    // color stay.
                    int textColor = CommonSettingContent.this.unselectedTextColor;
                    int resId = R.drawable.player_justlook_circledefalut;
                    if (hasFocus) {
                        FocusAnimUtils.zoomIn(v, 1.1f);
                        textColor = focusedTextColor;
                        resId = R.drawable.player_justlook_circlefocus;
                    } else {
                        FocusAnimUtils.zoomOut(v, 1.1f);

                        if (justLookView.getImagesCount() != 0) {
                            textColor = selectedTextColor;
                            resId = R.drawable.player_justlook_circleselected;
                        }

                    }

                    justLookView.setTextColor(textColor);
                    justLookView.updateCircleImage(resId);
                    updateJustLookIcon();
                }
            });
        } else {
            justlook.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the focused check icon when stars exist and the row holds focus, the plain check icon
     * when stars exist without focus, and the uncheck icon otherwise. Both justLookLayout and
     * justLookView must already be bound.
     */
    private void updateJustLookIcon() {
        boolean hasFocus = justLookLayout.hasFocus();
        int resId = 0;
        if (hasStarData) {
            if (hasFocus) {
                resId = R.drawable.player_ic_check_focus;
            } else {
                resId = R.drawable.player_ic_check;
            }
        } else {
            resId = R.drawable.player_ic_uncheck;
        }
        justLookView.setSelectedIcon(resId);
    }

    /**
     * Must be called before the first inflation to affect the label and image count. After that,
     * only the image loading in initJustLook reads the new value.
     */
    public void setStarValuePoint(IStarValuePoint starValuePoint) {
        this.starValuePoint = starValuePoint;
    }

    /**
     * Inflates the guide view once and reuses it, then wraps it in a popup sized 360dp by 110dp in
     * pixels. JustLookView is measured with unspecified specs so that its measured size is
     * available for the offsets in showJustLookGuidePop.
     */
    private void initJustLookGuidePop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initJustLookGuidePop()");
        }
        if (guidePopView == null) {
            guidePopView = LayoutInflater.from(context).inflate(R.layout.layout_justlook_guide, null);
            guidePopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final int width = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_360dp);
        final int height = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_110dp);
        PopupWindow popupWindow = popupManager.createSizedPopupWindow(this.context, guidePopView, width, height);
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View
                .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        justLookView.measure(wSpec, hSpec);

        guidePopHeight = popupWindow.getHeight();
        LogUtils.d(this.logTag, "initJustLookGuidePop() height=" + guidePopHeight);
    }

    public void showJustLookGuidePop() {
        LogUtils.d(logTag, "showJustLookGuidePop");
        if (justLookView == null) {
            LogUtils.e(logTag, "mJustLookView == null");
        } else {
            initJustLookGuidePop();
            // offsetX is the measured width minus 20dp and 105dp; at a density of 1 with a width
            // of 300px, that is 300 - 20 - 105 = 175.
            int offsetX = this.justLookView.getMeasuredWidth() - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp) -
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_105dp);
            LogUtils.e(this.logTag, "mJustLookViewWidth = " + justLookView.getMeasuredWidth() + "；offsetX =" + offsetX);
            // With a measured height of 60px, a popup height of 110px and a density of 1, this
            // gives -(60 + 110 + 3 - 14) = -159.
            int offsetY = -((justLookView.getMeasuredHeight() + guidePopHeight) + this.context.getResources().getDimensionPixelSize(R.dimen.dimen_3dp) -
                    this.context.getResources().getDimensionPixelSize(R.dimen.dimen_14dp));
            LogUtils.e(this.logTag, "mJustLookViewHeight = " + justLookView.getMeasuredHeight() + "；offsetY =" + offsetY);
            popupManager.attachToAnchor(this.context, guidePopView, this.justLookView, offsetX, offsetY);
        }
    }

    public void hideJustLookGuidePop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hideJustLookGuidePop()");
        }
        popupManager.dismiss(this.context);
    }
}
