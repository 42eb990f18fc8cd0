/*
 * Shows an AI-watch menu with three icon buttons (play/pause, jump to detail, dislike) and
 * forwards Enter or D-pad center presses on them to an OnMenuTagSelectedListener as
 * MenuTabSelectedType values. The constructor inflates the views and attaches the focus and key
 * listeners. show picks which button receives focus and hides the detail button's parent when the
 * video has no feature-movie data. playState switches the play button between its pause and play
 * looks: the key listener and show(PAUSE) set it, and hide resets it.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchMenuView.MenuTabSelectedType;
import com.norlelor.video.app.player.ui.overlay.OnMenuTagSelectedListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.widget.util.FocusUtils;

public class AIWatchMenuContent extends RelativeLayout {
    private final String tag = "Player/Ui/AIWatchMenuContent";
    private Context context;

    private ImageView playIcon;
    private ImageView jumpDetailIcon;
    private ImageView dislikeIcon;

    private TextView playText;

    /**
     * Only moves from 0 to 1 inside this class; hide is the one place that sets it back to 0.
     */
    private int playState = 0; //0:当前选中项是“暂停” 1: 当前选中项是“播放” 

    private OnMenuTagSelectedListener menuTagListener;

    /**
     * Shared by all three buttons; zoomIn and zoomOut use the same 1.1 factor, so losing focus
     * undoes the scale applied on gaining it.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                FocusUtils.zoomIn(v, 1.1f);
            } else {
                FocusUtils.zoomOut(v, 1.1f);
            }
        }
    };

    private View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            LogUtils.d(tag, "onClick ===========" + v);

            FocusUtils.zoomIn(v, 1.1f);
        }
    };

    /**
     * Reacts only to ACTION_DOWN of Enter or D-pad center, and always returns false, so the key
     * still goes on to the view's default handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, ">> mKeyEventListener.onKey, v=" + v + ", event=" + event);
            }
            if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    int id = v.getId();
                    if (id == playIcon.getId()) {//单独处理当前选中的是“暂停”项，其他按钮操作一致

                        // The first press reports PAUSE and switches the button to its play look.
                        // Later presses find playState at 1 and report PLAY without changing the
                        // look, so every further press reports PLAY until hide resets the state.
                        if (playState == 0) {//当前选中项是“暂停”，则把当前按钮样式改为“播放”
                            playState = 1;
                            playIcon.setImageResource(R.drawable.player_aiwatch_menucontent_play_bg);
                            playText.setText(getResources().getString(R.string.aiwatch_menupanel_play));

                            // menuTagListener is called without a null check, so
                            // setMenuTagSelectListener must be called before any of these keys
                            // arrive.
                            menuTagListener.onMenuTagSelected(MenuTabSelectedType.PAUSE);

                        } else {//当前选中项是“播放”

                            menuTagListener.onMenuTagSelected(MenuTabSelectedType.PLAY);
                        }
                    } else if (id == jumpDetailIcon.getId()) {

                        menuTagListener.onMenuTagSelected(MenuTabSelectedType.JUMPDETAIL);
                    } else if (id == dislikeIcon.getId()) {

                        menuTagListener.onMenuTagSelected(MenuTabSelectedType.DISLIKE);
                    }
                }
            }

            return false;
        }
    };

    /**
     * Everything is inflated in the constructor, so the icon fields are set before show, hide or
     * any key event can use them.
     */
    public AIWatchMenuContent(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        this.removeAllViews();
        // Inflated with a null root, so the XML root's layout params are dropped; addView below
        // gives it this RelativeLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.player_aiwatch_menucontent, null);

        playIcon = (ImageView) view.findViewById(R.id.iv_aiwatch_play);
        playText = (TextView) view.findViewById(R.id.tv_play);
        jumpDetailIcon = (ImageView) view.findViewById(R.id.iv_aiwatch_jumpdetail);
        dislikeIcon = (ImageView) view.findViewById(R.id.iv_aiwatch_dislike);

        addView(view);

        setFocusListeners(focusListener);
        setKeyListeners(keyListener);
    }

    /**
     * Made focusable first, because requestFocus does nothing on a view that can't take focus.
     */
    public void setFocus(View view) {
        view.setFocusable(true);
        view.requestFocus();
    }

    public void setMenuTagSelectListener(OnMenuTagSelectedListener listener) {
        menuTagListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(tag, "dispatchKeyEvent(" + event + ")");
        // Handles every action except UP, so held keys repeat the edge animation; the event is
        // still passed to super afterwards, so normal focus movement happens too.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            View focus = findFocus();
            // edge animation when focus is on the first or last item
            switch (event.getKeyCode()) {
                // playIcon is treated as the left edge of the row and dislikeIcon as the right
                // edge; pressing toward the outside at either one plays the edge bounce.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (focus != null && focus.getId() == playIcon.getId()) {
                        FocusAnimUtils.startEdgeAnimation(context, focus, View.FOCUS_LEFT, 500, 3.0f, 4.0f);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focus != null && focus.getId() == dislikeIcon.getId()) {
                        FocusAnimUtils.startEdgeAnimation(context, focus, View.FOCUS_RIGHT, 500, 3.0f, 4.0f);
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void setFocusListeners(View.OnFocusChangeListener listener) {
        playIcon.setOnFocusChangeListener(listener);
        jumpDetailIcon.setOnFocusChangeListener(listener);
        dislikeIcon.setOnFocusChangeListener(listener);
    }

    private void setKeyListeners(View.OnKeyListener listener) {
        playIcon.setOnKeyListener(listener);
        jumpDetailIcon.setOnKeyListener(listener);
        dislikeIcon.setOnKeyListener(listener);
    }

    public void show(MenuTabSelectedType selectedType, IVideo iVideo) {
        setVisibility(View.VISIBLE);

        // The value is cast to EPGData; when it is missing, the detail button's container is gone
        // and can't be focused or pressed.
        EPGData epgData = (EPGData) iVideo.getValue("aiwatch_feature_movie");
        if (epgData == null) {
            ((View) jumpDetailIcon.getParent()).setVisibility(View.GONE);
        } else {
            ((View) jumpDetailIcon.getParent()).setVisibility(View.VISIBLE);
        }

        LogUtils.d(tag, "show() mSelectedType=" + selectedType);

        // PLAY only moves focus and leaves playState as it is; PAUSE also switches the button to
        // its play look, as the key listener does.
        switch (selectedType) {

            case PLAY:
                setFocus(playIcon);
                break;
            case PAUSE:
                playState = 1;//当前选中项为"暂停"时，把“暂停”按钮改为了“播放”按钮，所以playState应设为1

                playIcon.setImageResource(R.drawable.player_aiwatch_menucontent_play_bg);
                playText.setText(getResources().getString(R.string.aiwatch_menupanel_play));

                setFocus(playIcon);
                break;
            case JUMPDETAIL:
                setFocus(jumpDetailIcon);
                break;
            case DISLIKE:
                setFocus(dislikeIcon);
                break;
        }
    }

    /**
     * Restores state 0 and the pause look, so the next show starts from pause unless it is passed
     * PAUSE.
     */
    public void hide() {
        LogUtils.d(tag, "hide()");

        playState = 0;
        playIcon.setImageResource(R.drawable.player_aiwatch_menucontent_pause_bg);
        playText.setText(getResources().getString(R.string.aiwatch_menupanel_pause));
        setVisibility(View.GONE);
    }
}
