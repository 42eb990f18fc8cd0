/*
 * Drives one toggle row that lives inside a parent layout rather than owning a layout of its own.
 * The first initDolbyView call finds the row, text and icon views and installs focus and click
 * listeners; every call repaints the text color and the leading check icon. The checked state
 * comes from whether the video's current bit stream has audio type 1, except in updateSwitch,
 * which takes an explicit flag. getView and getFocusableView return the found row, which is null
 * until initDolbyView has run.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.cache.CacheStore;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.widget.anim.FocusUtils;

import java.util.List;

public class DolbySwitchContent extends AbsTabContent {
    private RelativeLayout dolbyLayout;
    private TextView dolbyText;
    private ImageView dolbyIcon;
    private final String logTag = ("Player/Ui/DolbySwitchContent@" + Integer.toHexString(hashCode()));

    private String title;
    protected IVideo video;
    private CacheStore activity;
    private Context context;

    /**
     * The context must also implement CacheStore, or the cast throws.
     */
    public DolbySwitchContent(Context context, ViewLayoutConfig layoutConfig, String title, IVideo video) {
        super(context, layoutConfig);
        this.title = title;
        this.context = context;
        this.activity = (CacheStore) this.context;
        this.video = video;
    }

    @Override
    public Object getContentData() {
        return getSwitchStates();
    }

    @Override
    public void setSelection(Object selection) {
        // A null selection fails when it is unboxed for updateSwitch.
        setSwitchState((Boolean) selection);
    }

    /**
     * Views are looked up only while dolbyLayout is null, so the first parent passed in wins and
     * later calls only repaint. The parent must contain rl_dolby_layout, tv_dolby and iv_dolby.
     */
    public View initDolbyView(View dolbyParent) {
        // setCompoundDrawables uses the drawable's own bounds, so every icon is given explicit
        // 24dp bounds before it is set.
        final int itemSize = (int) context.getResources().getDimension(R.dimen.dimen_24dp);
        if (dolbyLayout == null) {
            dolbyLayout = (RelativeLayout) dolbyParent.findViewById(
                    R.id.rl_dolby_layout);
            dolbyText = (TextView) dolbyParent
                    .findViewById(R.id.tv_dolby);
            dolbyLayout.setVisibility(View.VISIBLE);
            dolbyIcon = (ImageView) dolbyParent
                    .findViewById(R.id.iv_dolby);
            dolbyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The state is read fresh from the video on each focus change, so the row
                    // follows bit stream switches without rebinding.
                    boolean selected = false;
                    if (video != null && video.getCurrentBitStream() != null) {
                        selected = video.getCurrentBitStream().getAudioType() == 1;
                    }
                    int textColor = unselectedTextColor;
                    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_uncheck);
                    if (hasFocus) {
                        FocusUtils.zoomIn(v, 1.1f);
                        textColor = focusedTextColor;
                        if (selected) {
                            iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_check_focus);
                        }
                    } else {
                        FocusUtils.zoomOut(v, 1.1f);

                        if (selected) {
                            textColor = selectedTextColor;
                            iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_check);

                        }
                    }
                    dolbyText.setTextColor(textColor);
                    iconDrawable.setBounds(0, 0, itemSize, itemSize);
                    dolbyText.setCompoundDrawables(iconDrawable, null, null, null);
                }
            });
            dolbyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "onClick()" + itemListener);
                    }
                    // A click reports the toggled state, onItemSelected first and then
                    // onItemClicked: (false, 1) when the row is currently checked, and (true, 0)
                    // when it is not. With no item listener the click is ignored.
                    if (itemListener != null) {
                        boolean selected = false;
                        if (video != null && video.getCurrentBitStream() != null) {
                            selected = video.getCurrentBitStream().getAudioType() == 1;
                        }
                        if (selected) {
                            itemListener.onItemSelected(false, 1);
                            itemListener.onItemClicked(false,
                                    1);
                        } else {
                            itemListener.onItemSelected(true,
                                    0);
                            itemListener.onItemClicked(true,
                                    0);
                        }
                    }
                }
            });
        }
        // When checked, the row uses the selected color and check icon, or the focused color and
        // focused check icon while it holds focus. When unchecked, it uses the unselected color
        // and the uncheck icon.
        boolean selected = false;
        if (video != null && video.getCurrentBitStream() != null) {
            selected = video.getCurrentBitStream().getAudioType() == 1;
        }
        int textColor = unselectedTextColor;
        Drawable iconDrawable = null;
        if (selected) {
            textColor = selectedTextColor;
            if (dolbyLayout.hasFocus()) {
                textColor = focusedTextColor;
                iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_check_focus);
            } else {
                iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_check);

            }
        } else {
            iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_uncheck);
            dolbyText.setCompoundDrawables(iconDrawable, null, null, null);
        }

        dolbyText.setTextColor(textColor);
        iconDrawable.setBounds(0, 0, itemSize, itemSize);
        dolbyText.setCompoundDrawables(iconDrawable, null, null, null);
        return dolbyLayout;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return dolbyLayout;
    }

    @Override
    public View getFocusableView() {
        return dolbyLayout;
    }

    /**
     * Always null here, so getContentData yields null.
     */
    public List<Boolean> getSwitchStates() {
        return null;
    }

    public void setSwitchState(Boolean state) {
        updateSwitch(state);
    }

    private OverlayContent.ItemListener itemListener;

    @Override
    public void setItemListener(OverlayContent.ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Applies the same painting as the end of initDolbyView, but driven by the flag instead of the
     * bit stream. It does nothing before initDolbyView has found the views.
     */
    public void updateSwitch(boolean show) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateDolbySwitch( " + show + " )");
        }
        if (this.dolbyLayout != null && this.dolbyText != null) {
            final int itemSize = (int) context.getResources().getDimension(R.dimen.dimen_24dp);
            int textColor = unselectedTextColor;
            Drawable iconDrawable = null;
            if (show) {
                textColor = selectedTextColor;
                if (dolbyLayout.hasFocus()) {
                    textColor = focusedTextColor;
                    iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_check_focus);
                } else {
                    iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_check);

                }
            } else {
                iconDrawable = context.getResources().getDrawable(R.drawable.player_ic_uncheck);
                dolbyText.setCompoundDrawables(iconDrawable, null, null, null);
            }

            dolbyText.setTextColor(textColor);
            iconDrawable.setBounds(0, 0, itemSize, itemSize);
            dolbyText.setCompoundDrawables(iconDrawable, null, null, null);
        }
    }

    @Override
    public void show() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onShow");
        }
        super.show();
    }

    @Override
    public void hide(boolean animate) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onHide");
        }
    }

}
