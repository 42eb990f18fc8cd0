/*
 * Drives a password-setting screen in a TV login flow, where the user types with on-screen T9 and
 * symbol keyboards and then confirms or skips. Each keyboard reports through one shared listener
 * that forwards typed text, deletes and keyboard switches to the presenter or swaps which keyboard
 * is shown. The presenter is created in onAttach and initialised in onCreate, before onCreateView
 * builds the views, so it must exist by then. The presenter calls back through the
 * SetPasswordLoginView methods to read and write the text, mask or show it, report errors and show
 * a loading overlay. The choice to mask is stored in PasswordDisplaySettings, so it carries over
 * to later visits.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.anim.ViewAnimationHelper;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.CursorTextView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.KeyLoginHost;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.SetPasswordLoginView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginSetPassPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardMark;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardT9;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.local.PasswordDisplaySettings;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class SetPasswordLoginFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, SetPasswordLoginView
{

    /**
     * Set in onCreateView; the view-facing methods check the password field, eye icon and error
     * view for null, so they can run before the layout exists.
     */
    private Button mBtnOK;
    private Button mBtnSkip;
    private KeyLoginHost host;
    private CursorTextView mEtPassword;
    private ImageView mEyeImg;
    private LoginKeyboardT9 mLoginT9;
    private LoginKeyboardMark mLoginMark;
    private LoginKeyboardError mErrorKeyboardId;

    private View mContentView;
    private LinearLayout mLoginKeyboardLoadingId;

    /**
     * Created in onAttach only when the host activity is non-null; later lifecycle methods call it
     * without a null check.
     */
    private LoginSetPassPresenter presenter;

    /**
     * One listener shared by both keyboards: typed text goes to the presenter's appendPassword, a
     * delete request to deletePassword, and the two result callbacks swap between the symbol and
     * T9 keyboards.
     */
    private LoginView loginViewListener = new LoginView()
    {
        @Override
        public void showErrorMessage(String text)
        {
            presenter.appendPassword(text);
        }

        @Override
        public void showLoadingView()
        {
            presenter.deletePassword();
        }

        @Override
        public void hideLoadingView()
        {
        }

        @Override
        public void onLoginSuccess()
        {
            showMarkKeyboard();
        }

        @Override
        public void onLoginFailed()
        {
            // Shows T9 again and focuses its symbol key, then hides the symbol keyboard; INVISIBLE
            // keeps its layout space.
            mLoginT9.setVisibility(View.VISIBLE);
            mLoginT9.setSymbolFocus();
            mLoginMark.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement KeyLoginHost; the
        // null check only skips a null activity.
        host = (KeyLoginHost) activity;
        if (host != null) {
            presenter = new LoginSetPassPresenter(this, getArguments());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments the presenter is neither initialised nor given the source and extra
        // values inherited from the base fragment.
        if (getArguments() != null)
        {
            presenter.init();
            presenter.setAccountInfo(mSource, mExtra);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's layout params come from the container the
        // fragment manager adds it to.
        mContentView = inflater.inflate(R.layout.epg_fragment_setpass_login, null);
        mBtnOK = (Button) mContentView.findViewById(R.id.epg_setpass_btn_ok);
        mBtnSkip = (Button) mContentView.findViewById(R.id.epg_setpass_btn_skip);
        mEtPassword = (CursorTextView) mContentView.findViewById(R.id.epg_setpass_cursor);
        mLoginT9 = (LoginKeyboardT9) mContentView.findViewById(R.id.epg_setpass_t9);
        mLoginMark = (LoginKeyboardMark) mContentView.findViewById(R.id.epg_setpass_mark);
        mEyeImg = (ImageView) mContentView.findViewById(R.id.epg_setpass_eyeimg);
        mErrorKeyboardId = (LoginKeyboardError) mContentView.findViewById(R.id.epg_keyboard_login_error);

        // Runs after the lookups because it applies the stored mask setting to the password field
        // and the eye icon.
        refreshPasswordVisibility();

        mBtnOK.setOnClickListener(this);
        mBtnSkip.setOnClickListener(this);
        mEyeImg.setOnClickListener(this);
        mEyeImg.setOnFocusChangeListener(this);
        mBtnOK.setOnFocusChangeListener(this);
        mBtnSkip.setOnFocusChangeListener(this);
        mLoginT9.setLoginKeyboardListenter(loginViewListener);
        mLoginMark.setLoginKeyboardListenter(loginViewListener);

        mEyeImg.setOnKeyListener(this);
        mBtnOK.setOnKeyListener(this);
        mBtnSkip.setOnKeyListener(this);
        // Pointing a direction at the view itself keeps focus in place on that key; onKey then
        // shakes the view for exactly these directions.
        mEyeImg.setNextFocusRightId(mEyeImg.getId());
        mEyeImg.setNextFocusLeftId(mEyeImg.getId());
        mEyeImg.setNextFocusUpId(mEyeImg.getId());
        mBtnOK.setNextFocusRightId(mBtnOK.getId());
        mBtnOK.setNextFocusLeftId(mBtnOK.getId());
        mBtnSkip.setNextFocusLeftId(mBtnSkip.getId());
        mBtnSkip.setNextFocusRightId(mBtnSkip.getId());
        mBtnSkip.setNextFocusDownId(mBtnSkip.getId());

        // Page event sent each time the view is created, tagged with the inherited source value.
        LoginStatsHelper.getInstance().sendPageEvent("tv_login", "setpswd", true, mSource);

        mLoginT9.setDefaultFocus();

        return mContentView;
    }

    @Override
    public void onClick(View view)
    {
        // The feedback happens before the branch, so it runs for any click, including on unknown
        // ids.
        FocusAnimUtils.checkClick(view);
        int id = view.getId();
        if (id == R.id.epg_setpass_btn_ok)
        {
            presenter.submitPassword();
        }
        else if (id == R.id.epg_setpass_btn_skip)
        {
            // A skip shows the toast and closes the whole activity without submitting the typed
            // text.
            ToastUtils.showToast(getActivity(), "\u606d\u559c\u60a8\u6ce8\u518c\u6210\u529f!", 1);
            finishActivity();
        }
        else if (id == R.id.epg_setpass_eyeimg)
        {
            presenter.togglePasswordVisibility();
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused)
    {
        // Each focus change is animated: a gaining view scales up by 1.1 over a duration of 200, a
        // losing one scales back.
        FocusAnimUtils.zoomOnFocus(view, focused, 1.1F, 200);
        int id = view.getId();

        if (id == R.id.epg_setpass_btn_ok
                && focused)
        {
            // Moving focus onto OK refreshes the T9 keyboard with true; losing focus does nothing
            // here.
            mLoginT9.refreshT9(true);
        }
    }

    public void refreshPasswordVisibility()
    {
        PasswordDisplaySettings passwordUtil = new PasswordDisplaySettings();
        // Reads the stored choice so the field opens masked or plain as it was last left.
        boolean passwordHidden = passwordUtil.isPasswordHidden(mActivity);

        if (mEtPassword != null)
        {
            mEtPassword.setHint("\u8bf7\u8f93\u51658~20\u4f4d\u6570\u5b57\u548c\u5b57\u6bcd");
            // PasswordTransformationMethod masks each character; HideReturnsTransformationMethod
            // shows the text plainly.
            mEtPassword.setTransformationMethod(
                    passwordHidden ? PasswordTransformationMethod.getInstance() :
                            HideReturnsTransformationMethod.getInstance()
            );
            // Starts the field's blinking cursor with an interval of 650.
            mEtPassword.startCursor(650L);
        }

        if (mEyeImg != null)
        {
            mEyeImg.setImageResource(
                    passwordHidden ? R.drawable.epg_login_pass_hide_selector : R.drawable.epg_login_pass_trans_selector
            );
        }
    }

    @Override
    public String getInputText()
    {
        // Returns null, not an empty string, before the view exists, so callers must handle null.
        return mEtPassword != null ? mEtPassword.getText().toString() : null;
    }

    @Override
    public void setInputText(String text)
    {
        if (mEtPassword != null)
        {
            mEtPassword.setText(text);
        }
    }

    public void showMarkKeyboard()
    {
        mLoginMark.setVisibility(View.VISIBLE);
        // Focus moves to the symbol keyboard before T9 is hidden, so focus does not stay on an
        // invisible view.
        mLoginMark.setDefaultFocus();
        mLoginT9.setVisibility(View.INVISIBLE);
    }

    public boolean isExpandHidden()
    {
        // Defaults to true when T9 is not visible; only a visible T9 is asked whether its expanded
        // part is hidden.
        boolean hidden = true;
        if (mLoginT9.getVisibility() == View.VISIBLE) {
            hidden = mLoginT9.isExpandHide();
        }

        if (hidden)
        {
            // The same success toast as the skip button is shown whenever the result is true.
            ToastUtils.showToast(getActivity(), "\u606d\u559c\u60a8\u6ce8\u518c\u6210\u529f!", 1);
        }

        return hidden;
    }

    @Override
    public void finishActivity() {
        if(mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void showPassword()
    {
        if (mEtPassword != null)
        {
            // Sets masking, shows the hide icon and stores hidden = true, so the next
            // refreshPasswordVisibility also masks.
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mEyeImg != null)
        {
            mEyeImg.setImageResource(R.drawable.epg_login_pass_hide_selector);
        }
        new PasswordDisplaySettings().setPasswordHidden(mActivity, true);
    }

    @Override
    public void hidePassword()
    {
        if (mEtPassword != null)
        {
            // Sets plain text, shows the visible icon and stores hidden = false.
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        if (mEyeImg != null)
        {
            mEyeImg.setImageResource(R.drawable.epg_login_pass_trans_selector);
        }
        new PasswordDisplaySettings().setPasswordHidden(mActivity, false);
    }

    @Override
    public TransformationMethod getTransformationMethod()
    {
        return mEtPassword != null ? mEtPassword.getTransformationMethod() : null;
    }

    @Override
    public void setErrorText(String message)
    {
        // A null message changes nothing; an empty one hides the view and still clears its text.
        if ((mErrorKeyboardId != null) && (message != null))
        {
            mErrorKeyboardId.setVisibility(message.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            if (!StringUtils.isEmpty(message))
            {
                // The old text is read before setText, so the comparison sees what is on screen:
                // showing "X" then "X" again shakes, showing "Y" after "X" does not.
                String shownError = mErrorKeyboardId.getText();
                // Shake the error view when the same error is shown again
                if ((!StringUtils.isEmpty(shownError)) && (shownError.equals(message)))
                {
                    ViewAnimationHelper.shakeView(mActivity, mErrorKeyboardId, View.FOCUS_LEFT);
                }
            }
            mErrorKeyboardId.setText(message);
        }
    }

    @Override
    public void hideError()
    {
        // Only a visible error is hidden; the text is kept for the repeat check in setErrorText.
        if (mErrorKeyboardId != null && mErrorKeyboardId.getVisibility() == View.VISIBLE)
        {
            mErrorKeyboardId.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
    {
        // Action 0 is KeyEvent.ACTION_DOWN, so each press shakes once and the key-up is ignored.
        if (keyEvent.getAction() == 0)
        {
            int viewId = view.getId();
            if (viewId == mBtnOK.getId())
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_RIGHT);
                        break;
                }
            }
            else if (viewId == mBtnSkip.getId())
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_DOWN);
                        break;
                }
            }
            else if (viewId == mEyeImg.getId())
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ViewAnimationHelper.shakeView(mActivity, view, View.FOCUS_UP);
                        break;
                }
            }
        }

        // Always false, so the default focus search still runs and, by the self-pointing focus
        // ids, leaves focus where it is.
        return false;
    }

    private LinearLayout getLoadingLayout()
    {
        // The ViewStub is inflated only once and the result cached; a second inflate would fail,
        // because the stub is taken out of the hierarchy after the first.
        if (null == mLoginKeyboardLoadingId)
        {
            // Needs mContentView, so every loading method works only after onCreateView.
            mLoginKeyboardLoadingId = (LinearLayout)((ViewStub)mContentView.findViewById(R.id.epg_login_keyboard_loading_id)).inflate();
            // The inflated layout gets its background and progress text colours here, once, rather
            // than on each show.
            mLoginKeyboardLoadingId.setBackgroundColor(ResourceUtils.getColor2(R.color.login_keyboard_loading_bg_color));
            ((TextView)mLoginKeyboardLoadingId.findViewById(R.id.share_progress_tv)).setTextColor(ResourceUtils.getColor2(R.color.search_nothing_text));
        }
        return mLoginKeyboardLoadingId;
    }

    @Override
    public void hideLoading()
    {
        // GONE, not INVISIBLE, so the hidden overlay takes no layout space; the first call also
        // inflates it.
        getLoadingLayout().setVisibility(View.GONE);
    }

    @Override
    public void showLoading()
    {
        // Brought to the front so the overlay draws above the keyboards and buttons.
        getLoadingLayout().bringToFront();
        getLoadingLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingText(String text)
    {
        // Goes through getLoadingLayout, so setting the text before showLoading still inflates the
        // overlay first.
        TextView loadingTextView = (TextView)getLoadingLayout().findViewById(R.id.share_progress_tv);
        loadingTextView.setText(text);
    }
}
