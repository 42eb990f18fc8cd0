/*
 * Lays out a fixed set of image and text blocks on a CloudViewGala in the constructor, giving each
 * a string id, z-order, gravity, margins and size, then hands the whole array to the view. The
 * card holds no data logic: setTextData, setImageData and releaseData all go to the binder a
 * subclass assigns, and the binder reaches the blocks, the desc list and the two colour drawables
 * through the getters. Every size comes from dimension resources converted to pixels, so the
 * layout scales with screen density.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.norlelor.cloudui.CloudViewGala;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.card.CardDataListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A card drawn from blocks: the picture with its corner marks, score and count-down texts over it,
 * and the title under it. Its binder fills the blocks from an AlbumItem.
 */
public abstract class AbsCardView extends CloudViewGala {
    /**
     * Z-order 0, under everything; its bottom margin of the title height leaves a strip below the
     * picture for the title.
     */
    private final CuteImage imageView = new CuteImage();
    private final CuteImage cornerRTView = new CuteImage();
    private final CuteImage xinView = new CuteImage();
    private final CuteImage signRBView = new CuteImage();
    private final CuteImage line1BgView = new CuteImage();
    private final CuteImage divideLineView = new CuteImage();
    private final CuteText titleView = new CuteText();
    private final CuteText popupGreenView = new CuteText();
    private final CuteText scoreView = new CuteText();
    private final CuteText offlineCountDown1 = new CuteText();
    private final CuteText offlineCountDown2 = new CuteText();
    private final CuteText offlineCountDown3 = new CuteText();
    /**
     * Wrappers rather than plain CuteText so a binder can read back the bottom margin each line
     * was placed at.
     */
    private final CuteTextViewWrapper rightDesc1 = new CuteTextViewWrapper();
    private final CuteTextViewWrapper rightDesc2 = new CuteTextViewWrapper();
    private final CuteTextViewWrapper rightDesc3 = new CuteTextViewWrapper();
    private final CuteTextViewWrapper rightDesc4 = new CuteTextViewWrapper();
    /**
     * Holds rightDesc1 to rightDesc4 in that order once the constructor finishes; capacity 4
     * matches the four lines.
     */
    private final List<CuteText> descViews = new ArrayList<>(4);
    /**
     * Built once per card from colour resources and shared out through their getters, so a binder
     * need not make a new drawable on every bind.
     */
    private final Drawable DIVIDE_LINE_DRAWABLE;
    private final Drawable LINE_1_BG_DRAWABLE;
    /**
     * Null until a subclass constructor assigns it; setTextData, setImageData and releaseData
     * dereference it, so calling them before then throws NullPointerException.
     */
    protected CardDataListener binder;

    public AbsCardView(Context context) {
        super(context);
        // Without this the card could not receive key focus.
        setFocusable(true);
        DIVIDE_LINE_DRAWABLE = new ColorDrawable(ResourceUtils.getColor2(R.color.color_search_result_intent_divide_line));
        LINE_1_BG_DRAWABLE = new ColorDrawable(ResourceUtils.getColor2(R.color.color_search_result_intent_card_bg));
        int titleHeight = px(R.dimen.dimen_48dp);
        int lineHeight = px(R.dimen.dimen_30dp);
        int gap = px(R.dimen.dimen_10dp);
        int textSize = px(R.dimen.dimen_24sp);
        int textColor = ResourceUtils.getColor2(R.color.search_title_text_color);

        place(imageView, "image", 0, Gravity.TOP, 0, 0, 0, titleHeight, 0, 0);
        place(line1BgView, "line1_bg", 1, Gravity.BOTTOM, 0, 0, 0, titleHeight, 0, lineHeight);
        place(divideLineView, "divide_line", 1, Gravity.BOTTOM, 0, 0, 0, titleHeight, 0, px(R.dimen.dimen_1dp));
        place(cornerRTView, "corner_rt", 2, Gravity.TOP | Gravity.RIGHT, 0, 0, 0, 0, px(R.dimen.dimen_60dp), lineHeight);
        place(xinView, "xin", 2, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, lineHeight, lineHeight);
        place(signRBView, "sign_rb", 2, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0, titleHeight, lineHeight, lineHeight);
        text(titleView, "title", Gravity.BOTTOM, gap, 0, gap, 0, 0, titleHeight, textSize, textColor);
        text(popupGreenView, "popup_green", Gravity.TOP | Gravity.LEFT, gap, gap, 0, 0, 0, lineHeight, textSize, textColor);
        text(scoreView, "score", Gravity.BOTTOM | Gravity.RIGHT, 0, 0, gap, titleHeight, 0, lineHeight, textSize, textColor);
        text(offlineCountDown1, "offline_count_down1", Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, titleHeight, 0, lineHeight, textSize, textColor);
        text(offlineCountDown2, "offline_count_down2", Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, titleHeight, 0, lineHeight, textSize, textColor);
        text(offlineCountDown3, "offline_count_down3", Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, titleHeight, 0, lineHeight, textSize, textColor);
        CuteTextViewWrapper[] descs = {rightDesc1, rightDesc2, rightDesc3, rightDesc4};
        for (int i = 0; i < descs.length; i++) {
            text(descs[i], "right_desc" + (i + 1), Gravity.BOTTOM | Gravity.LEFT, gap, 0, gap,
                    titleHeight + lineHeight * (i + 1), 0, lineHeight, textSize, textColor);
            descViews.add(descs[i]);
        }
        // Blocks are given to the view together here, after each got its id, layout and owner; a
        // new block needs an entry in this array as well as a place or text call.
        setCuteArray(new Cute[]{imageView, line1BgView, divideLineView, cornerRTView, xinView, signRBView,
                titleView, popupGreenView, scoreView, offlineCountDown1, offlineCountDown2, offlineCountDown3,
                rightDesc1, rightDesc2, rightDesc3, rightDesc4});
    }

