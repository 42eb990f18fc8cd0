/*
 * Drives the album page's action bar through one AlbumAdapter that is shared by the action bar
 * layout and the VIP animation view. show starts the adapter and subscribes to the
 * "dynamic_request_finished" bus topic, whose events refresh the VIP marquee tip. onDetach
 * unsubscribes and stops the adapter. Calling markHidden before show makes show hide the bar,
 * animation and tip and drop the subscription again.
 */
package com.norlelor.video.app.epg.ui.albumlist.presenter;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.adapter.AlbumAdapter;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.BusEvent;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.ThreadMode;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.uikit2.view.MarqueeTextViewWithNoGlitch;

public class AlbumActionBarPresenter
{
  /**
   * Kept as a field so that the same observer instance is passed to both register and unregister.
   */
  private VipTextListener textSubscriber = new VipTextListener();
  /**
   * Cleared only by markHidden and read only in show; nothing sets it back to true.
   */
  private boolean shown = true;
  private Context context;
  private final ActionBarLayout actionBar;
  private MarqueeTextViewWithNoGlitch marqueeTip;
  private final VipAnimationView vipAnimation;
  private AlbumAdapter adapter;
  
  public AlbumActionBarPresenter(Context context, View rootView, AlbumInfoModel infoModel)
  {
  	this.context = context;
    this.actionBar = ((ActionBarLayout)rootView.findViewById(R.id.epg_album_action_bar));
    this.marqueeTip = ((MarqueeTextViewWithNoGlitch)rootView.findViewById(R.id.epg_album_actionbar_tip));
    this.marqueeTip.setMarqueeSelected(true);
    this.vipAnimation = ((VipAnimationView)rootView.findViewById(R.id.epg_vip_animation));
    
    this.adapter = new AlbumAdapter(this.context, infoModel);
    this.actionBar.setAdapter(this.adapter);
    this.actionBar.setVisibility(View.VISIBLE);
    this.vipAnimation.setActionBarAdpter(this.adapter);
  }
  
  public void updateModel(AlbumInfoModel infoModel)
  {
    if (this.adapter != null) {
      this.adapter.setAlbumInfoModel(infoModel);
    }
  }
  
  public void setFocusDownId(int nextFocusDownId)
  {
    this.adapter.setNextFocusDownId(nextFocusDownId);
  }
  
  public void updateMessage(IMsgContent content)
  {
    this.adapter.updateMessage(content);
  }
  
  public int getSelectedIndex()
  {
    return this.adapter.getSelectedIndex();
  }
  
  /**
   * Registers first, then refreshes the adapter and updates the tip unless the tip provider
   * disables tips, in which case the tip is set to GONE. Then it updates the items and starts the
   * adapter.
   */
  public void show()
  {
    MessageBus.getInstance().register("dynamic_request_finished", this.textSubscriber);
    this.adapter.refresh();
    if (!ServiceManager.getTipProvider().isTipDisabled()) {
      this.adapter.updateVipTip(this.marqueeTip);
    } else {
      this.marqueeTip.setVisibility(8);
    }
    this.adapter.updateItems();
    this.adapter.onStart();
    // When hidden, the adapter has still been started, so onDetach is still needed to stop it.
    if (!this.shown)
    {
      this.actionBar.setVisibility(8);
      this.vipAnimation.setVisibility(8);
      this.marqueeTip.setVisibility(8);
      MessageBus.getInstance().unregister("dynamic_request_finished", this.textSubscriber);
    }
  }
  
  /**
   * Pairs with show: it stops what adapter.onStart began and removes the bus subscription;
   * unregistering twice after a hidden show goes to the bus as is.
   */
  public void onDetach()
  {
    MessageBus.getInstance().unregister("dynamic_request_finished", this.textSubscriber);
    this.adapter.onStop();
  }
  
  public void setAdapterListener(AlbumAdapter.AdapterListener listener)
  {
    if (this.adapter != null) {
      this.adapter.setAdapterListener(listener);
    }
  }
  
  public boolean hasActionBarFocus()
  {
    return this.actionBar.hasFocus();
  }
  
  public void startVipAnimation(boolean repeat)
  {
    this.vipAnimation.startAnimation(repeat);
  }
  
  public void stopVipAnimation()
  {
    this.vipAnimation.stopAnimation();
  }
  
  public void markHidden()
  {
    this.shown = false;
  }
  
  /**
   * The annotation asks for delivery on the main thread, which matters because onEvent touches a
   * view.
   */
  @SubscribeOnType(threadMode=ThreadMode.MAIN)
  private class VipTextListener
    implements BusEvent.Observer<String>
  {
    private VipTextListener() {}
    
    @Override
    public void onEvent(String data)
    {
      // The event payload is only logged; the tip text is re-read from the adapter.
      LogUtils.d("updateviptext", data);
      AlbumActionBarPresenter.this.adapter.updateVipTip(AlbumActionBarPresenter.this.marqueeTip);
    }
  }
}
