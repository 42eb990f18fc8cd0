/*
 * Builds a TV list item that shows the account's login and VIP state. The constructor applies the
 * named style and then runs initUI. initUI finds each sub-view by string ID through caching
 * getters and picks one of four states: logged out, VIP, lapsed VIP, or logged in without VIP. It
 * sets the texts, drawables and colors for that state, then calls updateLayout to set visibility
 * and geometry. Account data is read once, through ServiceManager's account manager, when the view
 * is built.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountNameUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vip.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipInfoView extends UIKitCloudItemView
{
  private CuteText greenText;
  private CuteText grayText;
  private CuteText bottomText;
  private CuteText topText;
  private CuteImage headImage;
  private CuteImage iconImage;
  private CuteImage bgImage;
  private CuteImage flashImage;

  public VipInfoView(Context context)
  {
    super(context);
    setStyleByName("user_item_info");
    initUI();
  }

  /**
   * Each getter looks up its sub-view by ID on first use and caches it; a null result is not
   * cached, so the next call tries the lookup again.
   */
  public CuteImage getBgView()
  {
    if (this.bgImage == null)
      this.bgImage = getCuteImage("ID_BG");
    return this.bgImage;
  }

  public CuteImage getHeadView()
  {
    if (this.headImage == null)
      this.headImage = getCuteImage("ID_HEAD_IMG");
    return this.headImage;
  }

  public CuteImage getIconView()
  {
    if (this.iconImage == null)
      this.iconImage = getCuteImage("ID_ICON_IMG");
    return this.iconImage;
  }

  public CuteImage getFlashView()
  {
    if (this.flashImage == null)
      this.flashImage = getCuteImage("ID_FLASH_BG");
    return this.flashImage;
  }

  private CuteText getTopTextView()
  {
    if (this.topText == null)
      this.topText = getCuteText("ID_TOP_TEXT");
    return this.topText;
  }

  private CuteText getBottomTextView()
  {
    if (this.bottomText == null)
      this.bottomText = getCuteText("ID_BOTTOM_TEXT");
    return this.bottomText;
  }

  private CuteText getGreanTextView() {
    if (this.greenText == null)
      this.greenText = getCuteText("ID_BOTTOM_TEXT_GREEN");
    return this.greenText;
  }

  private CuteText getGrayTextView() {
    if (this.grayText == null)
      this.grayText = getCuteText("ID_BOTTOM_TEXT_GRAY");
    return this.grayText;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean handled;
    // Enter or D-pad center pressed down triggers a click
    if (((event.getKeyCode() == 66) || (event.getKeyCode() == 23)) && (event.getAction() == 0))
    {
      performClick();
      handled = true;
    }
    else
    {
      // Key-up events for those keys, and every other key, take the default dispatch path.
      handled = super.dispatchKeyEvent(event);
    }
    return handled;
  }

  public void initUI()
  {
    // All eight lookups must run first, because the state branches below use the fields directly
    // rather than the getters, so a view skipped here would still be null there.
    getBgView();
    getIconView();
    getBottomTextView();
    getTopTextView();
    getHeadView();
    getFlashView();
    getGreanTextView();
    getGrayTextView();

    boolean isLogin = ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());

    // isVip is read even when logged out, but updateLayout checks isLogin first, so it only
    // matters for logged-in users.
    boolean isVip = ServiceManager.getAccountManager().isVip();
    boolean isOverdue = false;
    boolean isAutoRenew = false;

    String userName;
    String vipDeadLine;
    if (isLogin)
    {
      userName = getUserName();
      VipInfo2 vipInfo = ServiceManager.getAccountManager().getVipInfo();
      // With no VIP info both flags stay false, so a logged-in non-VIP falls through to the upsell
      // branch rather than the overdue one.
      if (vipInfo != null)
      {
        isOverdue = vipInfo.isOverdue();
        isAutoRenew = vipInfo.isAutoRenew();
      }
      if (isVip)
      {
        vipDeadLine = getVipDeadLine();
        // Auto-renew replaces the formatted expiry date, so auto-renewing members never see a
        // date.
        if (isAutoRenew) {
          vipDeadLine = "您是连续包月VIP";
        }
        this.headImage.setDrawable(ResourceUtils.getDrawable(R.drawable.vipinfo_head_v));
        // Focus is sampled once here; this method does not change the icon when focus moves later.
        this.iconImage.setDrawable(ResourceUtils.getDrawable(isFocused() ? R.drawable.vipinfo_icon_f : R.drawable.vipinfo_icon_n));
        this.topText.setFontColor(ResourceUtils.getColor(R.color.item_vip_focus_color));
        this.bottomText.setFontColor(ResourceUtils.getColor(R.color.item_vip_focus_color));
      }
      else if (isOverdue)
      {
        LogUtils.d("VipInfoView", new Object[] { ">>>>> LitchiOverdue" });
        vipDeadLine = "您的VIP会员已过期，想念您~";

        this.headImage.setDrawable(ResourceUtils.getDrawable(R.drawable.vipinfo_head_n));
        this.iconImage.setDrawable(ResourceUtils.getDrawable(R.drawable.vipinfo_overdue));
        this.topText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
        this.bottomText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
      }
      else
      {
        // The icon drawable is left unset in this state because updateLayout calls hideIcon for
        // it.
        this.headImage.setDrawable(ResourceUtils.getDrawable(R.drawable.vipinfo_head_n));
        vipDeadLine = "开通VIP立享尊贵特权";
        this.topText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
        this.bottomText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
      }
    }
    else{
      // Logged out: the bottom text still gets a message, but updateLayout gives it the opposite
      // visibility flag to the green and gray pair, which carry the split prompt at font size 30.
      userName = "您还未登录";
      vipDeadLine = "登录后可同步会员信息";
      this.greenText.setFontSize(ResourceUtils.getPx(30));
      this.grayText.setFontSize(ResourceUtils.getPx(30));
      grayText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
      greenText.setText("登录");
      grayText.setText("后可同步会员信息");
      this.headImage.setDrawable(ResourceUtils.getDrawable(R.drawable.vipinfo_head_n));
      this.topText.setFontSize(ResourceUtils.getPx(30));
      this.bottomText.setFontSize(ResourceUtils.getPx(30));
      this.topText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
      this.bottomText.setFontColor(ResourceUtils.getColor(R.color.share_uikit_item_text_default_color));
    }
    this.topText.setText(userName);
    // vipDeadLine can be null here for a VIP with no VipInfo2, since isAutoRenew stays false and
    // getVipDeadLine returns null in that case.
    bottomText.setText(vipDeadLine);

    updateLayout(isVip, isLogin, isOverdue);
  }

  private void updateLayout(boolean isVip, boolean isLogin, boolean isOverdue)
  {
    if (isLogin)
    {
      // The bottom text and the green/gray pair always get opposite visibility flags, whether
      // logged in or not.
      this.bottomText.setVisible(1);
      this.greenText.setVisible(0);
      this.grayText.setVisible(0);
      if (isVip)
      {
        showIcon();
        // VIP uses a 110x111 head image at left margin 41; every other state uses 104x103 at
        // margin 45, so the larger image starts 4 px further left.
        this.headImage.setWidth(ResourceUtils.getPx(110));
        this.headImage.setHeight(ResourceUtils.getPx(111));
        this.headImage.setMarginLeft(ResourceUtils.getPx(41));
      }
      else if (isOverdue)
      {
        this.headImage.setWidth(ResourceUtils.getPx(104));
        this.headImage.setHeight(ResourceUtils.getPx(103));
        this.headImage.setMarginLeft(ResourceUtils.getPx(45));
        showIcon();
      }
      else
      {
        this.headImage.setWidth(ResourceUtils.getPx(104));
        this.headImage.setHeight(ResourceUtils.getPx(103));
        this.headImage.setMarginLeft(ResourceUtils.getPx(45));
        hideIcon();
      }
    }
    else
    {
      hideIcon();
      bottomText.setVisible(0);
      greenText.setVisible(1);
      grayText.setVisible(1);
      this.headImage.setWidth(ResourceUtils.getPx(104));
      this.headImage.setHeight(ResourceUtils.getPx(103));
      this.headImage.setMarginLeft(ResourceUtils.getPx(45));
    }
    // Geometry shared by every state; it leaves the head image's size and margin alone, so those
    // stay per state.
    this.iconImage.setGravity(1);
    this.iconImage.setScaleType(1);
    this.headImage.setGravity(4);
    this.headImage.setScaleType(1);
    this.topText.setGravity(0);

    this.iconImage.setMarginLeft(ResourceUtils.getPx(448));
    this.iconImage.setMarginTop(ResourceUtils.getPx(31));
    this.iconImage.setWidth(ResourceUtils.getPx(48));
    this.iconImage.setHeight(ResourceUtils.getPx(48));
    this.topText.setWidth(ResourceUtils.getPx(270));
    this.topText.setHeight(ResourceUtils.getPx(29));
    this.topText.setMarginLeft(ResourceUtils.getPx(196));
    this.topText.setMarginBottom(ResourceUtils.getPx(90));
    this.bottomText.setGravity(0);
    this.bottomText.setMarginLeft(ResourceUtils.getPx(196));
    this.bottomText.setMarginBottom(ResourceUtils.getPx(38));
    this.greenText.setGravity(0);
    this.greenText.setMarginLeft(ResourceUtils.getPx(196));
    this.greenText.setMarginBottom(ResourceUtils.getPx(38));
    this.grayText.setGravity(0);
    // 258 = 196 + 62, so the gray text starts 62 px right of the green text's left edge and
    // continues the same line; both sit 38 px above the bottom, like the bottom text.
    this.grayText.setMarginLeft(ResourceUtils.getPx(258));
    this.grayText.setMarginBottom(ResourceUtils.getPx(38));
  }

  /**
   * Formats getDeadline() as epoch milliseconds in yyyy-MM-dd, using the device's default time
   * zone and locale, and appends a fixed suffix; it returns null without VIP info. A new
   * SimpleDateFormat on each call means that non-thread-safe class is never shared.
   */
  private String getVipDeadLine()
  {
    VipInfo2 vipInfo = ServiceManager.getAccountManager().getVipInfo();
    String deadLine;
    if (vipInfo != null)
    {
      long deadlineTime = vipInfo.getDeadline();
      Date date = new Date(deadlineTime);
      deadLine = new SimpleDateFormat("yyyy-MM-dd").format(date) + "到期";
    }
    else{
      deadLine = null;
    }
    return deadLine;
  }

  /**
   * Builds the name for the top line: the raw account name on the Taiwan OTT configuration;
   * otherwise a fixed prefix plus the formatted phone number, or plus the account name when the
   * phone number is empty.
   */
  private String getUserName()
  {
    String phoneNumber = ServiceManager.getAccountManager().getPhoneNumber();

    if (AppCapabilityManager.getInstance().getConfig().isOttTaiwanVersion())
      phoneNumber = ServiceManager.getAccountManager().getAccountName();
    else
    {
      if (!StringUtils.isEmpty(phoneNumber))
        phoneNumber = "GITV_" + AccountNameUtils.formatPhone(phoneNumber);
      else
        phoneNumber = "GITV_" + ServiceManager.getAccountManager().getAccountName();
    }
    return phoneNumber;
  }

  /**
   * Both icon helpers do nothing, not even log, if the icon lookup returned null.
   */
  private void showIcon()
  {
    if (this.iconImage != null)
    {
      LogUtils.d("VipInfoView", ">>>>>showIcon");
      this.iconImage.setVisible(1);
    }
  }

  private void hideIcon()
  {
    if (this.iconImage != null)
    {
      LogUtils.d("VipInfoView", ">>>>>hideIcon");
      this.iconImage.setVisible(0);
    }
  }
}
