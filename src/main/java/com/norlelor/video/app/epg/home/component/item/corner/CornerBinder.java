/*
 * Draws the corner decorations of one ComplexItemCloudView item from a ChannelLabelItemData. The
 * top-right badge is a prevue icon (playing mode only), a VIP image loaded from a URL, or a
 * default badge for isDuBo items; below it come a playing indicator and either the score or the RB
 * description text. Callers first set the item (setItemData or bind), then call bindCorners or
 * bindPlayingCorners; both return at once without an item and a label, and otherwise clear old
 * content before drawing. Views are taken lazily from the cloud view and cached, and subclasses
 * adjust layout through the empty on*Shown/onCornerUpdated hooks.
 */
package com.norlelor.video.app.epg.home.component.item.corner;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.component.item.widget.ComplexItemCloudView;
import com.norlelor.video.app.epg.home.data.ChannelLabelItemData;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.CornerDrawableUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.VipCornerProvider;

/**
 * Corner renderer for complex view. All corners are managed here.
 */
public class CornerBinder {

    protected ComplexItemCloudView cloudView;
    protected ChannelLabelItemData item;
    protected boolean textShown;
    /**
     * Both capability flags are read once, when the binder is built, and only steer which
     * indicator image updatePlayingGif chooses.
     */
    private boolean disableGifAnim = AppCapabilityManager.getInstance().getPerformanceConfig().disableGifAnimForDetailPage();
    private boolean supportSmallWindow = AppCapabilityManager.getInstance().getDeviceConfig().isSupportSmallWindowPlay();

    protected CuteImage cornerImage;
    protected CuteImage cornerRtImage;
    protected CuteText scoreText;
    protected CuteText rbDescText;
    private CuteImage playingGif;

    CornerBinder(ComplexItemCloudView block) {
        this.cloudView = block;
    }

    public void setItemData(ChannelLabelItemData item) {
        this.item = item;
    }

