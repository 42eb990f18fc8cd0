/*
 * Binds the exit dialog's ad widgets from an inflated layout and implements the ad view the
 * presenter drives. The presenter, set through attach, fills the ad image, QR block, label and
 * click tips. Once the ad area is made focusable, this class also listens to it: clicks are passed
 * to the presenter, and focus changes zoom the area and recolor the click tips.
 */
package com.norlelor.video.app.epg.home.exit.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class ExitAdView implements View.OnClickListener, View.OnFocusChangeListener, AdContract.View2
{
    /**
     * Set by attach, which the ExitAdPresenter constructor calls; onClick needs it in place.
     */
    private AdContract.Presenter presenter = null;

    private View adContentView;
    private ImageView adImage;

    private View qrLayout;
    private ImageView qrImage;
    private TextView qrTitle;
    private TextView qrDesc;

    private TextView adLabel;
    private TextView clickTips;

    private ImageView defaultImage;

    private View contentLayout;

    public ExitAdView(View contentView)
    {
        bindViews(contentView);
    }

    /**
     * Every widget comes from the one content view, so the layout must contain each id below, and
     * a cast fails if an id points at another widget type.
     */
    private void bindViews(View view)
    {
        // 广告区
        adContentView = view.findViewById(R.id.epg_global_dialog_exit_ad_content);
        adImage = (ImageView) view.findViewById(R.id.epg_exit_app_ad_imv_image);

        // 二维码区
        qrLayout = view.findViewById(R.id.epg_exit_app_ad_layout_qr);
        qrImage = (ImageView) view.findViewById(R.id.epg_exit_app_ad_imv_qr);
        qrTitle = (TextView) view.findViewById(R.id.epg_exit_app_ad_txv_qr_title);
        qrDesc = (TextView) view.findViewById(R.id.epg_exit_app_ad_txv_qr_desc);

        // 跳转文字区
        adLabel = (TextView) view.findViewById(R.id.epg_exit_app_ad_txv_ad_label);
        clickTips = (TextView) view.findViewById(R.id.epg_exit_app_ad_click_tips);

        // 默认图
        defaultImage = (ImageView) view.findViewById(R.id.epg_exit_app_default_imv_image);

        // Must be a ViewGroup, since setAdFocusable casts it to one.
        contentLayout = view.findViewById(R.id.epg_exit_app_layout_content);
    }

    @Override
    public void attach(AdContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showClickTips(boolean enabled)
    {
        clickTips.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAdLabel(boolean show)
    {
        adLabel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdFocusable(boolean hasFocus)
    {
        // Focusable mode makes the whole content layout a single focus target: descendants are
        // blocked so focus lands on the layout itself, and this object becomes its click and focus
        // listener.
        if(hasFocus){
            contentLayout.setFocusable(true);
            contentLayout.setClickable(true);
            ((ViewGroup)contentLayout).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            contentLayout.setOnClickListener(this);
            contentLayout.setOnFocusChangeListener(this);
        }else{
            // Turning focus off still blocks descendants, so nothing inside the ad area can take
            // focus.
            contentLayout.setFocusable(false);
            contentLayout.setClickable(false);
            ((ViewGroup)contentLayout).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void showAdImage(Bitmap ad)
    {
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adImage.setImageBitmap(ad);
        // INVISIBLE, unlike GONE, keeps the default image's space in the layout.
        defaultImage.setVisibility(View.INVISIBLE);
        adContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQrCode(String title, String desc, Bitmap qrBitmap)
    {
        qrLayout.setVisibility(View.VISIBLE);
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
        qrImage.setImageBitmap(qrBitmap);
        qrImage.setBackgroundResource(R.color.white);

        qrTitle.setText(title);
        qrDesc.setText(desc);
    }

    @Override
    public void onClick(View v)
    {
        presenter.onAdClick();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Zooms the focused area to 1.05 times its size with a duration argument of 200, and back
        // when focus leaves.
        FocusAnimUtils.animateFocusZoom(v, hasFocus, 1.05f, 200);
        // Focused, the tips switch to the green background with the selected text color;
        // unfocused, they go back to gray with the unselected color.
        if (hasFocus) {
            clickTips.setBackgroundColor(ResourceUtils.getColor2(R.color.gala_green));
            clickTips.setTextColor(ResourceUtils.getColor2(R.color.dialog_text_color_sel));
        } else {
            clickTips.setBackgroundColor(ResourceUtils.getColor2(R.color.share_exit_dialog_tips_gray));
            clickTips.setTextColor(ResourceUtils.getColor2(R.color.dialog_text_color_unsel));
        }
    }
}
