/*
 * Binds album item data onto the text and image sub-views of a card view, and clears them so the
 * card can be reused. Subclasses override setTextData and setImageData and build on the protected
 * helpers: setTitle, extractDescTexts feeding bindDescTexts, bindScore, bindOfflineCount and
 * bindItem. releaseData empties the listed views, then rebuilds the card's desc view list from the
 * four right-hand desc views. The imageUrl field is shared with the asynchronous corner-load
 * callback, which ignores a result once the card has been given another URL or released.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.component.item.corner.CornerHelper;
import com.norlelor.video.app.epg.ui.albumlist.widget.card.CardDataListener;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.utils.ItemDrawableUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.VipCornerProvider;

import java.util.ArrayList;
import java.util.List;

public class AbsCardBinder<CV extends AbsCardView> implements CardDataListener {
    protected CV cardView;
    /**
     * Written by bindImage and read by the corner-load callback to tell whether the card has been
     * rebound since the load began; volatile makes a write on one thread visible to a read on
     * another.
     */
    protected volatile String imageUrl;
    public AbsCardBinder(CV cardView) {
        this.cardView = cardView;
    }

    @Override
    public void setTextData(AlbumItem albumItem) {
        //do nothing
    }

    @Override
    public void setImageData(AlbumItem albumItem) {
        //do nothing
    }

    @Override
    public void releaseData() {
        // Clearing the URL first means a corner load still pending for the previous item no longer
        // matches and is dropped.
        imageUrl = null;
        this.getTitleTextView().setText(null);
        this.getScoreTextView().setText(null);
        this.getPopupGreenTextView().setText(null);
        this.getOfflineCountDown1TextView().setText(null);
        this.getOfflineCountDown2TextView().setText(null);
        this.getOfflineCountDown3TextView().setText(null);
        this.getXinImageView().setBitmap(null);
        this.getSignRBImageView().setBitmap(null);
        this.getLine1BgImageView().setBitmap(null);
        this.getCornerRTImageView().setBitmap(null);
        this.getDivideLineImageView().setBitmap(null);
        // Desc texts are cleared through bindDescText before the desc view list is checked, so
        // subclass overrides run for every desc view during release too.
        ensureDescViews();
    }

    /**
     * Besides the title text, the title also becomes the card's content description, and the
     * divide line drawable is set here.
     */
    protected void setTitle(String s) {
        this.getTitleTextView().setText(s);
        this.cardView.setContentDescription(s);
        this.getDivideLineImageView().setDrawable(cardView.getDIVIDE_LINE_DRAWABLE());
    }

    /**
     * Skips entry 0 and takes at most one entry per desc view. Example: with 4 desc views, a list
     * of 6 yields entries 1 to 4, and a list of 3 yields entries 1 and 2.
     */
    protected List<String> extractDescTexts(List<String> list) {
        int descViewCount = ListUtils.getCount(cardView.getDescViews());
        int listSize = ListUtils.getCount(list);
        List<String> descList = new ArrayList<>(descViewCount);
        for (int i = 1; i < listSize && i < (descViewCount + 1); i++) {
            descList.add(list.get(i));
        }
        return descList;
    }
    
    /**
     * Fills desc views starting at index skip; empty texts take no view, so non-empty texts pack
     * into consecutive views. Example: texts ["a", "", "b"], skip 0 and 4 views give view 0 "a"
     * and view 1 "b", while views 2 and 3 keep their old text.
     */
    protected void bindDescTexts(List<String> txts, int skip) {
        if (ListUtils.isEmpty(txts) || skip < 0) {
            return;
        }
        List<CuteText> descViews = cardView.getDescViews();
        int descViewsCount = ListUtils.getCount(descViews);
        int textCount = ListUtils.getCount(txts);
        int bindCount = 0;
        CuteText prevView = null;
        // bindCount advances once per text and i only when a view is used, so the loop ends when
        // either the texts or the views run out.
        for (int i = 0; bindCount < textCount && (i + skip) < descViewsCount; bindCount++) {
            String et = txts.get(bindCount);
            // empty texts are skipped and do not take a view
            if (!TextUtils.isEmpty(et)) {
                CuteText descTv = descViews.get(i + skip);
                bindDescText(prevView, descTv, et);
                i++;
                prevView = descTv;
            }
        }
    }
    
    /**
     * The base version ignores prevTv; it is passed so an override can place a view relative to
     * the one bound before it.
     */
    protected void bindDescText(CuteText prevTv, CuteText tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }
    
    protected void clearDescTexts() {
        List<CuteText> descViews = cardView.getDescViews();
        int descViewsCount = ListUtils.getCount(descViews);
        CuteText prevTv = null;
        for (int i = 0; i < descViewsCount; i++) {
            CuteText tv = descViews.get(i);
            bindDescText(prevTv, tv, null);
            prevTv = tv;
        }
    }
    
    /**
     * Does nothing if the card view is null; otherwise clears the texts, then clears and refills
     * the list returned by getDescViews.
     */
    private void ensureDescViews() {
        if (cardView != null) {
            clearDescTexts();
            List<CuteText> desceViews = cardView.getDescViews();
            // Any count other than exactly four causes the list to be replaced by the four right
            // desc views, in order 1 to 4.
            if (ListUtils.getCount(desceViews) != 4) {
                desceViews.clear();
                desceViews.add(getRightDesc1TextView());
                desceViews.add(getRightDesc2TextView());
                desceViews.add(getRightDesc3TextView());
                desceViews.add(getRightDesc4TextView());
            }
        }
    }
    
    protected int toPixel(int dimenId) {
        return ResourceUtils.getDimensionPixelSize(dimenId);
    }
    
    protected CuteImage getImageView() {
        return this.cardView.getImageView();
    }

    protected CuteImage getCornerRTImageView() {
        return this.cardView.getCornerRTView();
    }

    protected CuteImage getXinImageView() {
        return this.cardView.getXinView();
    }

    protected CuteImage getSignRBImageView() {
        return this.cardView.getSignRBView();
    }

    protected CuteText getPopupGreenTextView() {
        return this.cardView.getPopupGreenView();
    }

    protected CuteText getScoreTextView() {
        return this.cardView.getScoreView();
    }

    protected CuteImage getLine1BgImageView() {
        return this.cardView.getLine1BgView();
    }

    protected CuteText getTitleTextView() {
        return this.cardView.getTitleView();
    }

    protected CuteImage getDivideLineImageView() {
        return this.cardView.getDivideLineView();
    }

    protected CuteText getOfflineCountDown1TextView() {
        return this.cardView.getOfflineCountDown1();
    }

    protected CuteText getOfflineCountDown2TextView() {
        return this.cardView.getOfflineCountDown2();
    }

    protected CuteText getOfflineCountDown3TextView() {
        return this.cardView.getOfflineCountDown3();
    }

    protected CuteText getRightDesc1TextView() {
        return this.cardView.getRightDesc1();
    }

    protected CuteText getRightDesc2TextView() {
        return this.cardView.getRightDesc2();
    }

    protected CuteText getRightDesc3TextView() {
        return this.cardView.getRightDesc3();
    }

    protected CuteText getRightDesc4TextView() {
        return this.cardView.getRightDesc4();
    }

     protected final void bindItem(AlbumItem item) {
        if (null == item) {
            return;
        }
        this.bindImage(item);
    }

    private void bindImage(AlbumItem item) {
        if (item == null || item.getData() == null) {
            return;
        }

        // String key 8 is the URL handed to the corner loader, and boolean key 2 decides whether
        // the default corner drawable is applied.
        final String url = item.getString(8);
        final boolean isNeedCorner = item.getBoolean(2);
        // The URL is recorded before the load starts so the callback can compare against it.
        imageUrl = url;
        if (!TextUtils.isEmpty(url)) {
            VipCornerProvider.loadVipCorner(url, new VipCornerProvider.DrawableCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    // Drops a drawable that arrives after the card was rebound to another URL or
                    // released.
                    if (!StringUtils.equals(imageUrl, url)) {
                        return;
                    }

                    if (getCornerRTImageView() != null) {
                        getCornerRTImageView().setDrawable(drawable);
                    }
                }
            });
        } else if (TextUtils.isEmpty(url) && isNeedCorner) {
            applyCornerIfNeeded(isNeedCorner);
        }
    }

    private void applyCornerIfNeeded(boolean isNeedCorner) {
        if (isNeedCorner) {
            applyCornerDrawable();
        }
    }

    /**
     * Shows the score only when it lies in (0, 10]. Example: 8.5 is shown as "8.5", while 0 or 12
     * hides the view.
     */
    protected void bindScore(final Album data) {
        final CuteText tv = this.getScoreTextView();
        if (null == data) {
            tv.setVisible(View.GONE);
            return;
        }
        final float score = CornerHelper.getScore(data);
        if (score > 0.0F && score <= 10.0F) {
           tv.setVisible(1);
           tv.setBgDrawable(ItemDrawableUtils.getScoreBgDrawable());
           tv.setText(String.valueOf(score));
        } else {
           tv.setVisible(View.GONE);
        }
    }

    /**
     * Does nothing for a count of 0 or below, so those views keep whatever releaseData left.
     * Margins are chosen by digit count. Example: 42 takes the second branch, giving 20, 111 and
     * 133 dp.
     */
    protected void bindOfflineCount(long count) {
        if (count > 0) {
            final CuteText vdv1 = this.getOfflineCountDown1TextView();
            final CuteText vdv2 = this.getOfflineCountDown2TextView();
            final CuteText vdv3 = this.getOfflineCountDown3TextView();
            if (count < 10) {
                vdv1.setMarginLeft(toPixel(R.dimen.dimen_25dp));
                vdv2.setMarginLeft(toPixel(R.dimen.dimen_116dp));
                vdv3.setMarginLeft(toPixel(R.dimen.dimen_127dp));
            } else if (count < 100) {
                vdv1.setMarginLeft(toPixel(R.dimen.dimen_20dp));
                vdv2.setMarginLeft(toPixel(R.dimen.dimen_111dp));
                vdv3.setMarginLeft(toPixel(R.dimen.dimen_133dp));
            } else if (count < 1000) {
                vdv1.setMarginLeft(toPixel(R.dimen.dimen_15dp));
                vdv2.setMarginLeft(toPixel(R.dimen.dimen_106dp));
                vdv3.setMarginLeft(toPixel(R.dimen.dimen_137dp));
            } else if (count < 10000) {
                vdv1.setMarginLeft(toPixel(R.dimen.dimen_10dp));
                vdv2.setMarginLeft(toPixel(R.dimen.dimen_101dp));
                vdv3.setMarginLeft(toPixel(R.dimen.dimen_141dp));
            } else {
                vdv1.setMarginLeft(toPixel(R.dimen.dimen_5dp));
                vdv2.setMarginLeft(toPixel(R.dimen.dimen_96dp));
                vdv3.setMarginLeft(toPixel(R.dimen.dimen_145dp));
            }
            vdv1.setText(ResourceUtils.getString2(R.string.its_still_there));
            // Counts from 100000 upward show the fixed label "9999+". Smaller counts are shown as
            // digits, so 12345 shows "12345".
            vdv2.setText(count >= 1000 * 100 ? "9999+" : count + "");
            vdv3.setText("\u5929");
            this.getLine1BgImageView().setDrawable(cardView.getLINE_1_BG_DRAWABLE());
        }
    }

    /**
     * Protected so a subclass can supply a different default corner.
     */
    protected void applyCornerDrawable() {
        this.getCornerRTImageView().setDrawable(ItemDrawableUtils.getCornerDrawable());
    }
}
