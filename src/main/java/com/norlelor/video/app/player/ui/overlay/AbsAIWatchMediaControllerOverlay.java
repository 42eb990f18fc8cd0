/*
 * Base for the AI watch overlay that extends AbsMediaController and answers its seek, volume,
 * brightness, top-and-bottom and overflow callbacks with empty bodies, so a subclass implements
 * only the calls this mode uses. Its three constructors pass straight to the parent.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.app.player.ui.widget.views.SeekBarWidget.SeekbarListener;

public abstract class AbsAIWatchMediaControllerOverlay extends AbsMediaController
{
    public AbsAIWatchMediaControllerOverlay(Context context)
    {
        super(context);
    }

    public AbsAIWatchMediaControllerOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AbsAIWatchMediaControllerOverlay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSeekBegin(View seekBar, int seekToMs)
    {
    }

    @Override
    public void onProgressChanged(View seekBar, int seekToMs)
    {
    }

    @Override
    public void onSeekEnd(View seekBar, int seekToMs)
    {
    }

    @Override
    public void onSeekCancel(View seekBar, int seekToMs)
    {
    }

    @Override
    public void updateBitStreamDefinition(String definition)
    {
    }

    @Override
    public void showBottomAndTop(int showAnimationDuration)
    {
    }

    @Override
    public void hideBottomAndTop(int hideAnimationDuration)
    {
    }

    @Override
    public void hideVolumePanel()
    {
    }

    @Override
    public void showVolumePanel(int currentVolume)
    {
    }

    @Override
    public void hideBrightnessPanel()
    {
    }

    @Override
    public void showBrightnessPanel(int currentLight)
    {
    }

    @Override
    public void showPlayOverFlow(boolean smallWindowMode, long showAnimationDuration)
    {
    }

    @Override
    public void hidePlayOverFlow(boolean smallWindowMode, long hideAnimationDuration)
    {
    }

    /**
     * There is no seek bar in this mode, so callers get null and must check it before use.
     */
    @Override
    public SeekbarListener getSeekbarListener()
    {
        return null;
    }
}
