/*
 * Shows a two-choice mode picker: a left tile and a right tile, each paired with an avatar frame
 * and tip text. The current mode arrives through the fragment arguments; "right" preselects and
 * focuses the right tile, and any other value picks the left tile. A focus change zooms the tile
 * and its avatar and swaps the avatar image and tip colour. A click reports the chosen side to a
 * ModeSelectListener and dismisses the dialog. While it is shown the dialog listens to home
 * lifecycle events, so destruction of the home screen dismisses it, and it unregisters on dismiss.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.lifecycle.HomeLifecycleListener;
import com.norlelor.video.app.epg.home.lifecycle.LifecycleManager;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;

/**
 * 选择模式
 */

public class PickModeDialog extends BaseDialog implements View.OnClickListener, HomeLifecycleListener {

    /**
     * Bundle key through which newInstance passes the current mode, so the value lives in the
     * fragment arguments rather than in a field.
     */
    private static final String ARGS_CURRENT_MODE = "args_current_mode";
    private              TextView          modeLeftView;
    private              TextView          modeRightView;
    private              TextView          leftTipsView;
    private              TextView          rightTipsView;
    private              ImageView         childAvatarView;
    private              ImageView         majorAvatarView;
    private              ImageView         leftSelectedIcon;
    private              ImageView         rightSelectedIcon;
    private              View              majorAvatarFrame;
    private              View              childAvatarFrame;
    private              ModeSelectListener modeSelectListener;
    /**
     * Defaults to "left"; only the exact value "right" selects the right side.
     */
    private              String            currentMode = "left";
    private Handler handler = new Handler(Looper.getMainLooper());

    public static PickModeDialog newInstance(String currentMode) {
        PickModeDialog dialog = new PickModeDialog();

        final Bundle bundle = new Bundle();
        bundle.putString(ARGS_CURRENT_MODE, currentMode);

        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering first stops lifecycle callbacks from reaching a dismissing dialog; the
        // focus listeners are cleared after super so the tiles drop their references to this
        // dialog.
        LifecycleManager.getInstance().removeListener(this);
        super.onDismiss(dialog);
        modeLeftView.setOnFocusChangeListener(null);
        modeRightView.setOnFocusChangeListener(null);
    }

    @Override
    protected void initViews(View rootView) {
        // The arguments must be read before bindViews, which uses currentMode to choose the
        // visible selected icon and the focused tile.
        readArguments();
        bindViews();
        bindListeners();
        // Registered here and removed in onDismiss, so the registration lasts from view creation
        // until dismissal.
        LifecycleManager.getInstance().addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.epg_dialog_pick_mode;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            currentMode = args.getString(ARGS_CURRENT_MODE);
        }

        if (TextUtils.isEmpty(currentMode)) {
            // Missing arguments or a null or empty value fall back to the left mode.
            currentMode = "left";
        }
    }

    private void bindListeners() {
        modeLeftView.setOnClickListener(this);
        modeRightView.setOnClickListener(this);
        // Each focus listener zooms its tile and the matching avatar frame by 1.1 and switches the
        // avatar to its pressed image and the tip text to the highlight colour; losing focus
        // reverses both.
        modeLeftView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusAnimUtils.zoomOnFocus(v, hasFocus, 1.1f, 200);
                FocusAnimUtils.zoomOnFocus(majorAvatarFrame, hasFocus, 1.1f, 200);
                if(hasFocus) {
                    majorAvatarView.setImageDrawable(majorAvatarView.getResources().getDrawable(R.drawable.epg_major_avator_press));
                    leftTipsView.setTextColor(leftTipsView.getContext().getResources().getColor(R.color.msg_dialog_text));
                }else{
                    majorAvatarView.setImageDrawable(majorAvatarView.getResources().getDrawable(R.drawable.epg_major_avator_normal));
                    leftTipsView.setTextColor(leftTipsView.getContext().getResources().getColor(R.color.color_light_grey));
                }
            }
        });
        modeRightView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusAnimUtils.zoomOnFocus(v, hasFocus, 1.1f, 200);
                FocusAnimUtils.zoomOnFocus(childAvatarFrame, hasFocus, 1.1f, 200);
                if(hasFocus) {
                    childAvatarView.setImageDrawable(majorAvatarView.getResources().getDrawable(R.drawable.epg_child_avator_press));
                    rightTipsView.setTextColor(leftTipsView.getContext().getResources().getColor(R.color.msg_dialog_text));
                }else{
                    childAvatarView.setImageDrawable(majorAvatarView.getResources().getDrawable(R.drawable.epg_child_avator_normal));
                    rightTipsView.setTextColor(leftTipsView.getContext().getResources().getColor(R.color.color_light_grey));
                }
            }
        });

        // The requestFocus in bindViews ran before these listeners existed, so this posted call
        // applies the focused look to the preselected tile once the current main-thread work
        // finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if("right".equals(currentMode)) {
                    modeRightView.getOnFocusChangeListener().onFocusChange(modeRightView, true);
                }else {
                    modeLeftView.getOnFocusChangeListener().onFocusChange(modeLeftView, true);
                }
            }
        });

    }
    private void bindViews() {
        this.modeLeftView = (TextView) rootView.findViewById(R.id.tv_left_mode);
        this.modeRightView = (TextView) rootView.findViewById(R.id.tv_right_mode);
        this.leftTipsView = (TextView) rootView.findViewById(R.id.tv_left_tips);
        this.rightTipsView = (TextView) rootView.findViewById(R.id.tv_right_tips);

        this.childAvatarView = (ImageView) rootView.findViewById(R.id.iv_child_avator);
        this.majorAvatarView = (ImageView) rootView.findViewById(R.id.iv_major_avator);
        this.leftSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_left_selected_icon);
        this.rightSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_right_selected_icon);

        this.majorAvatarFrame = this.findChildView(R.id.fl_major_avator);
        this.childAvatarFrame = this.findChildView(R.id.fl_child_avator);

        final TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        title.setTypeface(FontManager.getInstance().getTypeface());

        this.modeLeftView.setFocusableInTouchMode(true);
        this.modeRightView.setFocusable(true);
        this.modeRightView.setFocusableInTouchMode(true);

        // Only one selected icon is made visible here; the other keeps the visibility set in its
        // layout.
        if ("right".equals(currentMode)) {
            rightSelectedIcon.setVisibility(View.VISIBLE);
            modeRightView.requestFocus();
        } else {
            leftSelectedIcon.setVisibility(View.VISIBLE);
            modeLeftView.requestFocus();
        }
    }

    public interface ModeSelectListener {

        void onLeftModeClick(View view);

        void onRightModeClick(View view);
    }

    public void setModeSelectListener(ModeSelectListener modeSelectListener) {
        this.modeSelectListener = modeSelectListener;
    }

    /**
     * The listener is called before dismiss, and a click on any other view only dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.tv_left_mode) {
            if (modeSelectListener != null) {
                modeSelectListener.onLeftModeClick(v);
            }
        } else if (viewId == R.id.tv_right_mode) {
            if (modeSelectListener != null) {
                modeSelectListener.onRightModeClick(v);
            }
        }

        dismiss();
    }

    /**
     * Resume, pause, background and stop leave the dialog as it is.
     */
    @Override
    public void onHomeResume() {

    }

    @Override
    public void onHomePause() {

    }

    /**
     * Destruction of the home screen closes the dialog, and dismiss leads to onDismiss, which
     * removes this listener.
     */
    @Override
    public void onHomeDestroy() {
        dismiss();
    }

    @Override
    public void onHomeBackground() {

    }

    @Override
    public void onHomeStop() {

    }
}
