/*
 * Drives a single-movie loop toggle row that binds to views already inside a parent layout instead
 * of inflating its own. bindView wires everything exactly once: it reads the persisted loop state
 * from PlayerSettings, applies the unfocused style, and attaches the focus and click listeners. A
 * click flips the local flag, writes it to PlayerSettings, restyles the row, and reports the new
 * value to the listener as a Boolean with index 0. The styling reads PlayerSettings rather than
 * the local flag, so the persisted value decides the icon and the color. getView, getFocusableView
 * and hide all use the bound layout, so bindView must run before them.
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
import com.norlelor.video.app.player.config.PlayerSettings;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.widget.util.FocusUtils;

import java.util.List;

public class SingleMovieLoopContent extends AbsTabContent {
    private final String tag = "Player/Ui/SingleMovieLoopContent@" + Integer.toHexString(hashCode());
    private String title;
    private Context context;
    private CacheStore host;
    private RelativeLayout layout;
    private TextView textView;
    private ItemListener itemListener;
    private ImageView iconView;
    /**
     * This is the local copy of the loop state; bindView seeds it from PlayerSettings and each
     * click inverts it.
     */
    private boolean loopEnabled = false;

    public SingleMovieLoopContent(Context context, ViewLayoutConfig dimensions, String title) {
        super(context, dimensions);
        this.title = title;
        this.context = context;
        // The context must implement CacheStore, or this cast fails.
        host = (CacheStore) context;
    }

    public View bindView(View parent) {
        // Binding happens only once, so later calls return the first layout even when they pass a
        // different parent.
        if (layout == null) {
            layout = (RelativeLayout) parent.findViewById(R.id.rl_single_movie_loop_layout);
            layout.setVisibility(View.VISIBLE);

            textView = (TextView) parent.findViewById(R.id.tv_single_movie_loop);
            iconView = (ImageView) parent.findViewById(R.id.iv_single_movie_loop);

            loopEnabled = PlayerSettings.isSingleMovieLoop();
            // With a null view the false argument is used as it is, which gives the unfocused
            // style on first bind.
            updateFocusStyle(null, false);

            layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasfocus) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(tag, "SingleMovieLoopLayout hasfocus:"
                                + hasfocus);
                    }
                    updateFocusStyle(v, hasfocus);
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogUtils.mIsDebug)
                        LogUtils.d(tag,
                                "onClick()" + itemListener);
                    // A click with no listener set does nothing: the toggle is not flipped and
                    // nothing is saved.
                    if (itemListener == null || itemListener == null) {
                        return;
                    }

                    if (LogUtils.mIsDebug) {
                        LogUtils.d(tag,
                                    "mSingleMovieLoopLayout click:");
                    }

                    toggleLoop();

                    // Passing the real view means its actual focus state decides the style, not
                    // the true argument.
                    updateFocusStyle(v, true);
                    // The value sent is the state after toggling; for example, when the loop was
                    // off, a click sends true.
                    itemListener.onItemSelected(new Boolean(
                            loopEnabled), 0);
                }
            });
        }
        return layout;
    }

    public Object getContentData() {
        return getChoices();
    }

    public void setSelection(Object o) {
        applySelection((Boolean) o);
    }

    @Override
    public void show() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onShow");
        }
        super.show();
    }

    @Override
    public void hide(boolean immediately) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onHide");
        }
        // The immediately flag is not read, and the layout must already be bound.
        layout.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public View getFocusableView() {
        return layout;
    }


    public List<Boolean> getChoices() {
        return null;
    }

    public void applySelection(Boolean value) {
        // A null value throws on unboxing; updateLoopSwitch only logs the value it receives.
        updateLoopSwitch(value.booleanValue());
    }

    public void updateLoopSwitch(boolean availableLoop) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "updateSingleMovieLoopSwitch( " + availableLoop + " )");
        }
    }

    private void toggleLoop() {
        loopEnabled = !loopEnabled;
        // Each toggle saves the new state and then resets the loop dirty flag to false.
        PlayerSettings.setSingleMovieLoop(loopEnabled);
        PlayerSettings.setLoopDirty(false);
    }

    public void updateFocusStyle(View view, boolean hasFocus) {
        int iconSize = (int) this.context.getResources().getDimension(
                R.dimen.dimen_24dp);
        // The icon's visibility is recomputed from PlayerSettings on every style update.
        if (PlayerSettings.isLoopIconShown()) {
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
        }

        boolean isSingleMovieLoop = PlayerSettings.isSingleMovieLoop();
        Drawable img = context.getResources().getDrawable(R.drawable.player_ic_uncheck);
        int textColor;
        // When a view is given, its own hasFocus result overrides the hasFocus argument.
        if (view != null) {
            if (view.hasFocus()) {
                hasFocus = true;
            } else {
                hasFocus = false;
            }
        }

        // The four cases are: focused with loop on uses the unselected color and the focused check
        // icon; focused with loop off uses the focused color and the uncheck icon; unfocused with
        // loop on uses the selected color and the check icon; unfocused with loop off uses the
        // unselected color and the uncheck icon.
        if (hasFocus) {
            if (view != null) {
                FocusUtils.applyFocus(view);
            }
            if (isSingleMovieLoop) {
                textColor = unselectedTextColor;
                img = context.getResources().getDrawable(R.drawable.player_ic_check_focus);
            } else {
                textColor = focusedTextColor;
            }
        } else {
            if (view != null) {
                FocusUtils.clearFocus(view);
            }
            if (isSingleMovieLoop) {
                textColor = selectedTextColor;
                img = context.getResources().getDrawable(R.drawable.player_ic_check);
            } else {
                textColor = unselectedTextColor;
            }
        }

        textView.setTextColor(textColor);
        // setCompoundDrawables draws at the drawable's bounds, so the icon is sized here to a 24dp
        // square.
        img.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(img, null, null, null);
    }
}