    /**
     * Pixel size of a dimension resource, so a dp value such as dimen_48dp becomes the device's
     * pixels.
     */
    private int px(int dimenId) {
        return ResourceUtils.getDimensionPixelSize(dimenId);
    }

    private void place(Cute cute, String id, int zOrder, int gravity, int left, int top, int right, int bottom,
                       int width, int height) {
        cute.setId(id);
        cute.setZOrder(zOrder);
        cute.setGravity(gravity);
        cute.setMarginLeft(left);
        cute.setMarginTop(top);
        cute.setMarginRight(right);
        cute.setMarginBottom(bottom);
        cute.setWidth(width);
        cute.setHeight(height);
        // Links the block back to this card, the last step after its layout values.
        cute.setCloudView(this);
    }

    private void text(CuteText cute, String id, int gravity, int left, int top, int right, int bottom, int width,
                      int height, int fontSize, int fontColor) {
        place(cute, id, 3, gravity, left, top, right, bottom, width, height);
        cute.setFontSize(fontSize);
        cute.setFontColor(fontColor);
        // Same colour focused or not, so focus does not change how the text reads.
        cute.setFocusFontColor(fontColor);
    }

    public void setTextData(AlbumItem albumItem) {
        binder.setTextData(albumItem);
    }

    public void setImageData(AlbumItem albumItem) {
        binder.setImageData(albumItem);
    }

    /** Clears the picture and everything the binder filled in, before the card is reused. */
    public void releaseData() {
        imageView.setDrawable(null);
        binder.releaseData();
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setDrawable(drawable);
    }

    public CuteImage getImageView() {
        return imageView;
    }

    public CuteImage getCornerRTView() {
        return cornerRTView;
    }

    public CuteImage getXinView() {
        return xinView;
    }

    public CuteImage getSignRBView() {
        return signRBView;
    }

    public CuteImage getLine1BgView() {
        return line1BgView;
    }

    public CuteImage getDivideLineView() {
        return divideLineView;
    }

    public CuteText getTitleView() {
        return titleView;
    }

    public CuteText getPopupGreenView() {
        return popupGreenView;
    }

    public CuteText getScoreView() {
        return scoreView;
    }

    public CuteText getOfflineCountDown1() {
        return offlineCountDown1;
    }

    public CuteText getOfflineCountDown2() {
        return offlineCountDown2;
    }

    public CuteText getOfflineCountDown3() {
        return offlineCountDown3;
    }

    public CuteText getRightDesc1() {
        return rightDesc1;
    }

    public CuteText getRightDesc2() {
        return rightDesc2;
    }

    public CuteText getRightDesc3() {
        return rightDesc3;
    }

    public CuteText getRightDesc4() {
        return rightDesc4;
    }

    /** The desc lines in the order the binder fills them; the binder may refill the list. */
    public List<CuteText> getDescViews() {
        return descViews;
    }

    public Drawable getDIVIDE_LINE_DRAWABLE() {
        return DIVIDE_LINE_DRAWABLE;
    }

    public Drawable getLINE_1_BG_DRAWABLE() {
        return LINE_1_BG_DRAWABLE;
    }
}
