/*
 * Full-screen dialog shown after a voucher gift is fetched. The presenter fills it through
 * GiftContract.BgPromptView: setPresenter, setGiftPrompt, setButtonText and setBgImage only store
 * values, and the first show6 call runs onCreate, which copies them into the views once. Focus is
 * held between two buttons. The experience button dismisses and calls presenter.onStop, and the
 * home button dismisses and calls presenter.onBackPressed. Every dismissal, including one from the
 * back key, reaches onDismiss and presenter.onResume, so setPresenter must come before the dialog
 * can close. Each show posts a display pingback.
 */
package com.norlelor.video.app.epg.home.newuser.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.utils.FocusShakeHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
* voucher gift fetch success dialog
*/
public class GiftFetchSuccessDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, GiftContract.BgPromptView {
    private static final String TAG = "VoucherGiftFetchSuccessDialog";
    /**
    * background section
    * */
    private ImageView backgroundView;
    /**
     * Set by setBgImage and applied once in initView; if it is still null, the image view is left
     * empty.
     */
    private Bitmap background;

    /**
    * gift section
    * */
    private TextView giftTipsView;
    /**
     * Prompt text from setGiftPrompt, copied into giftTipsView when the dialog is first created.
     */
    private String giftTips;

    /**
    * user name section
    * */
    private String userName;
    /**
     * Filled by setButtonText and shown in userNameView.
     */
    private TextView userNameView;

    /**
    * experience and home button
    * */
    private TextView experienceButton;
    private TextView homeButton;
    /**
     * Window decor view, handed to FocusShakeHelper as the view group for both buttons' key
     * events.
     */
    private View rootView;
    /**
     * Must be set before any button click or dismissal, because every one of those paths calls
     * into it.
     */
    private GiftContract.GiftPresenter presenter;
    /**
    * experience button click listener
    * */
    private View.OnClickListener experienceClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // dismiss also leads to onDismiss, so this path calls presenter.onResume as well as
            // onStop.
            dismiss();
            presenter.onStop();
        }
    };

    /**
    * home button click listener
    * */
    private View.OnClickListener homeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // As with the experience button, dismissing also triggers presenter.onResume through
            // onDismiss.
            dismiss();
            presenter.onBackPressed();
        }
    };

    /**
    * experience button focus listener
    * */
    private View.OnFocusChangeListener experienceFocusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Grows the focused button to 1.1 times its size and shrinks it back when it loses
            // focus.
            FocusAnimUtils.scaleOnFocus(v, hasFocus, 1.1f, 200);
        }
    };

    /**
    * home button focus listener
    * */
    private View.OnFocusChangeListener homeFocusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            FocusAnimUtils.scaleOnFocus(v, hasFocus, 1.1f, 200);
        }
    };

    /**
    * experience button key listener
    * */
    private View.OnKeyListener experienceKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Returning false leaves the event unconsumed, so normal focus moves and clicks still
            // happen; FocusShakeHelper only reacts to it.
            FocusShakeHelper.getInstance().onKeyEvent((ViewGroup) rootView, v, event);
            return false;
        }
    };

    /**
    * home button key listener
    * */
    private View.OnKeyListener homeKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            FocusShakeHelper.getInstance().onKeyEvent((ViewGroup) rootView, v, event);
            return false;
        }
    };

    public GiftFetchSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.epg_layout_dialog_voucher_gift_fetch_success);
        setOnShowListener(this);
        setOnDismissListener(this);

        initWindow();
        initView();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w(TAG, "initWindow, current window is null");
            return;
        }
        // MATCH_PARENT on both axes makes the dialog cover the whole screen, filled with the
        // dialog background color set below.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
        Drawable background = ResourceUtils.getDrawable(R.color.share_new_user_dialog_background);
        window.setBackgroundDrawable(background);
    }

    private void initView() {
        rootView = getWindow().getDecorView();
        backgroundView = (ImageView) findViewById(R.id.epg_voucher_gift_fetch_success_image_bg);

        // Values set after creation never reach the views; the setters must run before the first
        // show.
        backgroundView.setImageBitmap(background);

        giftTipsView = (TextView) findViewById(R.id.epg_voucher_gift_fetch_success_text_gift_tips);
        giftTipsView.setText(giftTips);

        userNameView = (TextView)findViewById(R.id.epg_voucher_gift_fetch_success_text_user_name);
        userNameView.setText(userName);

        experienceButton = (TextView)findViewById(R.id.epg_voucher_gift_fetch_success_text_experience);
        homeButton = (TextView)findViewById(R.id.epg_voucher_gift_fetch_success_text_home);

        experienceButton.setOnClickListener(experienceClickListener);
        homeButton.setOnClickListener(homeClickListener);

        experienceButton.setOnFocusChangeListener(experienceFocusListener);
        homeButton.setOnFocusChangeListener(homeFocusListener);

        // keep focus between the two buttons
        experienceButton.setNextFocusUpId(experienceButton.getId());
        experienceButton.setNextFocusDownId(experienceButton.getId());
        experienceButton.setNextFocusLeftId(experienceButton.getId());
        // Right is the only direction that moves focus off the experience button; up, down and
        // left all point back to the button itself.
        experienceButton.setNextFocusRightId(homeButton.getId());

        homeButton.setNextFocusUpId(homeButton.getId());
        homeButton.setNextFocusRightId(homeButton.getId());
        homeButton.setNextFocusDownId(homeButton.getId());
        // Left is the only direction that moves focus off the home button, back to the experience
        // button.
        homeButton.setNextFocusLeftId(experienceButton.getId());

        experienceButton.setOnKeyListener(experienceKeyListener);
        homeButton.setOnKeyListener(homeKeyListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from a button or from the back key.
        presenter.onResume();
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels the dialog, which dismisses it and so reaches onDismiss.
        super.onBackPressed();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Posted on every show, tagged with the gift_got and coupon values.
        HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.GIFT_TAKE_SUCCESS_DIALOG_SHOW_PINGBACK)
                .addItem("qtcurl","gift_got")
                .addItem("block","coupon")
                .post();
    }

    @Override
    public void setPresenter(GiftContract.GiftPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show6()
    {
        // The first show creates the dialog, so the stored prompt, text and bitmap are read at
        // that point.
        show();
    }

    @Override
    public void setGiftPrompt(String prompt) {
        this.giftTips = prompt;
    }

    @Override
    public void setButtonText(String text) {
        this.userName = text;
    }

    @Override
    public void setBgImage(Bitmap bitmap) {
        this.background = bitmap;
    }
}
