/*
 * Full-screen dialog with a background image, gift image, prompt text and one login button, filled
 * in through the TypedGiftView setters. Those setters only store the prompt, bitmaps and type;
 * initViews, run from onCreate on the first show, copies them into the views, so they must be set
 * beforehand. Login clicks dismiss, call presenter.onLoginClick and post a click pingback; back
 * presses toast and post a back pingback; showing posts a show pingback; and every dismissal
 * reaches presenter.onDismissed. Pingback blocks come from giftType through getBlockName.
 */
package com.norlelor.video.app.epg.home.newuser.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.utils.FocusShakeHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * 次日见弹窗，带文案、礼物图和按钮
 *
 */
public class MorrowGiftFetchPromptDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, GiftContract.TypedGiftView {

    private TextView giftPromptText = null;
    private TextView loginFetchText = null;
    private String giftPrompt = "";

    /**
     * Defaults to -1, which maps to an empty block until setGiftType is called.
     */
    private int giftType = -1;
    private ImageView giftImage;
    private Bitmap giftBitmap;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // dismiss leads to onDismiss, so the presenter also gets onDismissed after a login
            // click.
            dismiss();
            presenter.onLoginClick();
            String block = getBlockName();

            HomePingbackFactory.getInstance()
                    .createPingback(HomePingbackType.ClickPingback.GIFT_TAKE_PROMPT_DIALOG_CLICK_PINGBACK)
                    .addItem("rpage", "rcv_gift")
                    .addItem("block", block)
                    .addItem("rseat", "login")
                    .post();
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            FocusShakeHelper.getInstance().onKeyEvent((ViewGroup) decorView, v, event);
            // Not consuming the key lets normal key handling, such as the click, continue after
            // the shake.
            return false;
        }
    };

    private GiftContract.GiftPresenter presenter;

    private ImageView bgImage;
    private Bitmap bgBitmap;

    /**
     * Root view handed to FocusShakeHelper; assigned in initViews.
     */
    private View decorView;

    protected MorrowGiftFetchPromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initViews looks up the four views by id.
        setContentView(R.layout.epg_layout_dialog_morrow_gift_fetch_prompt_layout);
        setOnShowListener(this);
        setOnDismissListener(this);
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w("GiftFetchPromptDialog", "initWindow, current window is null");
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAttributes(getWindow().getAttributes());
            window.setBackgroundDrawable(ResourceUtils.getDrawable2(R.color.share_new_user_dialog_background));
        }
    }

    private void initViews() {
        decorView = getWindow().getDecorView();
        bgImage = (ImageView) findViewById(R.id.epg_morrow_gift_fetch_prompt_bg_image);
        giftPromptText = (TextView) findViewById(R.id.epg_morrow_gift_fetch_prompt_text_gift_prompt);
        loginFetchText = (TextView) findViewById(R.id.epg_morrow_gift_fetch_prompt_text_login_fetch);
        giftImage = (ImageView) findViewById(R.id.epg_morrow_gift_image);

        // init contents
        giftPromptText.setText(giftPrompt);
        // Bitmaps stored before the first show are applied here; a null bitmap leaves that image
        // empty.
        bgImage.setImageBitmap(bgBitmap);
        giftImage.setImageBitmap(giftBitmap);

        // init focus control
        loginFetchText.setOnClickListener(clickListener);
        // Every D-pad direction points back to the button, so focus cannot leave it.
        loginFetchText.setNextFocusLeftId(loginFetchText.getId());
        loginFetchText.setNextFocusDownId(loginFetchText.getId());
        loginFetchText.setNextFocusRightId(loginFetchText.getId());
        loginFetchText.setNextFocusUpId(loginFetchText.getId());
        loginFetchText.setOnKeyListener(keyListener);
    }

    @Override
    public void setPresenter(GiftContract.GiftPresenter newPresenter) {
        this.presenter = newPresenter;
    }

    @Override
    public void show2() {
        show();
    }

    @Override
    public void setGiftPrompt(String giftPrompt) {
        // Stored only; after creation the text view is not updated.
        this.giftPrompt = giftPrompt;
    }

    @Override
    public void setBgImage(Bitmap bgImage) {
        this.bgBitmap = bgImage;
    }

    @Override
    public void setGiftImage(Bitmap giftImage) {
        // Kept until initViews puts it into giftImage; setting it after creation has no visible
        // effect.
        this.giftBitmap = giftImage;
    }

    @Override
    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    @Override
    public void onBackPressed() {
        // Cancels and thereby dismisses the dialog, so onDismiss follows this back press.
        super.onBackPressed();
        ToastUtils.makeText(getContext(), R.string.epg_new_user_vip_gift_fetch_tip_later, Toast.LENGTH_SHORT).show();

        String block = getBlockName();
        HomePingbackFactory.getInstance()
                .createPingback(HomePingbackType.ClickPingback.GIFT_TAKE_PROMPT_DIALOG_CLICK_PINGBACK)
                .addItem("rpage", "rcv_gift")
                .addItem("block", block)
                .addItem("rseat", "back")
                .post();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called for every dismissal, including login click and back press; setPresenter must have
        // run first.
        presenter.onDismissed();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // setGiftType must precede show2 or the show pingback carries an empty block.
        String block = getBlockName();

        HomePingbackFactory.getInstance()
                .createPingback(HomePingbackType.ShowPingback.GIFT_TAKE_PROMPT_DIALOG_SHOW_PINGBACK)
                .addItem("qtcurl", "rcv_gift")
                .addItem("block", block)
                .post();
    }

    private String getBlockName() {
        // Only 1 and 2 are mapped, so type 3 or the default -1 yield an empty block here.
        String block = "";

        // gift type 1 is a vip gift, 2 is a coupon
        if(giftType == 1) {
            block = "vip";
        } else if(giftType == 2) {
            block = "coupon";
        }

        return block;
    }

}
