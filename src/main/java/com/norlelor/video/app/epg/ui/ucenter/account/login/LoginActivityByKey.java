/*
 * Hosts the keyboard-driven login flow. onCreate reads the launch extras, starts an account init
 * task, loads an optional remote background and puts the first login fragment into the main frame.
 * Fragments move the flow along through switchFragment, which stacks each one on the back stack.
 * On Back, the current fragment's type decides first; otherwise one entry is popped, or the
 * activity finishes when only one is left. It also builds the keyboard dialogs that fragments
 * request through KeyLoginHost, and resets the saved temporary phone number when destroyed.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.BackHandlerFragment;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.BaseLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginKeyFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.PassLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.SetPasswordLoginFragment;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.utils.ActivityUtils;

public class LoginActivityByKey extends QMultiScreenActivity implements KeyLoginHost
{

    /**
     * Target passed to the first login fragment as "succ_to"; -1 when the launch intent lacks it.
     */
    private int successTo;
    /**
     * Set in initParams; createKeyboardDialog and its pre-draw listener read it, so dialogs need
     * onCreate to have run first.
     */
    private Context mContext;
    /**
     * Launch "enter_type" extra; only 7 and 14 can select the key login fragment, and -1 means the
     * extra was absent.
     */
    private int enterType = -1;
    private ImageLoader imageProvider;

    public LoginActivityByKey() {
        // The image loader is fetched at construction, so it is ready before loadBackground runs
        // in onCreate.
        imageProvider = ImageProviderFacade.getImageLoader();
    }

    /**
     * Delegates to createKeyboardDialog; the KeyboardDialog it builds is handed back typed as a
     * ConfirmDialog.
     */
    @Override
    public ConfirmDialog showKeyboardDialog(CharSequence message,
                                            String okText, View.OnClickListener okListener,
                                            String cancelText, View.OnClickListener cancelListener,
                                            com.norlelor.video.lib.share.common.widget.KeyboardDialog.DialogListener listener,
                                            boolean cancelable, boolean longMessage,
                                            CharSequence title)
    {
        return createKeyboardDialog(message, okText, okListener,
                cancelText, cancelListener, listener, cancelable, longMessage, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the background callback looks up the container and
        // switchFragment places fragments into the frame from this layout.
        setContentView(R.layout.epg_activity_login_keyboard);
        // initParams must precede showLoginFragment, which reads mContext, successTo and
        // enterType.
        initParams();
        loadBackground();
        showLoginFragment();
    }

    private void loadBackground() {
        final String backgroundUrl = ServiceManager
                .getDynamicConfigProvider().getDynamicConfig().getKeyboardLoginBackgroundUrl();
        // An empty URL skips loading, so the container keeps the layout's own background.
        if (!StringUtils.isEmpty(backgroundUrl)) {
            ImageRequest request = new ImageRequest(backgroundUrl);
            imageProvider.load(request, new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    // The container is looked up only when the bitmap arrives; if it cannot be
                    // found the bitmap is dropped.
                    View layout = findViewById(R.id.epg_keyboard_login_container);
                    if (layout != null) {
                        BitmapDrawable bg = new BitmapDrawable(bitmap);
                        layout.setBackgroundDrawable(bg);
                    }
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    // A failed load is only logged, and the layout keeps its existing background.
                    LogUtils.e("EPG/login/LoginActivityByKey",
                            ">>>>> load bg img error, url = ", imageRequest.getUrl());
                }
            });
        }
    }

    public void initParams() {
        mContext = LoginActivityByKey.this;
        successTo = getIntent().getIntExtra("succ_to", -1);

        enterType = getIntent().getIntExtra("enter_type", -1);
        // Runs the shared account init task with this activity as context before any fragment is
        // shown.
        new com.norlelor.video.lib.share.ifimpl.ucenter.account.task.AccountInitTask()
                .run(mContext, false);
    }

    public void showLoginFragment() {
        if (mContext != null) {
            // 带过来的参数是，比如要去优惠券窗口等等
            Bundle bundle = new Bundle();
            // The first fragment receives succ_to so it can carry the caller's target onward.
            bundle.putInt("succ_to", successTo);

            BaseLoginFragment mLoginFragment = null;
            // Example: key login enabled and enterType 14 gives LoginKeyFragment; enterType -1
            // (extra missing) or key login disabled gives LoginPhoneFragment.
            if (ServiceManager.getLoginStrategyProvider()
                    .isKeyLoginEnabled()
                    && (enterType == 7 || enterType == 14)) {
                mLoginFragment = new LoginKeyFragment();
            } else { // 普通手机登陆
                mLoginFragment = new LoginPhoneFragment();
            }

            // A customer name containing this token forces the phone fragment, overriding the
            // choice made above.
            if (AppCapabilityManager.getInstance()
                    .getAppConfig().getCustomerName()
                    .contains("qianhuanmojing")) {
                switchFragment(new LoginPhoneFragment(), bundle);
            } else {
                switchFragment(mLoginFragment, bundle);
            }
        }
    }

    @Override
    public void switchFragment(BaseLoginFragment fragment, Bundle bundle) {
        if(isFinishing()){
            return;
        }
        // Read before the transaction: 0 means the frame is still empty, so the fragment is added
        // rather than replacing one.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        fragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 是第一个，add,其它的用replace
        if (count <= 0) {
            // The class name serves as both the fragment tag and the back-stack entry name.
            transaction.add(R.id.epg_keyboard_login_main_frame, fragment,
                    fragment.getClass().getName());
        } else {
            transaction.replace(R.id.epg_keyboard_login_main_frame, fragment,
                    fragment.getClass().getName());
        }
        // Every switch, the first included, pushes an entry, so the first fragment alone gives
        // handleKeyEvent a count of 1.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The temporary phone number saved during login is reset to an empty string when the
        // activity goes away.
        LoginPreference.clearPhoneTemp();
    }


    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean ret=true;

        // Only key-down presses are handled here; key-up and other actions go to the base class.
        if (event.getAction()!=KeyEvent.ACTION_DOWN) {
            ret= super.handleKeyEvent(event);
        }
        else
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_BACK:
                    int count=getSupportFragmentManager().getBackStackEntryCount();
                    // The fragment shown in the frame is the top entry; it must be a
                    // BackHandlerFragment, or the cast fails.
                    BackHandlerFragment mCurFragment=(BackHandlerFragment) getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame);

                    // On the phone fragment Back only calls urgeSmsCode; it neither pops nor
                    // finishes.
                    if (mCurFragment instanceof LoginPhoneFragment) {
                        ((LoginPhoneFragment) mCurFragment).urgeSmsCode();
                    } else {
                        // handleBack returning false consumes Back; true falls through to the
                        // pop-or-finish step below.
                        if (mCurFragment instanceof PassLoginFragment
                                && !((PassLoginFragment) mCurFragment).handleBack()) {
                            return true;
                        }
                        // While the T9 expand is showing, Back is consumed and nothing else
                        // happens.
                        if (mCurFragment instanceof ImageCodeLoginFragment
                                && !((ImageCodeLoginFragment) mCurFragment)
                                .isT9ExpandHidden()) {
                            return true;
                        }
                        // Back on this fragment never pops: it finishes the activity when the
                        // expand is hidden, otherwise it just consumes the key.
                        if (mCurFragment instanceof SetPasswordLoginFragment) {
                            if(((SetPasswordLoginFragment) mCurFragment).isExpandHidden()){
                                ActivityUtils.finishWithExitAnimation(this);
                            }
                            return true;
                        }
                        LogUtils.i("EPG/login/LoginActivityByKey","TEST - " + count);
                        // Example: two stacked fragments give count 2, so Back pops one; a single
                        // fragment gives 1 and the activity finishes with its exit animation.
                        if (count > 1) {
                            LogUtils.i("EPG/login/LoginActivityByKey","TEST ---- mCurFragment.updateItem --- onBackPressed");
                            mCurFragment = (BackHandlerFragment) getSupportFragmentManager().findFragmentById(R.id.epg_keyboard_login_main_frame);
                            if (mCurFragment != null) {
                                // The outgoing top fragment is flagged before the pop removes it.
                                mCurFragment.setBack(true);
                                getSupportFragmentManager().popBackStack();
                            }
                        } else {
                            ActivityUtils.finishWithExitAnimation(this);
                        }
                    }
                    // Every Back key-down that reaches here is reported as consumed.
                    ret=true;
                    break;

                default:
                    ret = super.handleKeyEvent(event);
                    break;
            }
        }

        return ret;
    }


    @Override
    protected View getBackgroundContainer() {
        // The same container that loadBackground paints with the downloaded bitmap.
        return findViewById(R.id.epg_keyboard_login_container);
    }

    public com.norlelor.video.lib.share.common.widget.KeyboardDialog createKeyboardDialog(
            CharSequence message, String okText,
            View.OnClickListener okListener, String cancelText,
            View.OnClickListener cancelListener,
            com.norlelor.video.lib.share.common.widget.KeyboardDialog.DialogListener listener,
            boolean cancelable, final boolean longMessage,
            CharSequence title) {
        // Built with mContext, so initParams must already have run.
        final com.norlelor.video.lib.share.common.widget.KeyboardDialog dialog = new com.norlelor.video.lib.share.common.widget.KeyboardDialog(this.mContext);
        dialog.setParams(message, okText, okListener, cancelText,
                cancelListener, listener, cancelable, longMessage, title);
        final TextView contentTextView = dialog.getContentTextView();
        contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A 2-line message, or a call with longMessage true, gets the 91dp height. Any
                // other line count gets 48dp. This is rechecked on every pre-draw, and returning
                // true never blocks the draw.
                if ((contentTextView.getLineCount() != 2) && (!longMessage)) {
                    dialog.setContentHeight((int)LoginActivityByKey.this
                            .mContext.getResources().getDimension(com.norlelor.video.lib.share.R.dimen.dimen_48dp));
                } else {
                    dialog.setContentHeight((int)LoginActivityByKey.this
                            .mContext.getResources().getDimension(com.norlelor.video.lib.share.R.dimen.dimen_91dp));
                }
                return true;
            }
        });
        // 17 is the value of Gravity.CENTER, so the message text is centred both ways.
        dialog.setContentGravity(17);
        return dialog;
    }

    @Override
    public void dismissKeyboardDialog(ConfirmDialog dialog) {
        // Null is ignored, so callers can dismiss a dialog they never created.
        if (dialog != null)
            dialog.dismiss();
    }
}
