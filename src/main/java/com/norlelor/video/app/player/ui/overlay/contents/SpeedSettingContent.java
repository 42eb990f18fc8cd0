/*
 * Drives a playback speed row that cycles through four rates. A click marks speed as selected in
 * PlayerSettings and schedules a message with what 100 on handler2 after 500 ms, and it clears the
 * ready flag so further clicks within that delay schedule nothing. When the message arrives, ready
 * is restored, the rate after the current one is computed and reported to the listener as selected
 * and then confirmed with index 1, and refreshRate stores it and rewrites the label. hide resets
 * the state back to 1.0X.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class SpeedSettingContent extends AbsTabContent {

    private final String tag = "Player/Ui/SpeedSettingContent@" + Integer.toHexString(hashCode());
    private String title;
    private Context mContext;
    private CacheStore mHost;
    private RelativeLayout layout;
    private ImageView iconView;
    private TextView textView;
    private ItemListener itemListener;
    /**
     * This holds the current rate in percent; it starts at 100 and hide sets it back to 100.
     */
    private int rate = 100;
    /**
     * ready is true while no delayed rate change is waiting.
     */
    private boolean ready = true;
    private boolean available = true;

    /**
     * rates and rateLabels are parallel arrays, so rateLabels[i] is the label for rates[i].
     */
    private int[] rates = {100, 125, 150, 200};
    private String[] rateLabels = {"1.0X", "1.25X", "1.5X", "2.0X"};

    /**
     * The method finds the rate's index and returns the following rate, wrapping from the last to
     * the first; it returns -1 when the value is not in the array. For example, 150 is at index 2,
     * which gives 200; 200 is at index 3, which wraps to 100; 110 gives -1.
     */
    private int getNextRate(int value) {
        int curIndex = -1;
        for (int i = 0; i < rates.length; i++) {
            if (value == rates[i]) {
                curIndex = i;
                break;
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getNextRate:" + curIndex);
        }

        int nextValue = -1;
        if (curIndex >= 0 && curIndex < rates.length - 1) {
            nextValue = rates[curIndex + 1];
        } else if (curIndex == (rates.length - 1)) {
            nextValue = rates[0];
        }
        return nextValue;
    }

    /**
     * The method uses the same linear search but returns the index itself, or -1 when the value is
     * absent.
     */
    private int indexOfRate(int value) {
        int curIndex = -1;
        for (int i = 0; i < rates.length; i++) {
            if (value == rates[i]) {
                curIndex = i;
                break;
            }
        }
        return curIndex;
    }

    public SpeedSettingContent(Context context, ViewLayoutConfig dimensions, String title) {
        super(context, dimensions);
        this.title = title;
        mContext = context;
        // The context must implement CacheStore, or this cast throws.
        mHost = (CacheStore) context;
    }

    public View bindView(View parent) {
        int iconSize = (int) mContext.getResources().getDimension(R.dimen.dimen_24dp);
        // Views and listeners are bound only on the first call; later calls return the same
        // layout.
        if (layout == null) {
            layout = (RelativeLayout) parent.findViewById(R.id.rl_speed_layout);
            layout.setVisibility(View.VISIBLE);
            textView = (TextView) parent.findViewById(R.id.tv_speed);
            iconView = (ImageView) parent.findViewById(R.id.iv_speed);

            layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasfocus) {
                    if (hasfocus) {
                        FocusUtils.applyFocus(v);
                    } else {
                        FocusUtils.clearFocus(v);
                    }
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogUtils.mIsDebug)
                        LogUtils.d(tag,
                                "onClick()" + itemListener);
                    if (itemListener == null) {
                        return;
                    }

                    // The flag is set on every click that has a listener, including clicks that
                    // the pending delay causes to be skipped.
                    PlayerSettings.setSpeedSelected(true);
                    // Debounce clicks: the rate change is applied after a short delay
                    if (handler2 != null && ready) {
                        // Because ready is cleared before the send, any further clicks inside the
                        // 500 ms window schedule nothing, so three quick clicks advance the rate
                        // by only one step.
                        ready = false;
                        handler2.sendEmptyMessageDelayed(100, 500);
                    }

                }
            });
        }
        return layout;
    }

    /**
     * A Handler built with no arguments attaches to the Looper of the thread that constructs it,
     * and this field initializer runs during construction, so the object must be created on a
     * thread that has a Looper.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "handleMessage( " + msg.what + " )");
            }
            switch (msg.what) {
                case 100:
                    // ready is restored first so that the next click can schedule a change even
                    // when no listener is set.
                    ready = true;

                    if (itemListener != null) {
                        // The next rate is computed from the last stored rate; for example, 125
                        // gives 150, which refreshRate then shows as 1.5X.
                        int targetValue = getNextRate(rate);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(tag, "getNextRate:" + targetValue);
                        }
                        itemListener.onItemSelected(Integer.valueOf(targetValue),
                                1);
                        itemListener.onItemConfirmed(
                                targetValue, 1);
                        // Storing the target in rate makes the following message advance from this
                        // new value.
                        refreshRate(true, targetValue);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public Object getContentData() {
        return getChoices();
    }

    public void setSelection(Object o) {
        // The argument is cast to Boolean and unboxed, and updateSwitch only logs the value.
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
        layout.setVisibility(View.GONE);
        // hide restores ready and the 1.0X rate, so the next cycle starts again from 125.
        ready = true;
        rate = 100;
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
        updateSwitch(value.booleanValue());
    }

    public void updateSwitch(boolean availableSpeed) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "updateDolbySwitch( " + availableSpeed + " )");
        }
    }

    public void refreshRate(boolean available, int r) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "refresh rate:" + r);
        }
        rate = r;

        if (textView != null) {
            // The label is looked up through the parallel arrays; for example, 200 is at index 3,
            // which gives 2.0X. The text is the player_rate string followed by a space and the
            // label.
            String targetText = rateLabels[indexOfRate(rate)];
            textView.setText(mContext.getResources().getString(R.string.player_rate) + " "
                    + targetText);
            // isShown is false when the layout or any of its ancestors is not visible; this call
            // makes only the layout itself visible.
            if (!layout.isShown()) {
                layout.setVisibility(View.VISIBLE);
            }
        }

        // The icon's visibility is re-read from PlayerSettings on every refresh.
        updateIconVisibility();
    }

    private void updateIconVisibility() {
        if (PlayerSettings.isSpeedIconHidden()) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
    }

}
