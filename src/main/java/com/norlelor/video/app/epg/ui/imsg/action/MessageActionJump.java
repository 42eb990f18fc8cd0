/*
 * Routes a click on one or more in-app messages to the screen the message asks for. jump checks
 * the list and sets the pingback source type. For launches from outside the app, it then records
 * pingback fields and updates the message process store. After that it switches on page_jumping.
 * Each private helper either builds a raw Intent or fills parameters for a ServiceManager entry
 * point, then starts it.
 */
package com.norlelor.video.app.epg.ui.imsg.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.FeatureSwitch;
import com.norlelor.video.app.epg.provider.LogProvider;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgHelper;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;
import com.norlelor.video.lib.share.pingback2.PingbackUtils;
import com.norlelor.video.lib.share.utils.ActivityUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActionJump
{
  /**
   * Read once when the class loads, so the capability manager's context must already be set before
   * this class is first used; the value also fills the customer field of the detail play info.
   */
  private static final String packageName = AppCapabilityManager.getInstance().getContext().getPackageName();
  private static final String DETAIL_ACTION = packageName + ".action.ACTION_DETAIL_MESSAGE";
  
  /**
   * An empty or null list only logs. A list of more than one message opens the main screen without
   * inspecting any entry, so only a single message is routed by its own fields.
   */
  public static void jump(Context context, List<IMsgContent> msgContents)
  {
    if (ListUtils.isEmpty(msgContents))
    {
      LogUtils.d("iMsg/MessageActionJump", "Message click fail. msgContents is null.");
      return;
    }
    int size = msgContents.size();
    boolean isAppOutside = MsgHelper.isAppOutside(context);
    // Set before any branch, so the multi-message path and unknown page_jumping values also leave
    // the source type as others.
    PingBackGlobals.setSourceType("others");
    if (size > 1)
    {
      startMainActivity(context, isAppOutside);
      return;
    }
    IMsgContent content = msgContents.get(0);
    if (content == null)
    {
      LogUtils.d("iMsg/MessageActionJump", "Message click fail. content is null.");
      return;
    }
    // For outside launches, type 102 loads its extra fields into the pingback state, while any
    // other type clears the previously set message params.
    if (isAppOutside)
    {
      if (content.msg_type == 102) {
        sendPingbacks(content);
      } else {
        PingbackUtils.clearMessageParams();
      }
      MsgProcessDaoHelper.getInstance().update(context, "3");
    }
    int pageJumping = content.page_jumping;
    LogUtils.d("iMsg/MessageActionJump", "Message click: pageJumping -> " + pageJumping, ", isAppOutside -> " + isAppOutside);
    // Example: page_jumping 6 opens the coupon activity when web is available, otherwise the
    // coupon dialog. Value 7 or any unlisted value falls to default and opens nothing, though the
    // pingback and store updates above have already run for outside launches.
    switch (pageJumping)
    {
    case 1: 
      // Type 103 ignores content.url and opens the web home instead of a page.
      if (content.msg_type == 103)
      {
        openWebHome(context, isAppOutside);
        return;
      }
      openWebPage(context, content, isAppOutside);
      return;
    case 2: 
    case 4: 
    case 5: 
      startMainActivity(context, isAppOutside);
      return;
    case 3: 
      jumpToAlbum(context, content, isAppOutside);
      return;
    case 6: 
      // Falls back to the coupon dialog when the web capability reports it cannot be used with
      // this context.
      if (ServiceManager.getWebCapability().isWebAvailable(context))
      {
        openCouponActivity(context, content, isAppOutside);
        return;
      }
      openCouponDialog(context, content, isAppOutside);
      return;
    case 8: 
      openHomePage(context, isAppOutside);
      return;
    default: 
      return;
    }
  }
  
  private static void startMainActivity(Context context, boolean isFromOutside)
  {
    // The action prefix comes from the capability manager, the outside package or this package
    String action = FeatureSwitch.enabled ? AppCapabilityManager.getInstance().getActionPrefixProvider().getActionPrefix(context) + LogProvider.MAIN_ACTION_SUFFIX
        : MsgHelper.outsidePackageName != null
        ? MsgHelper.outsidePackageName + LogProvider.MAIN_ACTION_SUFFIX
        : context.getPackageName() + LogProvider.MAIN_ACTION_SUFFIX;
    Intent intent = new Intent(action);
    intent.putExtra("isFromOutside", isFromOutside);
    // 32 is FLAG_INCLUDE_STOPPED_PACKAGES and 335544320 is FLAG_ACTIVITY_NEW_TASK combined with
    // FLAG_ACTIVITY_CLEAR_TOP. For inside launches, setFlags replaces all flags with CLEAR_TOP
    // alone.
    if (isFromOutside)
    {
      intent.addFlags(32);
      intent.addFlags(335544320);
    }
    else
    {
      intent.setFlags(67108864);
    }
    context.startActivity(intent);
  }
  
  private static void jumpToAlbum(Context context, IMsgContent content, boolean isFromOutside)
  {
    // Outside launches send the DETAIL_ACTION intent with JSON play info; inside launches go
    // through the player page manager.
    if (isFromOutside)
    {
      openGalaDetail(context, content);
      return;
    }
    openAlbumDetail(context, content);
  }
  
  private static void openAlbumDetail(Context context, IMsgContent content)
  {
    Intent intent = new Intent();
    if (!(context instanceof Activity)) {
      intent.setFlags(335544320);
    }
    Album album = new Album();
    // The ids are copied straight from the message: related_aids becomes qpId and related_vids
    // becomes tvQid.
    album.qpId = content.related_aids;
    album.tvQid = content.related_vids;
    AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
    builder.setAlbumInfo(album);
    builder.setIsComplete(false);
    builder.setFrom("msgpush");
    builder.setBuySource("");
    builder.setTabSource("其他");
    ServiceManager.getPlayerPageManager().startAlbumDetail(context, builder);
  }
  
  private static void openGalaDetail(Context context, IMsgContent content)
  {
    Intent intent = new Intent(DETAIL_ACTION);
    Bundle bundle = new Bundle();
    JSONObject playInfo = new JSONObject();
    // If a put throws, the trace is printed and the fields added so far are still sent.
    try
    {
      playInfo.put("playType", "");
      playInfo.put("videoId", content.related_aids);
      playInfo.put("episodeId", content.related_vids);
      playInfo.put("history", "-1");
      playInfo.put("chnId", "");
      playInfo.put("customer", packageName);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String str = playInfo.toString();
    Log.i("iMsg/MessageActionJump", "startGalaDetail=> " + str);
    bundle.putString("playInfo", str);
    intent.putExtras(bundle);
    intent.addCategory("android.intent.category.DEFAULT");
    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which the platform requires when the context is not an
    // Activity.
    intent.setFlags(268435456);
    try
    {
      context.startActivity(intent);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      // When nothing handles the action, the click ends here with only a printed trace.
      e.printStackTrace();
    }
  }
  
  private static void openHomePage(Context context, boolean isFromOutside)
  {
    String str = ActivityUtils.resolveAction("com.norlelor.video.HomeActivity");
    Intent intent = new Intent(str);
    intent.addCategory("android.intent.category.DEFAULT");
    // Unlike startMainActivity, the isFromOutside extra is only put when it is true.
    if (isFromOutside)
    {
      intent.addFlags(32);
      intent.addFlags(335544320);
      intent.putExtra("isFromOutside", true);
    }
    else
    {
      intent.setFlags(67108864);
    }
    context.startActivity(intent);
  }
  
  private static void openWebHome(Context context, boolean isFromOutside)
  {
    WebIntentParams params = new WebIntentParams();
    params.isFromOutside = isFromOutside;
    ServiceManager.getWebEntry().startWebHome(context, params);
  }
  
  private static void openWebPage(Context context, IMsgContent content, boolean isFromOutside)
  {
    WebIntentParams params = new WebIntentParams();
    params.isFromOutside = isFromOutside;
    params.pageUrl = content.url;
    params.from = "msgpush";
    // Web pages, the coupon activity and the coupon dialog all pass enterType 15 and from msgpush;
    // the dialog passes them positionally.
    params.enterType = 15;
    ServiceManager.getWebEntry().startWebPage(context, params);
  }
  
  private static void openCouponActivity(Context context, IMsgContent content, boolean isFromOutside)
  {
    WebIntentParams params = new WebIntentParams();
    params.isFromOutside = isFromOutside;
    params.from = "msgpush";
    params.enterType = 15;
    params.couponActivityCode = content.coupon_key;
    params.couponSignKey = content.coupon_sign;
    params.buyFrom = "15";
    params.incomesrc = "others";
    ServiceManager.getWebEntry().startCouponActivity(context, params);
  }
  
  private static void openCouponDialog(Context context, IMsgContent content, boolean isFromOutside)
  {
    ServiceManager.getCouponDialogManager().showCouponDialog(context, content.coupon_key, content.coupon_sign, "msgpush", "msgpush", "others", 15, isFromOutside);
  }
  
  private static void sendPingbacks(IMsgContent content)
  {
    // Each value is read from the message's extras by key and stored in the shared PingbackUtils
    // state.
    PingbackUtils.setCardPosList(MsgHelper.getExtra(content, "cardposlist"));
    PingbackUtils.setItemList(MsgHelper.getExtra(content, "itemlist"));
    PingbackUtils.setResourceList(MsgHelper.getExtra(content, "resourcelist"));
    PingbackUtils.setC1List(MsgHelper.getExtra(content, "c1list"));
    PingbackUtils.setArea(MsgHelper.getExtra(content, "area"));
    PingbackUtils.setEventId(MsgHelper.getExtra(content, "event_id"));
    PingbackUtils.setBucket(MsgHelper.getExtra(content, "bucket"));
  }
}
