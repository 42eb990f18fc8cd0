/*
 * A cloud-styled item view that, on bind, first makes sure the themed version of the item's style
 * exists through UIStyleManager, then selects it by the same style-plus-theme name and fills its
 * blocks from the item model. The main image block, ID_IMAGE, goes back to its default drawable
 * whenever image loading is released. It is filled from the presenter's custom drawable for type
 * 2001, or, in onShow for type 242, from a URL loaded through a per-view ImageLoader. Hide and
 * unbind both release the loader, and unbind also recycles the view.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.uikit2.contract.AppItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.uikit2.utils.UIStyleManager;

import java.lang.ref.WeakReference;

public class AppItemView extends UIKitCloudItemView implements ItemLifecycle<AppItemContract.Presenter> {
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * One crop model is reused for every load and refilled with the image block's current size
     * each time.
     */
    private ImageLoader.ImageCropModel cropModel = new ImageLoader.ImageCropModel();

    public AppItemView(Context context) {
        super(context);
    }

    @Override
    public void onBind(AppItemContract.Presenter modelBase) {
        if (modelBase != null) {
            ItemInfoModel itemInfoModel = modelBase.getModel();
            if (itemInfoModel != null) {
                String uiStyle = modelBase.getModel().getStyle();
                // Must run before setStyleByName so the themed style is already cached under the
                // name built on the next line.
                UIStyleManager.getInstance().loadUIStyleIfNeeded(uiStyle, modelBase.getTheme());
                setStyleByName(StringUtils.append(StringUtils.append(uiStyle, "_theme"), modelBase.getTheme()));
                setTag(R.id.focus_res_ends_with, modelBase.getTheme());

                // Any load left from an earlier item is released and the image reset to its
                // default before the new data is drawn.
                releaseImage();
                updateUI(itemInfoModel);
                // Set after updateUI, so the custom drawable is the last value written to the
                // image block.
                if (getItemType(itemInfoModel) == 2001 && getCoreImageView() != null) {
                    getCoreImageView().setDrawable(modelBase.getCustomDrawable());
                }
                // Accessibility text comes from the title block's text value.
                setContentDescription(itemInfoModel.getCuteShowValue("ID_TITLE", "text"));
            }
        }
    }

    private boolean isSpecialType(int type) {
        return type == 242;
    }

    private int getItemType(ItemInfoModel itemInfoModel) {
        return itemInfoModel.getType();
    }

    private void releaseImage() {
        // release is skipped when the loader already reports itself released, but the image is
        // reset to its default drawable either way.
        if (imageLoader != null && !imageLoader.isReleased()) {
            imageLoader.release();
        }
        resetDrawable();
    }

    private void resetDrawable() {
        CuteImage cuteImage = getCoreImageView();
        if (cuteImage != null) {
            cuteImage.setDrawable(cuteImage.getDefaultDrawable());
        }
    }

    @Override
    public void onUnbind(AppItemContract.Presenter modelBase) {
        releaseImage();
        recycle();
    }

    @Override
    public void onShow(AppItemContract.Presenter modelBase) {
        ItemInfoModel itemInfoModel = modelBase.getModel();
        // Unlike onBind, this neither reloads the style nor releases an earlier image before
        // updating.
        updateUI(itemInfoModel);
        int type = getItemType(itemInfoModel);
        // Only type 242 fetches a remote image here; type 2001 takes the presenter's drawable, and
        // other types keep what updateUI set.
        if (isSpecialType(type)) {
            loadImage(itemInfoModel);
        } else if (type == 2001 && getCoreImageView() != null) {
            getCoreImageView().setDrawable(modelBase.getCustomDrawable());
        }
    }

    @Override
    public void onHide(AppItemContract.Presenter modelBase) {
        releaseImage();
    }

    private void loadImage(ItemInfoModel itemInfoModel) {
        String imageUrl = itemInfoModel.getCuteShowValue("ID_IMAGE", "value");
        // The callback is replaced on every load and holds the view only weakly, so a finished
        // request does not keep a discarded view alive.
        ImageCallback imageCallback = new ImageCallback(this);
        imageLoader.setCallback(imageCallback);
        imageLoader.loadImage(imageUrl, getImageCropModel());
    }

    private ImageLoader.ImageCropModel getImageCropModel() {
        CuteImage imageView = getCoreImageView();
        // Stays null when there is no image block, and that null is passed straight to the loader.
        ImageLoader.ImageCropModel imageCrop = null;
        if (imageView != null) {
            cropModel.width = imageView.getWidth();
            cropModel.height = imageView.getHeight();
            cropModel.cropType = ImageRequest.ScaleType.NO_CROP;
            // Requests the image at the block's current width and height, uncropped and with a
            // zero corner radius.
            cropModel.radius = 0;
            imageCrop = cropModel;
        }
        return imageCrop;
    }

    public CuteImage getCoreImageView() {
        return getCuteImage("ID_IMAGE");
    }

    /**
     * Static and holding only a weak reference, so it never keeps the outer view strongly
     * reachable.
     */
    private static class ImageCallback implements ImageLoader.Callback {
        WeakReference<AppItemView> viewRef;

        public ImageCallback(AppItemView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            AppItemView appItemView = viewRef.get();
            if (appItemView != null) {
                CuteImage imageView = appItemView.getCoreImageView();
                if (imageView != null) {
                    imageView.setBitmap(bitmap);
                }
            }
        }

        @Override
        public void onFailed(String url) {
            AppItemView appItemView = viewRef.get();
            // A failed load releases the loader and puts the default drawable back on the image
            // block.
            if (appItemView != null) {
                appItemView.releaseImage();
            }
        }
    }
}
