/*
 * Shows either a QR-code ad panel or a "push to mobile" tip over a player's parent ViewGroup,
 * depending on flags of the current AdItem. setAdItem clears the previous state, stores the item,
 * starts an asynchronous QR bitmap load when the item qualifies, and builds both overlay views the
 * first time an item needs either one. show() then either lays out and reveals the tip, or sets
 * mState to 1 and initialises the QR panel; the load callback binds and reveals the panel only
 * while mState is still 1 and the loaded item is the current one. hide() sets mState to 2 and
 * drops the item so late callbacks are ignored, while onScreenChanged rescales and re-lays out
 * whichever view the item uses.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.ad.QrBitmapCallback;
import com.norlelor.video.player.ui.ad.QrImageLoader;
import com.norlelor.video.player.ui.ad.common.PanelStyle;
import com.norlelor.video.player.ui.ad.common.QRPanel;

import java.util.concurrent.atomic.AtomicInteger;

public class QrAdOverlay implements PanelListener {
    /**
     * Static, so it is shared by every overlay instance; each tip image takes the next value as
     * its view id, which the tip text's BELOW rule then refers to.
     */
    private static final AtomicInteger sViewIdCounter = new AtomicInteger(37450);
    private final Context context;
    private final ViewGroup parentView;
    /**
     * Read once at construction and used to pick API-level branches: below 16 for the background
     * setter, 17 and above for removeRule.
     */
    private int sdkInt = Build.VERSION.SDK_INT;
    private RelativeLayout pushTipContainer;
    private TextView tipText;
    private ImageView tipImage;
    private QRPanel qrPanel = null;
    private AdItem adItem;

   /**
    * mScale scales the push tip; mQrScale scales the QR panel and equals scale in full screen or
    * 0.8 of it otherwise. mState is 1 once show() chose the QR path and 2 after hide(); its
    * initial 0 also makes the QR callback ignore results.
    */
   private float mScale = 1.0F;
   private float mQrScale = 1.0F;
   private int mState;

    /**
     * No views are created here; they wait for the first setAdItem whose item needs a QR panel or
     * a tip.
     */
    public QrAdOverlay(Context context, ViewGroup parentView, AdDisplayInfo displayInfo) {
        this.context = context;
        this.parentView = parentView;
    }

    private void initViews() {
        // Skips building while the current item needs neither view, so an overlay that only ever
        // gets plain items adds nothing to parentView.
        if (!canShowQr() && !needsPushTip()) {
            return;
        }
        // Both views are built in this single pass and qrPanel is never reset to null, so a
        // non-null qrPanel means pushTipContainer exists too, which hide() relies on.
        if (qrPanel == null) {
            qrPanel = new QRPanel(context);
        } else {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qrPanel.setId(ViewIds.CONTAINER_ID.get());
        // A negative index from findPosition falls back to 0, the first child, which is drawn
        // beneath its siblings.
        int position = ViewPositionManager.getInstance().findPosition(parentView, ViewIds.CONTAINER_ID.get());
        if(position < 0){
            position = 0;
        }
        parentView.addView(qrPanel, position, params);
        // Stays hidden until the QR callback binds a bitmap and calls showQr.
        qrPanel.setVisibility(View.GONE);

        pushTipContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams tipContainerParams = new RelativeLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize(context, R.b.adz),
                ResourceUtils.getDimensionPixelSize(context, R.b.adu));
        tipContainerParams.bottomMargin = ResourceUtils.getDimensionPixelSize(context, R.b.adr);
        pushTipContainer.setBackgroundColor(Color.parseColor("#00000000"));
        pushTipContainer.setGravity(Gravity.BOTTOM);
        pushTipContainer.setVisibility(View.GONE);
        pushTipContainer.setId(ViewIds.ROOT_ID.get());
        int multiposition = ViewPositionManager.getInstance().findPosition(parentView, ViewIds.ROOT_ID.get());
        if(LogUtils.mIsDebug) {
            LogUtils.d("ContentValues", "multiposition:" + multiposition);
        }
        if(multiposition < 0){
            multiposition = 0;
        }
        parentView.addView(pushTipContainer, multiposition, tipContainerParams);
        tipImage = new ImageView(context);
        RelativeLayout.LayoutParams tipImageParams = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(context, R.b.adt), ResourceUtils.getDimensionPixelSize(context, R.b.ads));
        tipImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable with the same drawable.
        if (sdkInt < 16) {
            tipImage.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.c.y));
        } else {
            tipImage.setBackground(ResourceUtils.getDrawable(context, R.c.y));
        }
        tipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tipImage.setId(sViewIdCounter.getAndIncrement());
        pushTipContainer.addView(tipImage, tipImageParams);
        tipText = new TextView(context);
        RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(context, R.b.ady), ResourceUtils.getDimensionPixelSize(context, R.b.adv));
        // The tipImage id must already be set for this rule to place the text under the image.
        tipTextParams.addRule(RelativeLayout.BELOW, tipImage.getId());
        tipTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipTextParams.topMargin = ResourceUtils.getDimensionPixelSize(context, R.b.adx);
        if (sdkInt < 16) {
            tipText.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.c.z));
        } else {
            tipText.setBackground(ResourceUtils.getDrawable(context, R.c.z));
        }
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(context, R.b.adw));
        tipText.setTextColor(Color.parseColor("#f1f1f1"));
        String content = context.getResources().getString(R.d.t);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.a.j));
        // Colors characters 2 through 6 of the string resource (end index 7 is exclusive); the
        // string must have at least 7 characters, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(redSpan, 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(builder);
        pushTipContainer.addView(tipText, tipTextParams);
    }

    @Override
    public void setAdItem(AdItem adItem) {
        // Hiding first clears the old QR panel, sets mState to 2 and nulls the old item before the
        // new one is stored.
        hide();
        this.adItem = adItem;
        // The load starts here, but the callback binds only when mState is 1, so the bitmap is
        // shown only if show() has run before the callback fires.
        if (canShowQr()) {
            loadQrImage();
        }
        initViews();
    }

    @Override
    public void show() {
        if (adItem != null) {
            // The tip takes priority; because canShowQr is false whenever the tip flag is set, at
            // most one branch can apply to an item.
            if (needsPushTip()) {
                layoutPushTip();
                showPushTip();
            } else if (canShowQr()) {
                // Arms the QR callback; hide() disarms it again by setting mState to 2.
                mState = 1;
                qrPanel.init();
            }
        }
    }

    private void showQr() {
        if (qrPanel != null) {
            qrPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showPushTip() {
        if (!(pushTipContainer == null)) {
            pushTipContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean canShowQr() {
        // True only for a non-null item that has no tip flag and has a QR item; isNeedQR is
        // checked separately in the callback.
        return !(adItem == null || adItem.isNeedPushMobileTip() || adItem.getQRItem() == null);
    }

    private boolean needsPushTip() {
        return !(adItem == null || !adItem.isNeedPushMobileTip());
    }

    private void loadQrImage() {
        String url = adItem.getQRItem().getUrl();
        // With an empty URL no load starts, so the QR panel is never bound or shown for this item.
        if (!StringUtils.isEmpty(url)) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("ContentValues", "setStartAdInfo getUrl=" + url);
            }
            QrImageLoader.loadQrImage(adItem.getQRItem().getUrl(), mQrCallback, adItem);
        }
    }

    private QrBitmapCallback mQrCallback = new QrBitmapCallback() {
        @Override
        public void onSuccess(AdItem item, Bitmap bitmap) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("ContentValues", "onSuccess bitmap=" + bitmap + ", mState=" + mState
                        + ", mAdItem=" + adItem + ", item=" + item);
            }
            // Reference equality with adItem drops bitmaps from loads started for an earlier item,
            // and mState 1 drops those arriving after hide() or before show().
            if (bitmap != null && mState == 1
                    && adItem != null && adItem == item && item.isNeedQR()) {
                bindQrPanel(bitmap);
                showQr();
            }
        }
    };

    private void layoutPushTip() {
        // Position 1 anchors the tip at the bottom left; any other value anchors it at the bottom
        // right.
        int position = adItem.getPushMobileTipPosition();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pushTipContainer.getLayoutParams();
        if (LogUtils.mIsDebug) {
            LogUtils.d("ContentValues", "resetMultiSize:" + position);
        }
        if (position == 1) {
            // The same LayoutParams are reused across calls, so the opposite alignment is cleared
            // first; removeRule exists from API 17, and addRule with 0 clears the rule on older
            // versions.
            if (sdkInt >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Each size is a base dimension multiplied by mScale and truncated to int, for example
            // 101 px at scale 0.8 gives 80.8 and then 80.
            MarginHelper.setMargins(pushTipContainer, (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adz) * mScale),
                    (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adu) * mScale),
                    (int) (ResourceUtils.getDimensionPixelSize(context, R.b.ada) * mScale),
                    -1,
                    -1,
                    (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adr) * mScale),
                    -1);
        } else {
            if (sdkInt >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            MarginHelper.setMargins(pushTipContainer, (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adz) * mScale),
                    (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adu) * mScale),
                    -1,
                    -1,
                    (int) (ResourceUtils.getDimensionPixelSize(context, R.b.ada) * mScale),
                    (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adr) * mScale),
                    -1);
        }
        // The image and the text are rescaled with the same mScale, so the tip keeps its
        // proportions when the screen mode changes.
        MarginHelper.setMargins(tipImage, (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adt) * mScale),
                (int) (ResourceUtils.getDimensionPixelSize(context, R.b.ads) * mScale),
                -1,
                -1,
                -1,
                -1,
                -1);
        MarginHelper.setMargins(tipText, (int) (ResourceUtils.getDimensionPixelSize(context, R.b.ady) * mScale),
                (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adv) * mScale),
                -1,
                (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adx) * mScale),
                -1,
                -1,
                (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adw) * mScale));
    }

    private void bindQrPanel(Bitmap bitmap) {
        if (adItem == null || adItem.getQRItem() == null) {
            return;
        }
        // The panel is resized with mQrScale and repositioned first, while the title, QR and
        // description styles below use unscaled dimensions.
        qrPanel.resetSize(mQrScale);
        //position
        layoutQrPanel();
        qrPanel.setBackgroundColor(Color.parseColor("#CC222222"));
        //title
        PanelStyle titleParams = new PanelStyle();
        titleParams
                .setTextSize(ResourceUtils.getDimensionPixelSize(context, R.b.ET))
                .setTextColor(Color.parseColor("#f8f8f8"))
                .setMarginTop(ResourceUtils.getDimensionPixelSize(context, R.b.ET))
                .setMarginHorizontal(ResourceUtils.getDimensionPixelSize(context, R.b.nU))
                .setHeight(ResourceUtils.getDimensionPixelSize(context, R.b.nI))
                .setWidth(ResourceUtils.getDimensionPixelSize(context, R.b.FO));
        qrPanel.setTitleParams(titleParams);
        // Title and description text are taken from the current QR item, which the guard above has
        // checked is not null.
        qrPanel.setTitle(adItem.getQRItem().getTitle());
        PanelStyle qrParams = new PanelStyle();
        qrParams
                .setWidth(ResourceUtils.getDimensionPixelSize(context, R.b.TK))
                .setHeight(ResourceUtils.getDimensionPixelSize(context, R.b.LH))
                .setMarginHorizontal(ResourceUtils.getDimensionPixelSize(context, R.b.us))
                .setMarginTop(ResourceUtils.getDimensionPixelSize(context, R.b.us))
                .setPaddingLeft(ResourceUtils.getDimensionPixelSize(context, R.b.Wc))
                .setPaddingRight(ResourceUtils.getDimensionPixelSize(context, R.b.Wc))
                .setPaddingTop(ResourceUtils.getDimensionPixelSize(context, R.b.Wc))
                .setPaddingBottom(ResourceUtils.getDimensionPixelSize(context, R.b.Wc))
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        qrPanel.setQRParams(qrParams);
        qrPanel.setBitmap(bitmap);

        PanelStyle descriptionParams = new PanelStyle();
        descriptionParams
                .setWidth(ResourceUtils.getDimensionPixelSize(context, R.b.TK))
                .setHeight(ResourceUtils.getDimensionPixelSize(context, R.b.Ft))
                .setMarginTop(ResourceUtils.getDimensionPixelSize(context, R.b.HT))
                .setMarginHorizontal(ResourceUtils.getDimensionPixelSize(context, R.b.us))
                .setTextSize(ResourceUtils.getDimensionPixelSize(context, R.b.rY))
                .setTextColor(Color.parseColor("#b2b2b2"));
        qrPanel.setDescriptionParams(descriptionParams);
        qrPanel.setDescription(adItem.getQRItem().getContent());
        PanelStyle lineParams = new PanelStyle();
        lineParams
                .setWidth(ResourceUtils.getDimensionPixelSize(context, R.b.TK))
                .setMarginTop(ResourceUtils.getDimensionPixelSize(context, R.b.FC))
                .setMarginHorizontal(ResourceUtils.getDimensionPixelSize(context, R.b.us))
                .setHeight(ResourceUtils.getDimensionPixelSize(context, R.b.Jd));
        qrPanel.setLineParams(lineParams);
    }

    @Override
    public void hide() {
        if (qrPanel != null) {
            qrPanel.setVisibility(View.GONE);
            // Called only inside the qrPanel check, which holds because initViews creates both
            // views together.
            pushTipContainer.setVisibility(View.GONE);
            qrPanel.clear();
        }
        // With mState at 2 and adItem null, pending QR callbacks are ignored, and show() and
        // onScreenChanged do nothing until the next setAdItem.
        mState = 2;
        adItem = null;
    }

    @Override
    public void onScreenChanged(boolean isFullScreen, float scale) {
        // For example, scale 1.5 gives mQrScale 1.5 in full screen and 1.5 × 0.8 = 1.2 otherwise,
        // while the tip always uses 1.5.
        mScale = scale;
        if (isFullScreen) {
            mQrScale = scale;
        } else {
            mQrScale = (float) (scale * 0.8);
        }
        if (adItem == null) {
            return;
        }
        if (needsPushTip()) {
            layoutPushTip();
        } else {
            if (canShowQr()) {
                // qrPanel is non-null here because canShowQr is true only after setAdItem stored a
                // QR-capable item, and setAdItem called initViews.
                qrPanel.resetSize(mQrScale);
                layoutQrPanel();
            }
        }
    }

    private void layoutQrPanel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrPanel
                .getLayoutParams();
        // QR position 1 anchors the panel at the bottom left with a left margin; any other value
        // anchors it at the bottom right with a right margin.
        if (adItem.getQRItem().getPosition() == 1) {
            if (sdkInt >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = (int) (ResourceUtils.getDimensionPixelSize(context, R.b.ada) * mQrScale);
        } else {
            if (sdkInt >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (ResourceUtils.getDimensionPixelSize(context, R.b.ada) * mQrScale);
        }
        // Size and bottom margin scale with mQrScale, for example a 200 px base height at 0.8
        // becomes 160 px.
        params.height = (int) (ResourceUtils.getDimensionPixelSize(context, R.b.Gq) * mQrScale);
        params.width = (int) (ResourceUtils.getDimensionPixelSize(context, R.b.xs) * mQrScale);
        params.bottomMargin = (int) (ResourceUtils.getDimensionPixelSize(context, R.b.adb) * mQrScale);
        // Setting the params again makes the view request a new layout, so the new rules and sizes
        // take effect.
        qrPanel.setLayoutParams(params);
    }

    @Override
    public void makeInvisible() {

    }

    @Override
    public void setPlayerCallback(AdStateListener listener) {
    }
}
