/*
 * Shows a small right-aligned tip (an icon plus one line of text) over the player that invites the
 * viewer to buy VIP, and reports its display and click as pingbacks. The view tree is built lazily
 * in setAdItem, only once and only when canShowGuide passes. show() then waits 500 ms and rechecks
 * the item, config, callback and screen visibility before styling and revealing the tip. hide()
 * both hides the view and drops the ad item, so every later canShowGuide fails until setAdItem is
 * called again. A click reaches the AdStateListener only while the tip is on screen.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.AdView;
import com.norlelor.video.player.ui.ad.WebViewParams;

public class GuidePurchasePanel implements GuidePanel
{

    private Context context;
    /**
     * Latest visibility from onScreenChanged; show() reveals the tip only while this is true. It
     * starts false, so nothing appears before the first onScreenChanged(true).
     */
    private boolean visible;
    /**
     * Container the tip is inserted into; initView does nothing while it is null.
     */
    private ViewGroup parentView;
    /**
     * Display config that decides whether the guide is enabled, its style and text, and the
     * license key passed on click.
     */
    private AdDisplayInfo adConfig;
    /**
     * Root of the tip, null until initView runs; tipIcon, countDownText and pingbackSender are
     * created in the same pass, so a non-null root implies all three exist.
     */
    private LinearLayout panelLayout;
    private ImageView tipIcon;
    private TextView countDownText;

    /**
     * Receives the purchase click; canShowGuide fails while it is null.
     */
    private AdStateListener playerCallback;
    /**
     * Item the tip is shown for; set by setAdItem and cleared by hide().
     */
    private AdItem adItem;

    /**
     * Stays null if the view was never built, which is why every use checks it first.
     */
    private FrontAdPingbackSender pingbackSender;

    public GuidePurchasePanel(ViewGroup viewGroup, Context context, AdDisplayInfo adConfig)
    {
        this.context = context;
        this.adConfig = adConfig;
        parentView = viewGroup;
    }

    /**
     * Builds the tip once: a horizontal LinearLayout holding an icon and a single-line text,
     * inserted into parentView at a position chosen by ViewPositionManager. Later calls do nothing
     * because panelLayout is already set.
     */
    private void initView()
    {
        if (LogUtils.mIsDebug) LogUtils.d("Player/UI/GuidePurchasePanel", "initView() mAdProfile=" + adConfig
                + ", mCountDownTip=" + panelLayout);
        if ((panelLayout == null) && (parentView != null))
        {
            panelLayout = new LinearLayout(context);
            // RelativeLayout params align the tip to the parent's right edge with equal top and
            // right margins; the same params object is passed to addView below.
            ViewGroup.LayoutParams parent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResourceUtils.getDimensionPixelSize(context, R.b.ND));
            ((RelativeLayout.LayoutParams) parent).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) parent).topMargin = ResourceUtils.getDimensionPixelSize(context,
                    R.b.Kz);
            ((RelativeLayout.LayoutParams) parent).rightMargin = ResourceUtils.getDimensionPixelSize(context,
                    R.b.Kz);
            panelLayout.setPadding(0, 0, 0, 0);
            panelLayout.setLayoutParams(parent);
            panelLayout.setPadding(ResourceUtils.getDimensionPixelSize(context, R.b.FO), 0, 0, 0);
            // Starts GONE so nothing appears until show() has styled it.
            panelLayout.setVisibility(View.GONE);
            panelLayout.setId(ViewIds.SUB_ID.get());

            int index = ViewPositionManager.getInstance()
                    .findPosition(parentView, ViewIds.SUB_ID.get());
            // When no position is found, index 0 inserts the tip as the first child, which draws
            // beneath the parent's other children.
            if (index < 0)
            {
                index = 0;
            }
            parentView.addView(panelLayout, index, parent);

            tipIcon = new ImageView(context);
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize(context, R.b.IF),
                    ResourceUtils.getDimensionPixelSize(context, R.b.IF));
            linearLayout.rightMargin = ResourceUtils.getDimensionPixelSize(context,
                    R.b.Wc);
            linearLayout.topMargin = ResourceUtils.getDimensionPixelSize(context,
                    R.b.nI);
            panelLayout.addView(tipIcon, linearLayout);
            tipIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            countDownText = new TextView(context);
            LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(context,
                    R.b.Rp);
            // 16 is Gravity.CENTER_VERTICAL, centring the text vertically within the row beside
            // the icon.
            txtLayoutParams.gravity = 16;
            countDownText.setSingleLine(true);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels with
            // no further scaling.
            countDownText.setTextSize(0, ResourceUtils.getDimensionPixelSize(context,
                    R.b.GK));
            panelLayout.addView(countDownText, txtLayoutParams);

            pingbackSender = new FrontAdPingbackSender();
        }
    }

    @Override
    public void setAdItem(AdItem adItem)
    {
        // hide() runs first and clears the old item before the new one is stored. The view is
        // built only if the guide may show, which requires setPlayerCallback to have been called
        // beforehand.
        hide();
        this.adItem = adItem;
        if (canShowGuide())
            initView();
    }

    @Override
    public void show()
    {
        if(LogUtils.mIsDebug)
        LogUtils.d("Player/UI/GuidePurchasePanel", "show:" + visible);
        // A Handler created this way binds to the calling thread's Looper, so show() must run on a
        // thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // The conditions are read when the runnable runs 500 ms later, so a hide() or
                // onScreenChanged(false) in the meantime cancels the reveal.
                if ((canShowGuide()) && (panelLayout != null) && (visible))
                {
                    applyParams();
                    // isShown is false while the tip is GONE or INVISIBLE, so the show pingback
                    // fires each time the tip goes from hidden to visible, including after
                    // makeInvisible. A repeated show() while it is already on screen posts nothing
                    // extra.
                    if (!panelLayout.isShown())
                        if (pingbackSender != null)
                        {
                            pingbackSender.sendVipPurchaseTipShow(adItem);
                        }
                    panelLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    @Override
    public void hide()
    {
        if (panelLayout != null)
            panelLayout.setVisibility(View.GONE);
        // Clearing the item makes canShowGuide fail, and with it any pending show() runnable and
        // onClick, until the next setAdItem.
        adItem = null;
    }

    @Override
    public void makeInvisible()
    {
        // INVISIBLE keeps the tip's layout space and, unlike hide(), leaves adItem in place, so a
        // later show() can bring the tip back.
        if ((panelLayout != null) && (panelLayout.isShown()))
        {
            panelLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick()
    {
        // Acts only while the guide is allowed and the tip is actually on screen; canShowGuide
        // guarantees that adItem and playerCallback are non-null for the call below.
        if (canShowGuide())
        {
            if ((panelLayout != null) && (panelLayout.isShown()))
            {
                String licenseKey = "";
                // Falls back to an empty license key when the config is missing or holds none.
                if ((adConfig != null) && (!StringUtils.isEmpty(adConfig.getLicenseKey())))
                {
                    licenseKey = adConfig.getLicenseKey();
                }

                playerCallback.onGuidePurchaseClick(adItem.getType(), adItem.getId(), licenseKey);
                if (pingbackSender != null)
                {
                    pingbackSender.sendVipPurchaseTipClick(adItem);
                }
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        // Never consumes a key, so the caller's own key handling continues.
        return false;
    }

    @Override
    public void setPlayerCallback(AdStateListener playerCallback)
    {
        this.playerCallback = playerCallback;
    }


    @Override
    public void setWebParams(WebViewParams params)
    {

    }

    @Override
    public void setStateListener(AdView.OverlayListener listener)
    {

    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public boolean isBlocking()
    {
        return false;
    }

    @Override
    public int getPanelHeight()
    {
        // Reports MATCH_PARENT rather than a measured size, for width and height alike.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelWidth()
    {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onScreenChanged(boolean visible, float screenScale)
    {
        // Only the visibility flag is kept; the scale argument is ignored.
        this.visible = visible;
    }

    /**
     * Copies the style from createParams onto the text, background and icon. It is called only
     * after panelLayout is checked, and initView creates all three views together, so none of them
     * is null here.
     */
    private void applyParams()
    {
        PanelStyle style = createParams();
        if (style != null)
        {
            this.countDownText.setText(style.getText());
            this.countDownText.setTextColor(style.getTextColor());
            this.panelLayout.setBackgroundDrawable(style.getBackground());
            this.tipIcon.setImageDrawable(style.getIcon());
            if(LogUtils.mIsDebug)
            LogUtils.d("Player/UI/GuidePurchasePanel", "initTxt:" + style.getText());
        }
    }

    /**
     * Needs an item, a config and a player callback. It then requires the VIP guide switch and the
     * source-type filter to be on and the deliver type to be neither 4 nor 2. Example: guide open,
     * filter on and deliver type 1 give true, while deliver type 2 gives false.
     */
    private boolean canShowGuide()
    {
        boolean ret = true;
        if ((adItem == null) || (adConfig == null) || (playerCallback == null))
        {
            return false;
        }
        boolean isDymamicGuideOpen = adConfig.isOpenAdVipGuide();
        boolean isFilterSourceType = adConfig.isFilterSourceType();
        boolean ispangolin = adItem.getAdDeliverType() == 4;
        boolean isCsj = adItem.getAdDeliverType() == 2;
        ret = (isDymamicGuideOpen) && (isFilterSourceType)
                && (!ispangolin) && (!isCsj);

        if(LogUtils.mIsDebug)
        LogUtils.d("Player/UI/GuidePurchasePanel", "isGuidePurchaseCanShow:" + ret
                + ", isDymamicGuideOpen:" + isDymamicGuideOpen
                + ", isFilterSourceType:" + isFilterSourceType);

        return ret;
    }

    /**
     * Returns null only when there is no config. Style 2 uses a fixed string and icon; any other
     * style uses a default string, overridden by the config's tip text when that is non-empty,
     * along with a different icon and gradient.
     */
    private PanelStyle createParams()
    {
        if (adConfig == null) {
            return null;
        }
        if (LogUtils.mIsDebug)
        LogUtils.d("Player/UI/GuidePurchasePanel", "getParams:" + adConfig.getAdStyle());
        if (adConfig.getAdStyle() == 2)
        {
            PanelStyle style = new PanelStyle();
            String guideTipText = this.context.getResources().getString(R.d.z);
            int guideCountdownBgColorStart = -871984825;
            int guideCountdownBgColorEnd = -864635314;
            // Left-to-right gradient between two fixed ARGB colours.
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { guideCountdownBgColorStart, guideCountdownBgColorEnd });
            // A 90 px radius gives pill-shaped ends for a panel up to 180 px tall.
            background.setCornerRadius(90.0F);
            int textColor =  Color.parseColor("#FAFAFA");

            Drawable drawable = this.context.getResources().getDrawable(R.c.C);
            style.setBackground(background).setText(guideTipText).setTextColor(textColor).setIcon(drawable);
            return style;
        }
        PanelStyle style = new PanelStyle();
        String guideTipText = this.context.getResources().getString(R.d.g);
        if (!TextUtils.isEmpty(this.adConfig.getAdVipGuideTipText())) {
            guideTipText = this.adConfig.getAdVipGuideTipText();
        }
        if (LogUtils.mIsDebug)
        LogUtils.d("Player/UI/GuidePurchasePanel", "initView() guideTipText " + guideTipText);
        int guideCountdownBgColorStart =  -861767616;
        int guideCountdownBgColorEnd = -859133075;
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { guideCountdownBgColorStart, guideCountdownBgColorEnd });
        background.setCornerRadius(90.0F);
        int textColor = Color.parseColor("#FEFEFE");

        Drawable drawable = this.context.getResources().getDrawable(R.c.D);
        style.setBackground(background).setText(guideTipText).setTextColor(textColor).setIcon(drawable);
        return style;
    }
}
