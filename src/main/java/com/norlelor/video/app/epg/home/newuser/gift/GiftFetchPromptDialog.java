/*
 * Full-screen dialog showing a background image, gift prompt text and one login button, filled in
 * by a GiftPresenter through the TypedGiftView setters. The setters only store values in fields;
 * onCreate then sets up the window and initViews copies those fields into the views, so they must
 * be set before the first show2. A login click dismisses the dialog, calls presenter.onLoginClick
 * and posts a click pingback; a back press shows a "later" toast and posts a back pingback;
 * showing posts a show pingback, and each dismissal calls presenter.onDismissed. Every pingback's
 * block is derived from giftType.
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
 * the tip dialog. for the user who is New User to get gift.
 * 
 * @see GiftContract.TypedGiftView
 */
public class GiftFetchPromptDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, GiftContract.TypedGiftView {

    /** the text view to display gift's description */
    private TextView giftPromptText = null;

    /** the text view to login and get the gift */
    private TextView loginFetchText = null;

    /** gift's description */
    private String giftPrompt = "";
    
    /**
     * Stays -1 until setGiftType is called, which makes getBlockName return an empty block.
     */
    private int giftType = -1;

    /** the call back use which click to login and get the gift */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissing here also triggers onDismiss, so a login click reaches the presenter both
            // as onLoginClick and as onDismissed.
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

    /**
     * the call back use which hit key event of the {@link #loginFetchText}
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // shake the button
            FocusShakeHelper.getInstance().onKeyEvent((ViewGroup) decorView, v, event);
            // Returning false leaves the event unconsumed, so normal key handling such as the
            // click still runs after the shake.
            return false;
        }
    };

    /** the presenter to control the dialog */
    private GiftContract.GiftPresenter presenter;

    private ImageView bgImage;
    private Bitmap bgBitmap;

    /**
     * Set in initViews and used as the root view that FocusShakeHelper works within.
     */
    private View decorView;

    /**
     * Instantiates a new gift fetch prompt dialog.
     */
    protected GiftFetchPromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views by id.
        setContentView(R.layout.epg_layout_dialog_gift_fetch_prompt_layout);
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
        bgImage = (ImageView) findViewById(R.id.epg_gift_fetch_prompt_bg_image);
        // bgBitmap holds whatever setBgImage stored before the first show; if none was set it is
        // null and the image stays empty.
        bgImage.setImageBitmap(bgBitmap);
        // the text to display the gift's description
        giftPromptText = (TextView) findViewById(R.id.epg_gift_fetch_prompt_text_gift_prompt);
        giftPromptText.setText(giftPrompt);

        // init the login button. mainly setting the call back
        loginFetchText = (TextView) findViewById(R.id.epg_gift_fetch_prompt_text_login_fetch);
        loginFetchText.setOnClickListener(clickListener);
        // Pointing every D-pad direction back at the button keeps focus on it whichever direction
        // key is pressed.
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
        // Delegates to show; on the first call Android runs onCreate, and thus initViews, before
        // the dialog appears.
        show();
    }
    
    @Override
    public void setGiftPrompt(String giftPrompt) {
        // Only stored; calling this after the dialog has been created does not change the shown
        // text.
        this.giftPrompt = giftPrompt;
    }

    @Override
    public void setBgImage(Bitmap bgImage) {
        this.bgBitmap = bgImage;
    }

    @Override
    public void setGiftImage(Bitmap giftImage) {
        // this layout has no gift image
    }

    @Override
    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels a cancelable dialog, which also dismisses it and so leads to
        // onDismiss.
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
        // Runs on every dismissal path, whether login click, back press or another dismiss; the
        // presenter must be set by then.
        presenter.onDismissed();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Uses the same block mapping as the click pingbacks, so setGiftType has to be called
        // before show2 for a non-empty block.
        String block = getBlockName();

        HomePingbackFactory.getInstance()
            .createPingback(HomePingbackType.ShowPingback.GIFT_TAKE_PROMPT_DIALOG_SHOW_PINGBACK)
            .addItem("qtcurl", "rcv_gift")
            .addItem("block", block)
            .post();
    }

    private String getBlockName() {
        // Any other type, including the default -1, leaves the block empty; for example type 3
        // gives vip and type 0 gives an empty string.
        String block = "";
        
        // gift types 1 and 3 are vip gifts, 2 is a coupon
        if(giftType == 1 || giftType == 3) {
            block = "vip";
        } else if(giftType == 2) {
            block = "coupon";
        }
        
        return block;
    }

}
