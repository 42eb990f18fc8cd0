/*
 * Base for full-screen, untitled dialog fragments. Subclasses supply a layout id and bind their
 * views in initViews, while the base inflates the layout, sizes the window, stops outside touches
 * from dismissing the dialog, and forwards dismiss and cancel events to optional listeners. It
 * also installs itself as the dialog's key listener and shakes the focused view when a directional
 * key leaves focus where it was. The calls run in this order: onCreate sets the style,
 * onCreateView inflates the layout and calls initViews, and onStart adjusts the window and hooks
 * up the key listener.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public abstract class BaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Assigned in onCreateView before initViews runs; findChildView relies on it and would throw
     * if called earlier.
     */
    protected View       rootView;
    private   DialogInterface.OnDismissListener dismissListener;
    private   DialogInterface.OnCancelListener          cancelListener;
    /**
     * The view that had focus at the last directional ACTION_DOWN. It is compared with the current
     * focus to tell that a key press did not move focus.
     */
    private View  lastFocusedView = null;

    public View findChildView(int id) {
        return rootView.findViewById(id);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置style
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.DialogAnim;
        // setStyle must run before DialogFragment creates the dialog, which happens after
        // onCreate, so it belongs here.
        setStyle(style, theme);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.d("BaseDialog", "onDismiss");
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            // The dismiss listener fires once and is then cleared, while the cancel listener stays
            // set.
            dismissListener = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.d("BaseDialog", "onCancel");
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window;
        // When there is no dialog, the host activity's window is adjusted instead and no key
        // listener is installed.
        if (getDialog() != null) {
            window = getDialog().getWindow();
            getDialog().setOnKeyListener(this);
        } else {
            window = getActivity().getWindow();
        }

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // The window fills the screen with a transparent background and a 0.9 dim, so only the
            // inflated layout draws visible dialog content.
            window.setDimAmount(0.9f);
            window.setBackgroundDrawableResource(android.R.color.transparent);

        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);//触摸屏幕对话框不会自动消失
        setCancelable(true);//返回键可以取消

        initViews(rootView);

        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    /**
     * The key listener runs before the dialog passes the key to its views, so on ACTION_DOWN the
     * focus has not moved yet. Trace: the first DOWN on view A stores A; if focus then moves to B,
     * the UP sees B rather than A and only resets the field. If focus cannot leave A, a repeated
     * DOWN or the UP still sees A and shakes it. Returning false leaves normal focus navigation in
     * place.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int keyCode;
        if (getDialog() != null) {
            final View currentFocusView = getDialog().getCurrentFocus();
            keyCode = keyEvent.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        if(lastFocusedView == null || lastFocusedView != currentFocusView){
                            lastFocusedView = currentFocusView;
                        }else{
                            FocusAnimUtils.shakeHorizontal(currentFocusView, 500L);
                        }
                    } else if(keyEvent.getAction()==KeyEvent.ACTION_UP){
                        if(currentFocusView != null && lastFocusedView == currentFocusView){
                            FocusAnimUtils.shakeHorizontal(currentFocusView, 500L);
                        }
                        lastFocusedView = null;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        if(lastFocusedView == null || lastFocusedView != currentFocusView){
                            lastFocusedView = currentFocusView;
                        }else{
                            FocusAnimUtils.shakeVertical(currentFocusView, 500L);
                        }
                    } else if(keyEvent.getAction()==KeyEvent.ACTION_UP){
                        if(currentFocusView != null && lastFocusedView == currentFocusView){
                            FocusAnimUtils.shakeVertical(currentFocusView, 500L);
                        }
                        lastFocusedView = null;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
