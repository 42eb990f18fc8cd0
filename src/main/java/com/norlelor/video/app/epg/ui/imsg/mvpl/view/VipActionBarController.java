/*
 * Builds a VIP action bar and keeps it in sync. The constructor creates an adapter from the action
 * bar data factory and attaches it to both the layout and the animation view. Lifecycle, focus and
 * animation calls are then forwarded to those pieces. The VIP marquee text is rebound on demand by
 * refreshVipText, or when the data bus posts "dynamic_request_finished". Bus posts reach this
 * object only between registerBusListener and unregisterBusListener.
 */
package com.norlelor.video.app.epg.ui.imsg.mvpl.view;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.ui.imsg.adapter.ImsgActionBarAdapter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.DataBus;
import com.norlelor.video.lib.share.bus.IDataBus;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.uikit2.view.MarqueeTextViewWithNoGlitch;

public class VipActionBarController
{
    private ActionBarLayout mActionBar;
    private Context mContext;
    /**
     * A single listener instance is kept so that unregisterBusListener removes the same object
     * that registerBusListener added.
     */
    private TextUpdateListener mListener = new TextUpdateListener();
    private MarqueeTextViewWithNoGlitch mMarqueeText;
    private ImsgActionBarAdapter mVipActionBarAdapter;
    private VipAnimationView mVipAnimation;

    public VipActionBarController(Context context, ActionBarLayout actionBarLayout, MarqueeTextViewWithNoGlitch marqueeTextViewWithNoGlitch, VipAnimationView vipAnimationView)
    {
        this.mContext = context;
        this.mActionBar = actionBarLayout;
        this.mMarqueeText = marqueeTextViewWithNoGlitch;
        this.mVipAnimation = vipAnimationView;
        initActionBar();
    }

    private void initActionBar()
    {
        // Every other method dereferences this adapter, so it must be created here before the
        // instance is used.
        this.mVipActionBarAdapter = new ImsgActionBarAdapter(ActionBarDataFactory.getActionBarData(), this.mContext);
        this.mActionBar.setAdapter(this.mVipActionBarAdapter);
        // 0 is View.VISIBLE.
        this.mActionBar.setVisibility(0);
        // The animation view gets the same adapter as the layout, so both work on one set of
        // action bar items.
        this.mVipAnimation.setActionBarAdpter(this.mVipActionBarAdapter);
    }

    // Rebinds the VIP text once the dynamic request has finished.
    private class TextUpdateListener
            implements IDataBus.Observer<String>
    {
        private TextUpdateListener()
        {
        }

        @Override
        public void update(String str)
        {
            LogUtils.d("updateviptext", str);
            // Only rebinds the current text; unlike refreshVipText it does not call refreshVipInfo
            // first.
            VipActionBarController.this.mVipActionBarAdapter.bindVipText(VipActionBarController.this.mMarqueeText);
        }
    }

    public void bindNextFocus(View view)
    {
        // A null view leaves all focus links unchanged.
        if (view != null)
        {
            // Links focus both ways: up from the view goes to the adapter's focus item, and down
            // from the adapter goes to the view's id.
            view.setNextFocusUpId(this.mVipActionBarAdapter.getFocusItemId());
            this.mVipActionBarAdapter.setNextFocusDownId(view.getId());
        }
    }

    public void onPause()
    {
        this.mVipActionBarAdapter.onPause();
    }

    public void onResume()
    {
        this.mVipActionBarAdapter.onResume();
    }

    public void refreshVipText()
    {
        // The VIP info is refreshed before binding so the marquee shows the updated values.
        this.mVipActionBarAdapter.refreshVipInfo();
        this.mVipActionBarAdapter.bindVipText(this.mMarqueeText);
    }

    public void registerBusListener()
    {
        // Pair each call with unregisterBusListener using the same key, since the inner listener
        // holds a reference to this controller.
        DataBus.getInstance().register("dynamic_request_finished", this.mListener);
    }

    public void setVipAnimating(boolean isAnimating)
    {
        this.mVipAnimation.startAnimation(isAnimating);
    }

    public void stopVipAnimation()
    {
        this.mVipAnimation.stopAnimation();
    }

    public void unregisterBusListener()
    {
        DataBus.getInstance().unregister("dynamic_request_finished", this.mListener);
    }
}
