/*
 * Takes a field-by-field snapshot of an AdItem at construction and answers every overridden getter
 * from those copies. Later changes to the source item are therefore not seen, and the few
 * overridden setters (render type, image width and height, and their scales) change only this
 * copy. It adds a Bitmap and an int tag that the constructor never fills. A null source gives an
 * item whose fields hold Java defaults, except showImmediately, which stays true. The copy is
 * shallow: the QR item reference is shared with the source.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.AdItem;

public class WrapperAdItem extends AdItem {
    private int adDeliverType;
    private int cornerImgPosition;
    private int duration;
    private boolean isNeedPushMobileTip;
    private int id;
    private double imageHeightScale;
    private int imageHeight;
    private double imageMaxHeightScale;
    private double imageMaxWidthScale;
    private double imageWidthScale;
    private double imageXScale;
    private double imageYScale;
    private String imageUrl;
    private String url;
    private String clickThroughUrl;
    private int clickThroughType;
    private int flipTimes;
    private boolean needQR;
    private int imageWidth;
    private boolean closeable;
    private boolean isNeedAdBadge;
    private int pushMobileTipPosition;
    private int renderType;
    private int secondaryType;
    /**
     * Starts as true so an item built from a null source still counts as show-immediately; a
     * non-null source overwrites it.
     */
    private boolean showImmediately = true;
    /**
     * A long, so it keeps the full range of the source's getStartTime value.
     */
    private long startTime;
    private AdItem.QRItem mQRItem;
    private int type;
    private int skippableTime;
    private int tag;
    /**
     * Holds a decoded image for the ad when a caller supplies one; it is neither copied from the
     * source nor printed by toString.
     */
    private Bitmap bitmap;

    /**
     * Copies each getter result of the source once, and nothing links this object back to the
     * source afterwards. When the source is null the block is skipped instead of throwing, which
     * leaves the defaults in place.
     */
    public WrapperAdItem(AdItem adItem) {
        if (adItem != null) {
            this.id = adItem.getId();
            this.duration = adItem.getDuration();
            this.needQR = adItem.isNeedQR();
            this.url = adItem.getUrl();
            this.imageUrl = adItem.getImageUrl();
            this.clickThroughUrl = adItem.getClickThroughUrl();
            this.clickThroughType = adItem.getClickThroughType();
            this.renderType = adItem.getRenderType();
            // Stores the reference itself, so this wrapper and the source see the same QR item
            // object.
            this.mQRItem = adItem.getQRItem();
            this.type = adItem.getType();
            this.flipTimes = adItem.getFlipTimes();
            this.startTime = adItem.getStartTime();
            this.cornerImgPosition = adItem.getCornerImgPosition();
            this.pushMobileTipPosition = adItem.getPushMobileTipPosition();
            this.isNeedPushMobileTip = adItem.isNeedPushMobileTip();
            this.showImmediately = adItem.needShowImmediately();
            this.adDeliverType = adItem.getAdDeliverType();
            this.skippableTime = adItem.getSkippableTime();
            this.closeable = adItem.isCloseable();
            // The six scale values are doubles copied as they are; no range check is applied, so
            // whatever the source returns is kept.
            this.imageXScale = adItem.getImageXScale();
            this.imageYScale = adItem.getImageYScale();
            this.imageMaxWidthScale = adItem.getImageMaxWidthScale();
            this.imageMaxHeightScale = adItem.getImageMaxHeightScale();
            this.imageWidthScale = adItem.getImageWidthScale();
            this.imageHeightScale = adItem.getImageHeightScale();
            this.imageWidth = adItem.getImageWidth();
            this.imageHeight = adItem.getImageHeight();
            this.isNeedAdBadge = adItem.isNeedAdBadge();
            this.secondaryType = adItem.getSecondaryType();
        }
    }

    /**
     * Each getter from here on overrides the AdItem version and returns only the snapshot field,
     * so any state AdItem keeps internally is not consulted through these calls.
     */
    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public boolean isNeedQR() {
        return this.needQR;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    @Override
    public int getClickThroughType() {
        return this.clickThroughType;
    }

    @Override
    public int getRenderType() {
        return this.renderType;
    }

    @Override
    public AdItem.QRItem getQRItem() {
        return this.mQRItem;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public int getFlipTimes() {
        return this.flipTimes;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public int getCornerImgPosition() {
        return this.cornerImgPosition;
    }

    @Override
    public int getPushMobileTipPosition() {
        return this.pushMobileTipPosition;
    }

    @Override
    public boolean isNeedPushMobileTip() {
        return this.isNeedPushMobileTip;
    }

    /**
     * Returns true for a wrapper built from null, because the field initializer is then the only
     * assignment.
     */
    @Override
    public boolean needShowImmediately() {
        return this.showImmediately;
    }

    @Override
    public int getAdDeliverType() {
        return this.adDeliverType;
    }

    @Override
    public int getSkippableTime() {
        return this.skippableTime;
    }

    @Override
    public boolean isCloseable() {
        return this.closeable;
    }

    @Override
    public double getImageXScale() {
        return this.imageXScale;
    }

    @Override
    public double getImageYScale() {
        return this.imageYScale;
    }

    @Override
    public double getImageMaxWidthScale() {
        return this.imageMaxWidthScale;
    }

    @Override
    public double getImageMaxHeightScale() {
        return this.imageMaxHeightScale;
    }

    @Override
    public double getImageWidthScale() {
        return this.imageWidthScale;
    }

    @Override
    public double getImageHeightScale() {
        return this.imageHeightScale;
    }

    @Override
    public int getImageWidth() {
        return this.imageWidth;
    }

    @Override
    public int getImageHeight() {
        return this.imageHeight;
    }

    @Override
    public boolean isNeedAdBadge() {
        return this.isNeedAdBadge;
    }

    @Override
    public int getSecondaryType() {
        return this.secondaryType;
    }

    /**
     * The overriding setters write only the snapshot field; the source AdItem keeps its own render
     * type and image size values.
     */
    @Override
    public void setRenderType(int i) {
        this.renderType = i;
    }

    @Override
    public void setImageWidthScale(double d) {
        this.imageWidthScale = d;
    }

    @Override
    public void setImageHeightScale(double d) {
        this.imageHeightScale = d;
    }

    @Override
    public void setImageWidth(int i) {
        this.imageWidth = i;
    }

    @Override
    public void setImageHeight(int i) {
        this.imageHeight = i;
    }

    public void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Returns this so a tag can be attached in the same expression that builds the wrapper, e.g.
     * new WrapperAdItem(item).setTag(3).
     */
    public WrapperAdItem setTag(int i) {
        this.tag = i;
        return this;
    }

    public int getTag() {
        return this.tag;
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the hex of hashCode() followed by every field copied from the source. Some labels
        // differ from the field names: videoUrl is url, adType is type and flipTime is flipTimes.
        // The bitmap and tag are left out.
        return "WrapperAdItem@" + Integer.toHexString(hashCode()) + "{id=" + this.id + ", adType=" + this.type + ", ShowImmediately=" + this.showImmediately + ", duration=" + this.duration + ", videoUrl=" + this.url + ", deliverType=" + this.adDeliverType + ", skippableTime=" + this.skippableTime + ", imageUrl=" + this.imageUrl + ", mClickThroughType=" + this.clickThroughType + ", clickThroughUrl=" + this.clickThroughUrl + ", mRenderType=" + this.renderType + ", flipTime=" + this.flipTimes + ", isCloseable=" + this.closeable + ", needAdBadge=" + this.isNeedAdBadge + ", imageWidth=" + this.imageWidth + ", imageHeight=" + this.imageHeight + ", xScale=" + this.imageXScale + ", yScale=" + this.imageYScale + ", maxWidthScale=" + this.imageMaxWidthScale + ", maxHeightScale=" + this.imageMaxHeightScale + ", widthScale=" + this.imageWidthScale + ", heightScale=" + this.imageHeightScale + ", cornerImgPosition=" + this.cornerImgPosition + ", startTime=" + this.startTime + ", isNeedPushMobileTip=" + this.isNeedPushMobileTip + ", PushMobileTipPosition=" + this.pushMobileTipPosition + ", mSecondaryType=" + this.secondaryType + ", isNeedQR=" + this.needQR + ", QRItem=" + this.mQRItem + "}";
    }
}
