/*
 * Binds the top action bar, its marquee VIP tip and the VIP animation view, all found in the given
 * view, to one AlbumTopAdapter. The expected call order is construction, then matched
 * onAttached/onDetached pairs, then onFinish last. While attached, a message-bus subscriber
 * refreshes the VIP tip when the dynamic request finishes.
 */
package com.norlelor.video.app.player.albumdetail.ui.overlay.actionbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.Subscription;
import com.norlelor.video.lib.share.bus.ThreadMode;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.uikit2.view.MarqueeTextViewWithNoGlitch;

public class DetailTopPresenter
{
    private AlbumTopAdapter adapter;
    private final ActionBarLayout actionBarLayout;
    /**
     * The same listener instance is passed to both register and unregister, so the unregister call
     * in onDetached matches the registration made in onAttached.
     */
    private VipTextSubscriber subscriber = new VipTextSubscriber();
    private Context context;
    private MarqueeTextViewWithNoGlitch tipView;
    private final VipAnimationView vipAnimationView;

    public DetailTopPresenter(Context context, View view)
    {
        this.context=context;
        // The view must contain all three ids. The casts and the calls that follow dereference the
        // results directly.
        actionBarLayout = (ActionBarLayout)view.findViewById(R.id.player_album_action_bar);
        tipView = (MarqueeTextViewWithNoGlitch)view.findViewById(R.id.player_album_actionbar_tip);
        tipView.setMarqueeSelected(true);
        vipAnimationView = (VipAnimationView)view.findViewById(R.id.player_vip_animation);
        adapter = new AlbumTopAdapter(this.context);
        actionBarLayout.setAdapter(adapter);
        actionBarLayout.setVisibility(View.VISIBLE);
        actionBarLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The animation view shares this adapter with the action bar.
        vipAnimationView.setActionBarAdpter(adapter);
    }

    public void updateMsgContent(IMsgContent content)
    {
        adapter.setMsgContent(content);
    }

    public void onAttached()
    {
        // The listener is registered before the refresh and tip update, so a
        // dynamic-request-finished event arriving from here on updates the tip again.
        MessageBus.getInstance().register("dynamic_request_finished", subscriber);
        adapter.refresh();
        // Simple mode hides the tip; otherwise the adapter fills it in.
        if (ServiceManager.getHomeModeProvider().isSimpleMode())
        {
            tipView.setVisibility(View.GONE);
        }
        else
        {
            adapter.updateVipTip(tipView);
        }
        adapter.updateState();
        adapter.register();
    }

    public void onDetached()
    {
        // This undoes onAttached's registrations in reverse order.
        adapter.unregister();
        MessageBus.getInstance().unregister("dynamic_request_finished", subscriber);
    }

    public void onFinish()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("DetailTopPresenter", ">> onFinish");
        }
        // Only the reference is dropped. The subscriber checks for null, but every other method
        // here dereferences adapter directly, so they must not be called after onFinish.
        adapter = null;
    }

    public int getAdapterCount()
    {
        return adapter.getCount();
    }

    public void selectItem(int index)
    {
        adapter.selectItem(index);
    }

    public void playVipAnimation(boolean play)
    {
        vipAnimationView.startAnimation(play);
    }

    public void stopVipAnimation()
    {
        vipAnimationView.stopAnimation();
    }

    public ActionBarLayout getActionBarLayout()
    {
        return actionBarLayout;
    }

    public void refreshActionBar()
    {
        adapter.refresh();
    }

    /**
     * The annotation asks for delivery on the main thread, so updating the tip view here happens
     * on the UI thread.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class VipTextSubscriber implements Subscription.Listener<String>
    {
        private VipTextSubscriber()
        {
        }

        @Override
        public void onEvent(String event)
        {
            // The log records the adapter value, which reads null once onFinish has run.
            LogRecorder.record("updateviptext", "event is " + event + ", adapter is " + adapter);
            if (adapter != null)
            {
                adapter.updateVipTip(tipView);
            }
        }
    }
}
