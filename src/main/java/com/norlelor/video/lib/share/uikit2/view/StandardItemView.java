/*
 * Drives a standard item through bind, show, hide and unbind. Bind applies the model's themed
 * style, tags the view with the theme under focus_res_ends_with and fills it from the model. When
 * the presenter also implements LiveContract.Presenter, bind registers this view as its playing
 * listener and asks it to bind the live corner. Show starts an ImageLoader load of the model's
 * ID_IMAGE value; hide and unbind release that loader so a late result is dropped. Unbind also
 * detaches from a live presenter before recycling.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.uikit2.contract.LiveContract;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.uikit2.utils.UIStyleManager;

import java.lang.ref.WeakReference;

/**
 * The standard item view: the item's style (themed for the page), its texts and corners, its
 * picture (loaded while the item is shown) and, for a live item, its live corner.
 */
public class StandardItemView extends UIKitCloudItemView implements ItemLifecycle<StandardItemContract.Presenter>,
        LiveContract.View {
    /**
     * One loader per view, reused across shows; each onShow sets a fresh callback because release
     * in onHide or onUnbind clears the old one.
     */
    private final ImageLoader imageLoader = new ImageLoader();

    public StandardItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onBind(StandardItemContract.Presenter presenter) {
        // A null presenter or model skips the whole bind, including the live-corner setup.
        ItemInfoModel model = presenter != null ? presenter.getModel() : null;
        if (model == null) {
            return;
        }
        String style = model.getStyle();
        UIStyleManager.getInstance().loadUIStyleIfNeeded(style, presenter.getTheme());
        setStyleByName(StringUtils.append(StringUtils.append(style, "_theme"), presenter.getTheme()));
        // Nothing in this class reads this tag back.
        setTag(R.id.focus_res_ends_with, presenter.getTheme());
        updateUI(model);
        setContentDescription(model.getCuteShowValue("ID_TITLE", "text"));
        if (presenter instanceof LiveContract.Presenter) {
            ((LiveContract.Presenter) presenter).setPlayingListener(this);
            ((LiveContract.Presenter) presenter).bindLiveCorner();
        }
    }

    @Override
    public void onUnbind(StandardItemContract.Presenter presenter) {
        imageLoader.release();
        if (presenter instanceof LiveContract.Presenter) {
            ((LiveContract.Presenter) presenter).setPlayingListener(null);
            ((LiveContract.Presenter) presenter).releaseLiveCorner();
        }
        recycle();
    }

    @Override
    public void onShow(StandardItemContract.Presenter presenter) {
        ItemInfoModel model = presenter != null ? presenter.getModel() : null;
        if (model == null) {
            return;
        }
        String url = model.getCuteShowValue("ID_IMAGE", "value");
        // Only values starting with "http" are loaded; any other value, including null, starts no
        // load and leaves the image part untouched here.
        if (url != null && url.startsWith("http")) {
            imageLoader.setCallback(new ImageCallback(this));
            imageLoader.loadImage(url, null);
        }
    }

    @Override
    public void onHide(StandardItemContract.Presenter presenter) {
        // Releasing on hide drops the callback and the current request, so an image arriving after
        // the item is hidden is not drawn; the next onShow loads again.
        imageLoader.release();
    }

    @Override
    public void updatePlayingGifUI() {
        invalidate();
    }

    @Override
    public void showLiveCorner(String resName, String colorName, String focusColorName) {
        CuteImage corner = getCuteImage("ID_LIVE");
        if (corner != null) {
            corner.setDrawable(CuteUtils.getDrawable(resName));
        }
        invalidate();
    }

    private CuteImage getCoreImageView() {
        return getCuteImage("ID_IMAGE");
    }

    /**
     * Holds the view weakly, so a slow load does not keep a recycled view.
     */
    private static class ImageCallback implements ImageLoader.Callback {
        private final WeakReference<StandardItemView> viewRef;

        ImageCallback(StandardItemView view) {
            viewRef = new WeakReference<StandardItemView>(view);
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            StandardItemView view = viewRef.get();
            // The view may already have been collected or may have no ID_IMAGE part; in either
            // case the bitmap is not used.
            CuteImage image = view != null ? view.getCoreImageView() : null;
            if (image != null) {
                image.setDrawable(new BitmapDrawable(view.getResources(), bitmap));
                view.invalidate();
            }
        }

        @Override
        public void onFailed(String url) {
        }
    }
}
