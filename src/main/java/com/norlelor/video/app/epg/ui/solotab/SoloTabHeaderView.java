/*
 * Builds the header of a solo tab from an already inflated view: it sets the channel name and
 * font, picks the divider style from the tab's VIP flag, and hands one SoloTabAdapter to both the
 * action bar and the VIP animation view. start and stop are meant as a pair. start subscribes a
 * listener to the data bus for finished dynamic requests and then prepares and refreshes the
 * adapter. stop removes that subscription and stops the adapter. Incoming messages and VIP tip
 * refreshes are all routed through the same adapter.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.DataBus;
import com.norlelor.video.lib.share.bus.IDataBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.ThreadMode;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.uikit2.view.MarqueeTextViewWithNoGlitch;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class SoloTabHeaderView {
    private Context context;
    private final ActionBarLayout actionBar;
    private MarqueeTextViewWithNoGlitch tipText;
    private SoloTabAdapter adapter;

    private final VipAnimationView vipAnimationView;
    private final SoloTabCallback callback;

    /**
     * Kept as one instance so that start and stop register and unregister the very same observer
     * object.
     */
    private DynamicRequestListener requestListener = new DynamicRequestListener();
    private final SoloTabInfoModel tabInfo;

    public SoloTabHeaderView(Context pContext, View view, SoloTabInfoModel info, SoloTabCallback pCallback ){
        context = pContext;
        tabInfo = info;
        callback = pCallback;
        actionBar = (ActionBarLayout) view.findViewById(R.id.epg_solotab_action_bar);
        tipText = (MarqueeTextViewWithNoGlitch) view.findViewById(R.id.epg_solotab_actionbar_tip);
        // Turns on marquee scrolling for the tip, so a tip longer than its view can still be read.
        tipText.setMarqueeSelected(true);
        vipAnimationView=(VipAnimationView) view.findViewById(R.id.epg_vip_animation);
        TextView channelName = (TextView) view.findViewById(R.id.epg_q_solotab_channel_name_txt);
        channelName.setText(info.getTabName());
        channelName.setTypeface(FontManager.getInstance().getTypeface());
        View tabLine = view.findViewById(R.id.epg_solotab_bar_line);
        // VIP tabs get the decorated VIP line and all other tabs get the plain decorated line.
        tabLine.setBackgroundDrawable(ResourceUtils.getDrawable2(tabInfo.isVip() ? R.drawable.epg_tab_bar_decorated_vip_line : R.drawable.epg_tab_bar_decorated_line));
        // Action bar data comes from the shared factory, and this adapter becomes the single owner
        // of action bar state for the header.
        adapter = new SoloTabAdapter(ActionBarDataFactory.getActionBarData(), context, tabInfo, callback);
        actionBar.setAdapter(adapter);
        actionBar.setVisibility(View.VISIBLE);
        // The animation view shares the adapter that the action bar uses, so both act on the same
        // items.
        vipAnimationView.setActionBarAdpter(adapter);
    }

    public void updateMessage(IMsgContent content){
        adapter.onMessage(content);
    }

    public void start() {
        // The listener is subscribed before the tip is first drawn, so a later
        // "dynamic_request_finished" event redraws it.
        DataBus.getInstance().register("dynamic_request_finished", requestListener);
        adapter.prepare();
        // The tip is filled immediately from current data and is redrawn again when the bus event
        // arrives.
        adapter.updateVipTip(tipText);
        adapter.refreshItems();
        adapter.onStart();
    }

    public void stop(){
        // Uses the same key and listener instance as start, so the observer is really removed.
        DataBus.getInstance().unregister("dynamic_request_finished",requestListener);
        adapter.onStop();
    }

    // Refreshes the VIP tip once the dynamic request has finished
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class DynamicRequestListener implements IDataBus.Observer<String> {
        /**
         * The bus payload is only logged, and the tip text is always re-read from the adapter.
         */
        @Override
        public void update(final String onSubscribe) {
            LogUtils.d("updateviptext", onSubscribe);
            adapter.updateVipTip(tipText);
        }
    }

    public void startVipAnimation(boolean isFromCache) {
        vipAnimationView.startAnimation(isFromCache);

    }

    public void stopVipAnimation() {
        vipAnimationView.stopAnimation();
    }
}