    /**
     * Unlike bindCorners, this variant checks isPrevue first and asks updatePlayingGif for the
     * full-screen choice of indicator image.
     */
    public void bindPlayingCorners() {
        if (item == null || item.mChannelLabel == null) return;

        // Clearing first means badges or texts from the previously bound item do not stay when the
        // new item lacks them.
        resetCorners();

        String vipUrl = item.vipUrl;
        Log.i("CornerBinder", "setCornerForStaticPlayingIcon isPrevue :"
                + item.isPrevue+" ,title"+item.getTitle()+" url :"+vipUrl);
        if (item.isPrevue) {
            showPrevueCorner();
        } else if (!TextUtils.isEmpty(vipUrl)) {
            VipCornerProvider.loadVipCorner(vipUrl, new VipCornerProvider.DrawableCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    setCornerDrawable(drawable);
                }
            });
        } else if (TextUtils.isEmpty(vipUrl) && item.isDuBo) {
            showDefaultCorner();
        }

        if (item.isPlaying) {
            updatePlayingGif(item.isPlaying, true);
        }

        // Score wins over the RB description, so at most one of the two texts is filled per bind.
        if (item.isShowScore) {
            showScore();
        } else if (item.isShowRBDes1) {
            showRbDesc();
        }
    }

    /** Takes the item and draws its corners. */
    public void bind(ChannelLabelItemData item) {
        setItemData(item);
        bindCorners();
    }

    public void show() {
        setCornersVisible(0);
    }

    public void hide() {
        setCornersVisible(8);
    }

    private void setCornersVisible(int visible) {
        // Goes through the getters so views are looked up even before any bind; views the cloud
        // view cannot supply come back null and are skipped.
        Cute[] corners = {getCornerRtImage(), getScoreText(), getPlayingGif(), getRbDescText()};
        for (Cute corner : corners) {
            if (corner != null) {
                corner.setVisible(visible);
            }
        }
    }

    public void bindCorners() {
        if (item == null || item.mChannelLabel == null) return;

        resetCorners();

        String vipUrl = item.vipUrl;
        if (!TextUtils.isEmpty(vipUrl)) {
            // The VIP image may arrive after another item has been bound; comparing against this
            // captured reference drops such late results instead of drawing a stale badge.
            final ChannelLabelItemData boundItem = item;
            VipCornerProvider.loadVipCorner(vipUrl, new VipCornerProvider.DrawableCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    if (item != boundItem) return;
                    setCornerDrawable(drawable);
                }
            });
        } else if (TextUtils.isEmpty(vipUrl) && item.isDuBo) {
            showDefaultCorner();
        }

        if (item.isPlaying) {
            updatePlayingGif(item.isPlaying, false);
        }

        if (item.isShowScore) {
            showScore();
        } else if (item.isShowRBDes1) {
            showRbDesc();
        }
    }

    void showRbDesc() {
        getRbDescText();
        // With an empty description the text stays cleared from resetCorners, and the subclass
        // hook does not run.
        if (rbDescText != null && !TextUtils.isEmpty(item.desL1RBString)) {
            rbDescText.setText(item.desL1RBString);
            rbDescText.setBgDrawable(CornerDrawableUtils.getTextBackground());
            onRbDescShown();
        }
    }

    private void resetCorners() {
        // Only showScore sets this flag back to true, so it reflects whether the score text was
        // filled by the latest bind.
        textShown = false;
        if (cornerImage != null) {
            cornerImage.setDrawable(null);
        }
        if (cornerRtImage != null) {
            cornerRtImage.setDrawable(null);
        }
        if (playingGif != null) {
            playingGif.setDrawable(null);
        }
        if (scoreText != null) {
            scoreText.setText(null);
        }
        if (rbDescText != null) {
            rbDescText.setText(null);
        }
    }

    CuteImage getCornerRtImage() {
        // Each getter returns the cached view, asks the cloud view once while the field is null,
        // and yields null when there is no cloud view.
        if (cornerRtImage == null && cloudView != null) {
            cornerRtImage = cloudView.getCornerRTView();
        }
        return cornerRtImage;
    }

    CuteText getScoreText() {
        if (scoreText == null && cloudView != null) {
            scoreText = cloudView.getScoreView();
        }
        return scoreText;
    }

    CuteImage getPlayingGif() {
        if (playingGif == null && cloudView != null) {
            playingGif = cloudView.getPlayingGif();
        }
        return playingGif;
    }

    CuteText getRbDescText() {
        if (rbDescText == null && cloudView != null) {
            rbDescText = cloudView.getRBDescView();
        }
        return rbDescText;
    }

    /**
     * Example: bindCorners passes isFullScreen false, so only disableGifAnim matters, giving the
     * animated image when it is false and the static one otherwise. In full screen, the animated
     * image needs animation enabled and small-window support; without small-window support the
     * static image is used whatever disableGifAnim says.
     */
    private void updatePlayingGif(boolean isPlaying, boolean isFullScreen) {
        getPlayingGif();
        if (isPlaying) {
            // animated icon where allowed, otherwise the static frame
            if (isFullScreen && !disableGifAnim && supportSmallWindow) {
                playingGif.setResourceId(R.drawable.share_playing_gif);
                Drawable bg = playingGif.getDrawable();
                // Only an AnimationDrawable can be started; any other drawable is simply shown as
                // is.
                if (bg != null && bg instanceof AnimationDrawable) {
                    AnimationDrawable ad = (AnimationDrawable) bg;
                    ad.start();
                }
            } else if (isFullScreen && !supportSmallWindow) {
                playingGif.setResourceId(R.drawable.share_playing_gif_6);
            } else if (!disableGifAnim) {
                playingGif.setResourceId(R.drawable.share_playing_gif);
                Drawable bg = playingGif.getDrawable();
                if (bg != null && bg instanceof AnimationDrawable) {
                    AnimationDrawable ad = (AnimationDrawable) bg;
                    ad.start();
                }
            } else {
                playingGif.setResourceId(R.drawable.share_playing_gif_6);
            }
            onPlayingGifShown();
        } else {
            // Resource id 0 removes the indicator image.
            playingGif.setResourceId(0);
        }
    }

    void showScore() {
        getScoreText();
        // The hook and textShown are only touched when a non-empty score was actually written.
        if (scoreText != null && !TextUtils.isEmpty(item.score)) {
            scoreText.setText(item.score);
            scoreText.setBgDrawable(CornerDrawableUtils.getTextBackground());
            textShown = true;
            onScoreShown();
        }
    }

    /**
     * Called from the VIP image load callback; the hook runs only when a top-right view exists to
     * receive the image.
     */
    void setCornerDrawable(Drawable drawable) {
        getCornerRtImage();
        if (cornerRtImage != null) {
            cornerRtImage.setDrawable(drawable);
            onCornerUpdated();
        }
    }

    void showDefaultCorner() {
        getCornerRtImage();
        if (cornerRtImage != null) {
            cornerRtImage.setDrawable(CornerDrawableUtils.getDefaultCornerDrawable());
            onCornerUpdated();
        }
    }

    void showPrevueCorner() {
        getCornerRtImage();
        if (cornerRtImage != null) {
            cornerRtImage.setDrawable(ResourceUtils.getDrawable2(com.norlelor.video.lib.share.R.drawable.share_corner_prevue));
            onCornerUpdated();
        }
    }

    /**
     * Hooks run after their content has been written, so a subclass can change layout such as
     * margins on views that already hold their text or image.
     */
    void onRbDescShown() {
        // do nothing
    }

    void onScoreShown() {
        // do nothing
    }

    void onPlayingGifShown() {
        // do nothing
    }

    void onCornerUpdated() {
        // do nothing
    }
}
