/*
 * Shows the exit dialog's operation image and makes its container a clickable, focus-animated
 * button when the presenter allows jumping. The presenter must be attached before showImage or a
 * click runs, since both call it. showImage replaces the default image with the bitmap on the UI
 * thread, then sets tip visibility and focusability from isJumpEnabled.
 */
package com.norlelor.video.app.epg.home.exit.operate;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class OperateView implements View.OnClickListener, View.OnFocusChangeListener, OperateContract.View2 {
    private View container;
    private View contentView;
    private ImageView defaultImage;
    private ImageView operateImage = null;
    private TextView clickTips = null;

    private OperateContract.Presenter presenter;
    private View rootView;

    /**
     * Looks up all child views once. rootView is also kept for posting UI work.
     */
    public OperateView(View rootView) {
        this.rootView = rootView;

        initViews(rootView);
    }

    @Override
    public void attach(OperateContract.Presenter p) {
        this.presenter = p;
    }

    /**
     * Posts to the root view so a caller on a background thread can hand over the bitmap. The
     * container is raised above its siblings, the bitmap is stretched with FIT_XY, and the default
     * image becomes INVISIBLE, which keeps its layout space.
     */
    @Override
    public void showImage(Bitmap bitmap) {
        final Bitmap operateImageBitmap = bitmap;
        rootView.post(new Runnable() {
            @Override
            public void run() {
                container.bringToFront();
                operateImage.setScaleType(ImageView.ScaleType.FIT_XY);
                operateImage.setImageBitmap(operateImageBitmap);
                setTipsVisible(presenter.isJumpEnabled());
                setContentFocusable(presenter.isJumpEnabled());
                defaultImage.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setTipsVisible(boolean show) {
        clickTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Both branches block descendant focus, so only the container itself can take focus, and the
     * cast requires the container to be a ViewGroup. Listeners are attached only in the focusable
     * branch and are left in place when focus is turned off.
     */
    public void setContentFocusable(boolean focusable) {
        if (focusable) {
            container.setFocusable(true);
            container.setClickable(true);
            ((ViewGroup) container).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            container.setOnClickListener(this);
            container.setOnFocusChangeListener(this);
        } else {
            container.setFocusable(false);
            container.setClickable(false);
            ((ViewGroup) container).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * The parameter named contentView is the root view. Only the field receives the content child,
     * and the other lookups search the whole root.
     */
    private void initViews(View contentView) {
        this.contentView = contentView.findViewById(R.id.epg_global_dialog_exit_operate_content);
        operateImage = (ImageView) contentView.findViewById(R.id.epg_exit_app_operate_image);
        clickTips = (TextView) contentView.findViewById(R.id.epg_exit_app_operate_click_tips);
        defaultImage = (ImageView) contentView.findViewById(R.id.epg_exit_app_default_imv_image);
        container = contentView.findViewById(R.id.epg_exit_app_layout_content);
    }

    /**
     * Every click goes to the presenter, which chooses between jumping and the no-jump handling.
     */
    @Override
    public void onClick(View view) {
        presenter.onOperateClick();
    }

    /**
     * Scales the container to 1.05 with a duration argument of 200 on focus and back on blur, and
     * switches the tip between highlighted and gray colours.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FocusAnimUtils.scaleOnFocus(view, hasFocus, 1.05f, 200);
        if (hasFocus) {
            clickTips.setBackgroundColor(ResourceUtils.getColor2(R.color.gala_green));
            clickTips.setTextColor(ResourceUtils.getColor2(R.color.dialog_text_color_sel));
        } else {
            clickTips.setBackgroundColor(ResourceUtils.getColor2(R.color.share_exit_dialog_tips_gray));
            clickTips.setTextColor(ResourceUtils.getColor2(R.color.dialog_text_color_unsel));
        }
    }
}
