/*
 * Draws a poster card whose title sits below the image, and reshapes the title area on every focus
 * change. onInitViews takes the image, title, backgrounds and play button from cloudView. onBind
 * fills in the title and corner, then applies the layout for the view's current focus. The focus
 * listener installed in onInitListeners reapplies that layout on each change. The title is kept in
 * a field because updateFocusState picks its layout by whether a title exists.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.text.TextUtils;
import android.view.View;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.component.item.corner.BottomMarginCornerBinder;
import com.norlelor.video.app.epg.home.component.item.corner.CornerBinder;
import com.norlelor.video.app.epg.home.component.item.widget.ItemCloudViewType;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * 用于展示标题在外面的海报，适用焦点状态为标题外和标题内的情况
 *
 */
public class TitleOutItem extends LifecycleComponent {

    private CuteText titleView;
    private CuteImage titleBgView;
    private CuteImage bottomBgView;
    private CuteImage playingBtnView;
    private CornerBinder cornerHelper;
    private String title;

    /**
     * Bottom gap of 19dp, read once when the class loads. It is used as background padding and as
     * background margin when the title takes one line.
     */
    private static final int bgPadding = ResourceUtils.getDimension2(R.dimen.dimen_19dp);

    /**
     * Read on each bind to choose between showing and hiding the corner marks.
     */
    public boolean cornerShown = false;

    public TitleOutItem(int priority) {
        super(priority, ItemCloudViewType.DEFAULT);
    }

    @Override
    protected void onInitViews() {
        coreImageView = cloudView.getCoreImageView();
        titleView = cloudView.getTitleView();
        titleBgView = cloudView.getTitleBgView();
        bottomBgView = cloudView.getBottomBgView();
        playingBtnView = cloudView.getPlayingBtnView();
        cornerHelper = new BottomMarginCornerBinder(cloudView);

        // Leaves 54dp under the image for the title.
        coreImageView.setPaddingBottom(ResourceUtils.getDimension2(R.dimen.dimen_54dp));
    }

    @Override
    protected void onBind() {
        updateTitle();
        updateCorner();

        cloudView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.share_item_rect_selector_detail_activity));

        titleView.setFontColor(context.getResources().getColor(R.color.share_uikit_item_text_default_color));

        // Applies the layout for the view's current focus, so a rebound view that already has
        // focus does not keep the layout of its previous content.
        updateFocusState(cloudView.isFocused());

    }

    private void updateCorner() {
        if (cornerHelper != null) {
            cornerHelper.bind(itemModel);
            if (cornerShown) {
                cornerHelper.show();
            } else {
                cornerHelper.hide();
            }
        }
    }

    private void updateTitle() {
        title = itemModel.getTitle();
        // Margins and padding change only for a non-empty title; an empty one keeps whatever was
        // set before.
        if (!TextUtils.isEmpty(title)) {
            titleView.setMarginLeft(0);
            titleView.setPaddingRight(ResourceUtils.getDimension2(R.dimen.dimen_6dp));
            titleBgView.setMarginLeft(0);
        }
        titleView.setText(title);
        // The title also serves as the view's accessibility description.
        cloudView.setContentDescription(title);
    }

    @Override
    protected void onInitListeners() {
        // The listener already on the view is kept and called first, so installing this one does
        // not drop it.
        final View.OnFocusChangeListener oldListener = cloudView.getOnFocusChangeListener();
        cloudView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (oldListener != null) {
                    oldListener.onFocusChange(view, hasFocus);
                }
                updateFocusState(hasFocus);
            }
        });
    }

    private void updateFocusState(boolean hasFocus) {
        if (hasFocus) {
            playingBtnView.setDrawable(ResourceUtils.getDrawable2(R.drawable.share_item_play_btn_normal));

            if (!TextUtils.isEmpty(title)) {
                // Focused titles may wrap to two lines, and the layout then depends on how many
                // lines the text really takes.
                titleView.setLines(2);
                // One line: a 17dp bottom margin, 19dp padding and a 36dp background lifted by
                // 19dp. Two lines: a 7dp margin, no padding and a taller 55dp background flush
                // with the bottom.
                if (titleView.getRealLineCount() == 1) {
                    titleView.setMarginBottom(ResourceUtils.getDimension2(R.dimen.dimen_17dp));
                    cloudView.setBgPaddingBottom(bgPadding);
                    bottomBgView.setHeight(ResourceUtils.getDimension2(R.dimen.dimen_36dp));
                    bottomBgView.setGravity(8);
                    bottomBgView.setMarginBottom(bgPadding);
                    bottomBgView.setDrawable(ResourceUtils.getDrawable2(R.drawable.share_item_focus_titlebg_corners));
                } else {
                    titleView.setMarginBottom(ResourceUtils.getDimension2(R.dimen.dimen_7dp));
                    cloudView.setBgPaddingBottom(0);
                    bottomBgView.setHeight(ResourceUtils.getDimension2(R.dimen.dimen_55dp));
                    bottomBgView.setGravity(8);
                    bottomBgView.setMarginBottom(0);
                    bottomBgView.setDrawable(ResourceUtils.getDrawable2(R.drawable.share_item_focus_titlebg_corners));
                }
            } else {
                bottomBgView.setDrawable(null);
                cloudView.setBgPaddingBottom(bgPadding);
            }
            // The unfocused title strip is never shown while focused.
            titleBgView.setDrawable(null);
        } else {
            playingBtnView.setDrawable(null);

            if (!TextUtils.isEmpty(title)) {
                // Unfocused titles take one line over a 36dp strip in the unfocus color, and the
                // focused bottom background is cleared.
                titleView.setLines(1);
                titleView.setMarginBottom(ResourceUtils.getDimension2(R.dimen.dimen_17dp));
                cloudView.setBgPaddingBottom(bgPadding);
                titleBgView.setHeight(ResourceUtils.getDimension2(R.dimen.dimen_36dp));
                titleBgView.setGravity(8);
                titleBgView.setMarginBottom(bgPadding);
                titleBgView.setDrawable(ResourceUtils.getDrawable2(R.color.detailactivity_text_bg_unfocus_color));
                bottomBgView.setDrawable(null);
            } else {
                // Without a title, both backgrounds are cleared and only the bottom padding stays.
                titleBgView.setDrawable(null);
                bottomBgView.setDrawable(null);
                cloudView.setBgPaddingBottom(bgPadding);
            }
        }
    }

    @Override
    String getLogTag() {
        return "TitleOutItem";
    }
}
